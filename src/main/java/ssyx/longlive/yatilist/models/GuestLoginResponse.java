/*
 * Wraps the guest-login reply: an int status, a message and a nested GuestData holding the guest's
 * uid, avatar and token. The fields have getters only. toString on both levels gives a log line
 * from which the token is left out.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 游客登录返回的数据。Parsed with excludeFieldsWithoutExposeAnnotation(), so only the @Expose
 * fields are read from the JSON.
 */
public class GuestLoginResponse {

    @Expose
    private int status;
    @Expose
    private String message;
    @Expose
    private GuestData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public GuestData getData() {
        return data;
    }

    /**
     * Calls GuestData.toString for data, so the token stays out of this string too.
     */
    @Override
    public String toString() {
        return "GuestLoginResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * 游客的uid、头像和token
     */
    public static class GuestData {
        @Expose
        private String uid;
        @Expose
        private String avatar;
        @Expose
        private String token;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getToken() {
            return token;
        }

        @Override
        public String toString() {
            // the token stays out of the log
            return "GuestData{" +
                    "uid='" + uid + '\'' +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }
}
