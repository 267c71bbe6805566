package com.enablex.vad;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Stand-in for EnableX VAD's voice recorder (not served by any registry): reads the microphone
 * with AudioRecord and tells speech from noise by the loudness of each frame, reporting speech
 * after voiceDurationMillis of loud frames and noise after silenceDurationMillis of quiet ones.
 */
public class EnxVoiceRecorder {

    public interface Listener {
        void onSpeechDetected();

        void onNoiseDetected();
    }

    private final Listener listener;
    private volatile EnxVadConfig config;
    private volatile Thread thread;

    public EnxVoiceRecorder(Listener listener, EnxVadConfig config) {
        this.listener = listener;
        this.config = config;
    }

    public void updateConfig(EnxVadConfig config) {
        this.config = config;
    }

    public void start() {
        if (thread != null) return;
        thread = new Thread(this::record, "enx-vad");
        thread.start();
    }

    public void stop() {
        thread = null;
    }

    private void record() {
        int rate = config.getSampleRate().value;
        short[] frame = new short[config.getFrameSize().value];
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, rate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, frame.length * 2 * 10);
        recorder.startRecording();
        long loudMillis = 0, quietMillis = 0, frameMillis = frame.length * 1000L / rate;
        Boolean speaking = null;
        while (thread == Thread.currentThread()) {
            int n = recorder.read(frame, 0, frame.length);
            if (n <= 0) break;
            long sum = 0;
            for (int i = 0; i < n; i++) sum += (long) frame[i] * frame[i];
            boolean loud = Math.sqrt(sum / (double) n) > config.getMode().threshold;
            loudMillis = loud ? loudMillis + frameMillis : 0;
            quietMillis = loud ? 0 : quietMillis + frameMillis;
            if (loudMillis >= config.getVoiceDurationMillis() && speaking != Boolean.TRUE) {
                speaking = true;
                listener.onSpeechDetected();
            } else if (quietMillis >= config.getSilenceDurationMillis() && speaking != Boolean.FALSE) {
                speaking = false;
                listener.onNoiseDetected();
            }
        }
        recorder.stop();
        recorder.release();
    }
}
