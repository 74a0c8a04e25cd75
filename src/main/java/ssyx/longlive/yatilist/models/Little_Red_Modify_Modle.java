/*
 * Holds nine unread counts, one per entry point, each as a plain int with a getter and no setter.
 */
package ssyx.longlive.yatilist.models;

/**
 * 新版小红点：各入口未读数量，0 when the key is missing.
 */
public class Little_Red_Modify_Modle {

    /**
     * Primitive ints rather than Integer, so a missing key reads as 0 and callers need no null
     * check, but an explicit 0 and an absent key look the same.
     */
    private int video_count;
    private int vip_count;
    private int order_count;
    private int card_count;
    private int last_count;
    private int test_count;
    private int message_count;
    private int half_count;
    private int mine_count;

    public int getVideo_count() {
        return video_count;
    }

    public int getVip_count() {
        return vip_count;
    }

    public int getOrder_count() {
        return order_count;
    }

    public int getCard_count() {
        return card_count;
    }

    public int getLast_count() {
        return last_count;
    }

    public int getTest_count() {
        return test_count;
    }

    public int getMessage_count() {
        return message_count;
    }

    public int getHalf_count() {
        return half_count;
    }

    public int getMine_count() {
        return mine_count;
    }

}
