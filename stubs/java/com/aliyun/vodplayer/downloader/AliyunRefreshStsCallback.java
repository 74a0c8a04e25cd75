// Stand-in for the Aliyun VOD player SDK (not served by any registry): plain, decodes no video; the callback that refreshes STS credentials.
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunVidSts;

public interface AliyunRefreshStsCallback {
    AliyunVidSts refreshSts(String vid, String quality, String format, String title, boolean encript);
}
