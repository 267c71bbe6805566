package com.enablex.vad;

/** Stand-in for EnableX VAD's configuration (not served by any registry): sample rate, frame size, mode and durations. */
public class EnxVadConfig {

    public enum SampleRate {
        SAMPLE_RATE_16K(16000);
        public final int value;

        SampleRate(int value) {
            this.value = value;
        }
    }

    public enum FrameSize {
        FRAME_SIZE_160(160);
        public final int value;

        FrameSize(int value) {
            this.value = value;
        }
    }

    /** How loud (RMS of 16-bit samples) a frame must be to count as voice. */
    public enum Mode {
        VERY_AGGRESSIVE(1500);
        public final int threshold;

        Mode(int threshold) {
            this.threshold = threshold;
        }
    }

    private SampleRate sampleRate;
    private FrameSize frameSize;
    private Mode mode;
    private int silenceDurationMillis;
    private int voiceDurationMillis;

    public static Builder newBuilder() {
        return new Builder();
    }

    public SampleRate getSampleRate() {
        return sampleRate;
    }

    public FrameSize getFrameSize() {
        return frameSize;
    }

    public Mode getMode() {
        return mode;
    }

    public int getSilenceDurationMillis() {
        return silenceDurationMillis;
    }

    public int getVoiceDurationMillis() {
        return voiceDurationMillis;
    }

    public static class Builder {
        private final EnxVadConfig config = new EnxVadConfig();

        public Builder setSampleRate(SampleRate sampleRate) {
            config.sampleRate = sampleRate;
            return this;
        }

        public Builder setFrameSize(FrameSize frameSize) {
            config.frameSize = frameSize;
            return this;
        }

        public Builder setMode(Mode mode) {
            config.mode = mode;
            return this;
        }

        public Builder setSilenceDurationMillis(int millis) {
            config.silenceDurationMillis = millis;
            return this;
        }

        public Builder setVoiceDurationMillis(int millis) {
            config.voiceDurationMillis = millis;
            return this;
        }

        public EnxVadConfig build() {
            return config;
        }
    }
}
