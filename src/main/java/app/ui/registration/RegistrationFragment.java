/*
 * Reuses the shared registration fragment unchanged, adding only a tag used for fragment lookup.
 */
package app.ui.registration;

public class RegistrationFragment extends app.fragment.RegistrationFragment {
	
	public static final String TAG = RegistrationFragment.class.getSimpleName();

}
