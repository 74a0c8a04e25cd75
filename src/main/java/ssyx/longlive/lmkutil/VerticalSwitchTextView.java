/*
 * TextView that cycles through a list of strings, moving to the next one every 3000 ms and
 * wrapping back to the first. setTextContent replaces the list, cancels any pending switch and
 * shows the first item. It restarts the cycle only when there are at least two items.
 */
package ssyx.longlive.lmkutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直轮播的头条文字：依次显示每一条，每3秒换下一条
 */
public class VerticalSwitchTextView extends TextView {

	private final List<String> list_Content = new ArrayList<String>();
	private int current;
	private final Runnable nextText = new Runnable() {
		@Override
		public void run() {
			// The modulo wraps the index: with 3 items, index 2 goes to 0.
			current = (current + 1) % list_Content.size();
			setText(list_Content.get(current));
			postDelayed(this, 3000);
		}
	};

	public VerticalSwitchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextContent(List<String> content) {
		// Cancelling first keeps a single switch chain; without it each call would start another
		// 3-second loop.
		removeCallbacks(nextText);
		list_Content.clear();
		if (content != null) {
			list_Content.addAll(content);
		}
		current = 0;
		setText(list_Content.isEmpty() ? "" : list_Content.get(0));
		if (list_Content.size() > 1) {
			postDelayed(nextText, 3000);
		}
	}
}
