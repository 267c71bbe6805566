package in.bribevex.spiralsdoctor.video;

/**
 * The app's call state, which the video screen reports when a call starts and ends. Nothing in
 * the app reads it back yet, so it only keeps the last state.
 */
public class Communication {

    public enum CallState {CALL_STARTED, CALL_ENDED}

    private static Communication instance;
    private CallState callState = CallState.CALL_ENDED;

    public static synchronized Communication getInstance() {
        if (instance == null) instance = new Communication();
        return instance;
    }

    public void notifyCallState(CallState state) {
        callState = state;
    }
}
