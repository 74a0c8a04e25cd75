// Stand-in for the Gensee live SDK's player (not served by any registry): plain, no live server is reached.
// join answers on the main looper that the server cannot be reached (onJoin 10), or onErr -107 when the
// parameters lack a domain or a room; nothing is ever played.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;

public class Player {

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPlayListener listener;

    public void join(Context context, InitParam param, final OnPlayListener listener) {
        this.listener = listener;
        final boolean complete = param != null && param.getDomain() != null && !param.getDomain().isEmpty()
                && (param.getNumber() != null || param.getLiveId() != null);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (complete) {
                    listener.onJoin(OnPlayListener.JOIN_RTMP_CONNECT_FAILED);
                } else {
                    listener.onErr(-107);
                }
            }
        });
    }

    public void leave() {
        listener = null;
    }

    public void release(Context context) {
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
    }

    public void rollCallAck(boolean accept, OnTaskRet ret) {
        if (ret != null) ret.onTaskRet(false, 0, "not in a room");
    }

    public void openMic(Context context, boolean open, OnTaskRet ret) {
        if (ret != null) ret.onTaskRet(false, 0, "not in a room");
    }
}
