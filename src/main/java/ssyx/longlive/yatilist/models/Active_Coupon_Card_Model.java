/*
 * Holds three display strings for a coupon card strip, with getters, setters and a toString;
 * nothing is validated or derived.
 */
package ssyx.longlive.yatilist.models;

/**
 *优惠券的底部条
 */

public class Active_Coupon_Card_Model {

    private String card_img;
    private String card_tip;
    private String card_mark;

    public String getCard_mark() {
        return card_mark;
    }

    public void setCard_mark(String card_mark) {
        this.card_mark = card_mark;
    }

    public String getCard_img() {
        return card_img;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public String getCard_tip() {
        return card_tip;
    }

    public void setCard_tip(String card_tip) {
        this.card_tip = card_tip;
    }

    /**
     * Prints the fields in declaration order, card_img, card_tip, card_mark, which differs from
     * the order of the accessors above.
     */
    @Override
    public String toString() {
        return "Active_Coupon_Card_Model{" +
                "card_img='" + card_img + '\'' +
                ", card_tip='" + card_tip + '\'' +
                ", card_mark='" + card_mark + '\'' +
                '}';
    }
}
