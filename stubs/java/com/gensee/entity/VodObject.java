// Stand-in for the Gensee live/vod SDK (not served by any registry): plain, no live server is reached; a recorded class's details (never filled here).
package com.gensee.entity;

public class VodObject {
    private long duration, startTime, endTime, storage;

    public long getDuration() { return duration; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public long getStorage() { return storage; }
}
