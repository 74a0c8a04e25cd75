// Stand-in for the resources of the Udesk SDK (not served by any registry): the one colour the app names.
package cn.udesk;

public final class R {
    public static final class color {
        public static final int line = 0xffdddddd;
    }
}
