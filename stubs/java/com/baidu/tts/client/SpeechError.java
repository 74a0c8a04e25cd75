// Stand-in for the Baidu TTS SDK (not served by any registry): no audio, so no error is ever made.
package com.baidu.tts.client;

public class SpeechError {
}
