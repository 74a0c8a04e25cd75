/*
 * Factory methods that each return a new TranslateAnimation sliding a view by its own size, so
 * callers can hide or reveal it by one full width or height. All offsets are RELATIVE_TO_SELF, so
 * -1.0f moves the view left or up by its whole width or height, and 1.0f moves it down by its
 * height. The left slide takes its duration from the caller, while the other four use a fixed 500
 * ms. Each call builds a fresh object, so one animation is never shared between two views by these
 * methods.
 */
package ssyx.longlive.yatilist.util;

import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    private static final String TAG = AnimationUtil.class.getSimpleName();


    /**
     * 向左移出
     */
    public static TranslateAnimation moveToViewLeft(int size) {
        // Only the X end value changes, from 0 to -1 of the view's width, so a 200-pixel-wide view
        // ends 200 pixels left of where it started.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // The size argument is used directly as the duration in milliseconds, not as a distance.
        mHiddenAction.setDuration(size);
        return mHiddenAction;
    }

    /**
     * 向上移出
     */
    public static TranslateAnimation moveToViewTop() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 从上方移入到原位置
     */
    public static TranslateAnimation moveToViewLocation() {
        // Starts one full height above the resting place (Y from -1) and ends at 0, the reverse of
        // moveToViewTop.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 向下移出
     */
    public static TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 从下方移入到原位置
     */
    public static TranslateAnimation BottommoveToViewLocation() {
        // Starts one full height below the resting place (Y from 1) and ends at 0, the reverse of
        // moveToViewBottom.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

}
