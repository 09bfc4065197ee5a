package app.fragment;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * The Class CameraSizeComparator compares {@link Camera.Size}s by descending area values.
 */
public class CameraSizeComparator implements Comparator<Camera.Size> {

    // The settings fragment is passed in but not used.
    public CameraSizeComparator(SettingsFragment owner) {
    }

    /*
     * (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(final Camera.Size lhs, final Camera.Size rhs) {
        // The larger area sorts first. For lhs 1920x1080 and rhs 1280x720 the result is 921600 -
        // 2073600 = -1152000.
        return (rhs.width * rhs.height) - (lhs.width * lhs.height);
    }
}
