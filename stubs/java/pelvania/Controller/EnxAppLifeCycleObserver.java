package pelvania.Controller;

import androidx.lifecycle.LifecycleObserver;

/**
 * Stand-in for the EnableX SDK's app lifecycle observer, which the room registers with the process
 * lifecycle. Nothing in the room code says what it does (the activity itself stops and starts the
 * video tracks), so it observes nothing.
 */
public class EnxAppLifeCycleObserver implements LifecycleObserver {

    public EnxAppLifeCycleObserver(EnxRoom room) {
    }
}
