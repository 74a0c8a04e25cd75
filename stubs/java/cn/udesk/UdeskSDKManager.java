// Stand-in for the Udesk customer-service SDK (not served by any registry): no chat service, entryChat opens nothing.
package cn.udesk;

import android.content.Context;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {

    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
    }

    /** No chat session exists here, so there is nothing to log out. */
    public void logoutUdesk() {
    }
}
