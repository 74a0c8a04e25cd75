// Stand-in for umeng's old social SDK (not served by any registry): the share listener.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
    public interface SnsPostListener {
        void onStart();

        /** eCode 200 is a share done; any other code is a failure */
        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
