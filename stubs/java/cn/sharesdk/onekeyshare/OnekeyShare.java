// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (not served by any registry): plain; it keeps what is
// set and show() opens nothing, as on a phone with no share platform installed.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {
    private final Map<String, Object> params = new HashMap<String, Object>();

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    /** No platform callback is ever set here. */
    public Object getCallback() {
        return null;
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setTitleUrl(String url) {
        params.put("titleUrl", url);
    }

    public void setImagePath(String path) {
        params.put("imagePath", path);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setImageUrl(String url) {
        params.put("imageUrl", url);
    }

    public void setFilePath(String path) {
        params.put("filePath", path);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String url) {
        params.put("siteUrl", url);
    }

    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    public void show(Context context) {
    }
}
