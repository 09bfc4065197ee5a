package app.flash;

import c.e.a.a.c_2;
import c.e.a.a.d_2;

import java.util.HashSet;
import java.util.Set;

public class FlashStateTracker {

    public enum CaptureState {
        Init, PictureWithFlash, PictureWithoutFlash, End
    };

    public enum FlashMode {
        NoFlash, Flash, Start
    };

    public c_2<CaptureState, FlashMode> stateMachine;
    public d_2<CaptureState, FlashMode> stateConfig;
    public Set<CaptureState> flashStates = new HashSet<CaptureState>();

    /**
     * A null argument records nothing. Because flashStates is a set, repeated calls add each state
     * only once.
     */
    public void recordFlash(final Boolean useFlash) {
        if(useFlash != null) {
            if(useFlash.booleanValue()) {
                flashStates.add(CaptureState.PictureWithFlash);
            } else {
                flashStates.add(CaptureState.PictureWithoutFlash);
            }
        }
    }

    public void startMachine() {
        // Passes Init and the current stateConfig, so stateConfig must be assigned before this
        // call.
        stateMachine = new c_2<CaptureState, FlashMode>(CaptureState.Init, stateConfig);
    }
}
