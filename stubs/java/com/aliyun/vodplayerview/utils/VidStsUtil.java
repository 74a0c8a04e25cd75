// Stand-in for the Aliyun VOD player SDK (not served by any registry): plain, decodes no video; the demo's STS fetch: there is no STS server here, so no credentials (null).
package com.aliyun.vodplayerview.utils;

import com.aliyun.vodplayer.media.AliyunVidSts;

public class VidStsUtil {
    public static AliyunVidSts getVidSts(String vid) {
        return null;
    }
}
