// Stand-in for the Gensee vod SDK (not served by any registry): plain, no vod server is reached, so
// getVodObject answers onVodErr -103 (site not available) on the main looper.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

public class VodSite {

    public interface OnVodListener {
        void onChatHistory(String vodId, List<ChatMsg> chatMsgs, int startId, boolean success);
        void onQaHistory(String vodId, List<QAMsg> qaMsgs, int startId, boolean success);
        void onVodDetail(VodObject vod);
        void onVodObject(String vodId);
        void onVodErr(int errCode);
    }

    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        final OnVodListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onVodErr(-103);
            }
        });
    }
}
