// Stand-in for the Udesk customer-service SDK (not served by any registry): nothing is opened.
package cn.udesk.config;

import java.util.Map;

public class UdeskConfig {

    public static class Builder {

        public Builder setDefualtUserInfo(Map<String, String> info) {
            return this;
        }

        public Builder setUserSDkPush(boolean push) {
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig();
        }
    }
}
