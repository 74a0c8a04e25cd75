package ssyx.longlive.yatilist.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView measured at the full height of its items, for use inside a ScrollView.
 */
public class NoScorllGridView extends GridView {

	public NoScorllGridView(Context context) {
		super(context);
	}

	public NoScorllGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScorllGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
