// Stand-in for the Huawei HMS agent (not served by any registry): no HMS on this device.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {

    void onConnect(int rst);
}
