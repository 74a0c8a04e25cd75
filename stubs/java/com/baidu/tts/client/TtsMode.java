// Stand-in for the Baidu TTS SDK (not served by any registry): no audio.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
