// Stand-in for the Aliyun VOD player SDK (not served by any registry): plain, decodes no video; nothing is ever downloaded.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadMediaInfo {
    public enum Status { Idle, Prepare, Wait, Start, Stop, Complete, Error }

    private Status status = Status.Idle;

    public Status getStatus() {
        return status;
    }
}
