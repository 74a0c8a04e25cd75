// Stand-in for the Baidu TTS SDK (not served by any registry): no audio; speak reports start and finish at once.
package com.baidu.tts.client;

public class SpeechSynthesizer {

    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

    private SpeechSynthesizerListener listener;
    private int utterances;

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int speak(String text) {
        String utteranceId = String.valueOf(utterances++);
        if (listener != null) {
            listener.onSpeechStart(utteranceId);
            listener.onSpeechFinish(utteranceId);
        }
        return 0;
    }

    public int stop() {
        return 0;
    }

    public void release() {
        listener = null;
    }
}
