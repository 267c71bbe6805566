package pelvania.Controller;

import java.util.List;

/** Stand-in for the EnableX SDK's EnxActiveTalkerListObserver: the callbacks the room code invokes on it. */
public interface EnxActiveTalkerListObserver {
    void onActiveTalkerList(List<EnxStream> streams);
}
