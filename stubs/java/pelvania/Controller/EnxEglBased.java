package pelvania.Controller;

import org.webrtc.EglBase;

/** Stand-in for the EnableX SDK's shared EGL context: one EglBase for capture, codecs and renderers. */
public class EnxEglBased {

    private static EnxEglBased instance;
    private final EglBase eglBase = EglBase.create();

    public static synchronized EnxEglBased getInstance() {
        if (instance == null) instance = new EnxEglBased();
        return instance;
    }

    public EglBase.Context getEglBaseContext() {
        return eglBase.getEglBaseContext();
    }
}
