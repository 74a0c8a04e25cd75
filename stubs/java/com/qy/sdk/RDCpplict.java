// Stand-in for the qy ad SDK's com.qy.sdk.RDCpplict (not served by any registry): plain. No ad plugin is installed,
// so the application it would hold is never set and the SDK is never ready.
package com.qy.sdk;

import android.app.Application;

public class RDCpplict {
    public static Application application;

    public static boolean isReady() {
        return false;
    }
}
