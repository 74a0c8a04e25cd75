/*
 * One paper in the secret-paper list. All three fields are strings with getters only, and toString
 * prints all three for logs.
 */
package ssyx.longlive.yatilist.models;

/**
 * 秘卷列表的一项（HasSecretAdapter）：title, picture url and hasPurchased ("0" = 未购买).
 */
public class HasSecret {
    private String title;
    private String url;
    /**
     * A string rather than a boolean, so a check has to compare text such as "0" instead of
     * testing a truth value.
     */
    private String hasPurchased;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getHasPurchased() {
        return hasPurchased;
    }

    @Override
    public String toString() {
        return "HasSecret{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", hasPurchased='" + hasPurchased + '\'' +
                '}';
    }
}
