// Stand-in for the umeng push SDK (not served by any registry): no push service, nothing is registered.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }

    /** No device token: the device never registers. */
    public String getRegistrationId() {
        return "";
    }
}
