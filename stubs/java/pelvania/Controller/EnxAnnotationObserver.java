package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxAnnotationObserver: the callbacks the room code invokes on it. */
public interface EnxAnnotationObserver {
    void onAnnotationStarted(EnxStream enxStream);
    void onAnnotationStopped(EnxStream enxStream);
    void onStartAnnotationAck(JSONObject jsonObject);
    void onStoppedAnnotationAck(JSONObject jsonObject);
}
