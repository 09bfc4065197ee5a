/*
 * Records whether each capture used flash, and builds a stateless4j state machine over capture
 * states and flash-mode triggers. startMachine builds the machine from whatever stateConfig holds
 * at that moment, and the machine starts in Init.
 */
package app.flash;

import com.github.oxo42.stateless4j.StateMachine;
import com.github.oxo42.stateless4j.StateMachineConfig;

import java.util.HashSet;
import java.util.Set;

public class FlashStateTracker {

    public enum CaptureState {
        Init, PictureWithFlash, PictureWithoutFlash, End
    };

    public enum FlashMode {
        NoFlash, Flash, Start
    };

    public StateMachine<CaptureState, FlashMode> stateMachine;
    public StateMachineConfig<CaptureState, FlashMode> stateConfig;
    public Set<CaptureState> flashStates = new HashSet<CaptureState>();

    public void recordFlash(final Boolean useFlash) {
        // A null flag records nothing, and since flashStates is a set, repeated captures of the
        // same kind leave a single entry.
        if(useFlash != null) {
            if(useFlash.booleanValue()) {
                flashStates.add(CaptureState.PictureWithFlash);
            } else {
                flashStates.add(CaptureState.PictureWithoutFlash);
            }
        }
    }

    public void startMachine() {
        stateMachine = new StateMachine<CaptureState, FlashMode>(CaptureState.Init, stateConfig);
    }
}
