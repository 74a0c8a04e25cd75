/*
 * Holds one video's play and cover addresses as strings, with getters only.
 */
package ssyx.longlive.yatilist.models;

/**
 * 阿里云播放地址（video/getAliyunVideo 的 data）
 */
public class Ali_PlayData_Bean {
    private String play_url;/**播放地址*/
    private String cover_url;/**封面图*/

    public String getPlay_url() {
        return play_url;
    }

    public String getCover_url() {
        return cover_url;
    }
}
