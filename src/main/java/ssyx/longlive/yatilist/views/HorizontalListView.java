/*
 * Lays out every item of the adapter side by side from x 0, each at its natural width, and scrolls
 * the row by finger drags. setAdapter and every data change rebuild all children through
 * fillViews. The layout pass stores the summed child width in mContentWidth, which onTouchEvent
 * uses to clamp the scroll. Only a horizontal move of more than 10 pixels from the touch-down
 * point is taken from the children, so shorter taps still reach each item's click listener, which
 * calls performItemClick.
 */
package ssyx.longlive.yatilist.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：按adapter的顺序从左到右排列全部条目，左右拖动滚动，点击条目回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private float mLastX;
	private float mDownX;
	private int mContentWidth;
	/**
	 * Registered only on the current adapter. Any data change rebuilds every child from scratch,
	 * asking getView with no view to reuse.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		// Returns to the left edge, because the new content may be narrower than the old scroll
		// offset.
		scrollTo(0, 0);
		fillViews();
	}

	private void fillViews() {
		removeAllViewsInLayout();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			final View child = mAdapter.getView(i, null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(child, position, mAdapter.getItemId(position));
				}
			});
			LayoutParams params = child.getLayoutParams();
			// Children without layout params get wrap-content width and parent-matching height.
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Both specs are UNSPECIFIED, so each child reports its full natural size, and the
			// tallest child sets the height unless the parent fixes it exactly.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Valid only after a layout pass, so a drag before the first layout cannot scroll at all.
		mContentWidth = x;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = mLastX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// For example, content 900 wide in a 400-wide view gives max 500; at scrollX 480, a
			// finger moving 50 left asks for 530, which is clamped to 500.
			int max = Math.max(0, mContentWidth - getWidth());
			int x = (int) Math.max(0, Math.min(max, getScrollX() + mLastX - ev.getX()));
			scrollTo(x, 0);
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Updated on every event, so each move scrolls only by the distance covered since the
		// previous event.
		mLastX = ev.getX();
		return true;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}
}
