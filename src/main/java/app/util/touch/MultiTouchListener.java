package app.util.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import app.camera2.CountryUtils;
import app.camera2.ServerConfig;
import app.fragment.RegistrationFragment;

import com.prinolin.scrypto.configuration.ConfigurationManagerBase;
import com.proveck.belkin.R;

import app.util.collection.RingBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * this class is responsible to identify if user has done some particular
 * pattern on the application ui touch surface. This is a kind of
 * RingBuffer use fixed lengthy history while is a basic but space
 * efficient data structure
 * <p>
 * it is based on the number of touch motion which have being counted
 * following user touch on the application touch interface
 */
public class MultiTouchListener implements View.OnTouchListener {
    public static final String TAG = MultiTouchListener.class.getSimpleName();
    public GestureTable table;
    public RingBuffer<Integer> history;
    public List<Integer> pointers;
    public int maxPointers;
    public Callback callback;

    /**
     * create the multi-touch listener
     *
     * @param patterns           set of touch pattern map to integer
     * @param callback           the call back get invoked every time input pattern will be detected
     * @param historyMaxCapacity the length of the patterns list
     */
    public MultiTouchListener(Map<Integer, List<List<Integer>>> patterns, int historyMaxCapacity, Callback callback) {
        this.table = new GestureTable(patterns);
        this.callback = callback;
        this.history = new RingBuffer<Integer>(historyMaxCapacity);

        pointers = new ArrayList<Integer>();
        maxPointers = 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // get masked (not specific to a pointer) action

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                // Reset per gesture so that an earlier gesture's count doesn't carry over.
                maxPointers = 0;
                pointers.add(1);
                if (pointers.size() > maxPointers)
                    maxPointers = pointers.size();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                // The count includes the pointer going down and is stored as a value, not an
                // index.
                int pid = event.getPointerCount();
                pointers.add(pid);
                if (pointers.size() > maxPointers)
                    maxPointers = pointers.size();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                int uid = event.getPointerCount();
                // Integer.valueOf selects remove(Object), which removes the first equal value
                // rather than the element at that index.
                pointers.remove(Integer.valueOf(uid));
                break;

            case MotionEvent.ACTION_UP:
                pointers.remove(Integer.valueOf(1));

                history.add(maxPointers);

                // Matching starts only once history holds capacity entries.
                if (history.size() == history.capacity) {

                    // look up the pattern id matching the recorded sequence
                    List<Integer> sequence = new ArrayList<Integer>(history);
                    int patternId = -1;
                    // If several ids share a sequence, the first one in map iteration order wins.
                    for (Map.Entry<Integer, List<List<Integer>>> entry : table.patterns.entrySet()) {
                        boolean found = false;
                        for (List<Integer> pattern : entry.getValue()) {
                            if (pattern.equals(sequence)) {
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            patternId = entry.getKey();
                            break;
                        }
                    }

                    if (patternId != -1) {
                        // callback must be a RegistrationFragment.ConfigFragmentCallback, or this
                        // cast, and the one on cancel, throws ClassCastException.
                        RegistrationFragment.ConfigFragmentCallback handler = (RegistrationFragment.ConfigFragmentCallback) callback;
                        // Only these two ids replace the server lists. Any other matched id
                        // changes nothing.
                        if (patternId == 451) {
                            RegistrationFragment.setServers(handler.getFragment(), ServerConfig.SERVER_ZONES, ServerConfig.SERVER_URLS);
                        } else if (patternId == 569) {
                            RegistrationFragment.setServers(handler.getFragment(), ConfigurationManagerBase.PRINOLIN_TEST_SERVER_ZONES,
                                    ConfigurationManagerBase.PRINOLIN_TEST_SERVER_URLS);
                        }
                    }
                    // The event is consumed once history is full, whether or not a pattern
                    // matched.
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // On cancel, tracking is cleared, a warning toast is shown and the event is left
                // unconsumed.
                maxPointers = 0;
                pointers.clear();
                Toast.makeText(((RegistrationFragment.ConfigFragmentCallback) callback).getFragment().getActivity(), R.string.multi_touch_warnin_msg, Toast.LENGTH_SHORT).show();
                return false;
        }

        return true;
    }

    /**
     * Call back interface input as parameter to multi touch constructor . please input
     * the call back to the constructor
     */
    public interface Callback {
    }

}
