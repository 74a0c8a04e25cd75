/*
 * Passes every scroll change to at most one listener, after the base ScrollView has handled it, as
 * the new and old left and top offsets in pixels.
 */
package ssyx.longlive.yatilist.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滑动位置的ScrollView：每次滚动把新旧位置交给ScrollListener。
 */
public class ObserveScrollView extends ScrollView {

	private ScrollListener scrollListener;

	public ObserveScrollView(Context context) {
		super(context);
	}

	public ObserveScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObserveScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, it behaves exactly as a plain ScrollView.
		if (scrollListener != null) {
			scrollListener.scrollOritention(l, t, oldl, oldt);
		}
	}

	public interface ScrollListener {
		/**
		 * l and t are the new horizontal and vertical offsets, and oldl and oldt the previous
		 * ones.
		 */
		void scrollOritention(int l, int t, int oldl, int oldt);
	}
}
