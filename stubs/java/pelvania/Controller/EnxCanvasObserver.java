package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxCanvasObserver: the callbacks the room code invokes on it. */
public interface EnxCanvasObserver {
    void onCanvasStarted(EnxStream enxStream);
    void onCanvasStopped(EnxStream enxStream);
    void onStartCanvasAck(JSONObject jsonObject);
    void onStoppedCanvasAck(JSONObject jsonObject);
}
