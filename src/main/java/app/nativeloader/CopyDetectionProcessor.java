package app.nativeloader;

import android.graphics.Bitmap;

import com.abtollc.copydetectionlib.SingleProcessor;

/**
 * Wrapper around one native copy-detection processor. The handle is taken at construction and
 * released by the caller through SingleProcessor.destroy.
 */
public class CopyDetectionProcessor {

    static {
        // the processor lives in the "cd-manager" library, loaded by CdManagerLoader (under
        // Robolectric app.nativeloader is instrumented, which skips System.loadLibrary)
        new CdManagerLoader();
    }

    public long handle;

    public CopyDetectionProcessor() {
        this.handle = SingleProcessor.create();
    }

    public void init(String key, String descriptor) throws ManagerException {
        if (!SingleProcessor.init(handle, key, descriptor)) {
            throw new ManagerException("Cannot initialise the copy detection processor");
        }
    }

    public boolean detect(Bitmap bitmap) {
        return SingleProcessor.detect(handle, bitmap);
    }

    public float getScore() {
        return SingleProcessor.getScore(handle);
    }
}
