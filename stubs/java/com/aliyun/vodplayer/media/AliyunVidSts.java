// Stand-in for the Aliyun VOD player SDK (not served by any registry): plain, decodes no video; vid plus STS credentials.
package com.aliyun.vodplayer.media;

public class AliyunVidSts {
    private String vid, akId, akSecret, securityToken, quality, title;

    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getAcId() { return akId; }
    public String getAkSceret() { return akSecret; }
    public String getSecurityToken() { return securityToken; }
    public void setQuality(String quality) { this.quality = quality; }
    public void setTitle(String title) { this.title = title; }
}
