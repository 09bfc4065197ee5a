/*
 * Base for registration forms with a spinner whose labels and values are parallel lists, where one
 * index gives both a shown label and its value. Subclasses build the request parameters.
 */
package app.fragment;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class SpinnerFormFragment extends RegistrationFragment2 {
    public static final String TAG8 = SpinnerFormFragment.class.getSimpleName();
    public ArrayList<String> labels;
    public ArrayList<String> values;
    public ArrayAdapter<String> adapter;
    public Spinner spinner;

    public abstract List<NameValuePair> buildParams();
}
