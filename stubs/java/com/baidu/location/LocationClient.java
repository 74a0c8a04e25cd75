// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): plain. The device gives no fix of its own;
// a running client hands its listeners the fix set with setFix (by a test or the start), on the main thread: at
// start(), to a listener registered later, and to every running client when a new fix is set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation fix;
    private static final List<LocationClient> running = new ArrayList<>();

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {}

    /** Not in the SDK: the fix this device reports from now on (null for none). */
    public static void setFix(BDLocation location) {
        fix = location;
        for (LocationClient client : new ArrayList<>(running)) client.deliver();
    }

    /** A client that is already running reports its fix to a listener registered later too, as its next scan would. */
    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
        if (started) deliver();
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public LocationClientOption getLocOption() { return option; }
    public void setLocOption(LocationClientOption option) { this.option = option; }
    public boolean isStarted() { return started; }

    public void start() {
        started = true;
        if (!running.contains(this)) running.add(this);
        deliver();
    }

    private void deliver() {
        final BDLocation location = fix;
        if (location == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
        running.remove(this);
    }
}
