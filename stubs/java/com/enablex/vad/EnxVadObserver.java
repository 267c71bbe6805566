package com.enablex.vad;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxVadObserver: the callbacks the room code invokes on it. */
public interface EnxVadObserver {
    void onNoiseDetected(JSONObject jsonObject);
    void onSpeechDetected(JSONObject jsonObject);
}
