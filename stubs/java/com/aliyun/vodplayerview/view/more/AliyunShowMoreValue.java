// Stand-in for the Aliyun VOD player SDK (not served by any registry): plain, decodes no video; the values shown in the "more" panel.
package com.aliyun.vodplayerview.view.more;

public class AliyunShowMoreValue {
    private SpeedValue speed;
    private int volume, screenBrightness;

    public void setSpeed(SpeedValue speed) { this.speed = speed; }
    public void setVolume(int volume) { this.volume = volume; }
    public void setScreenBrightness(int screenBrightness) { this.screenBrightness = screenBrightness; }
}
