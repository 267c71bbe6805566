package pelvania.Controller;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for the EnableX SDK's EnxActiveTalkerViewObserver: the callbacks the room code invokes on it. */
public interface EnxActiveTalkerViewObserver {
    void onActiveTalkerList(RecyclerView recyclerView);
}
