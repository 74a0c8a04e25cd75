// Stand-in for the qy ad SDK's listener com.qy.sdk.Interfaces.RDInterface (not served by any registry): plain, the
// callbacks the shim calls, doing nothing unless a caller overrides them.
package com.qy.sdk.Interfaces;

public abstract class RDInterface {
    public void onError(String message) {
    }

    public void onClose() {
    }
}
