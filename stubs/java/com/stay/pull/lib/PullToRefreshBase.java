// Stand-in for the pull-to-refresh list library com.stay.pull.lib (a fork of Chris Banes' Android-PullToRefresh):
// a working replacement. Dragging down while the view is at its top, or up while it is at its end, and letting go
// calls the OnRefreshListener; hasPullFromTop tells which. No header or footer is drawn.
package com.stay.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int PULL_DISTANCE = 60;
    private final T refreshableView;
    private OnRefreshListener listener;
    private float downY;
    /** 0 not pulling, 1 from the top, -1 from the end. */
    private int pulling;
    private boolean pullFromTop;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** True when the last refresh came from pulling down at the top, false when pulled up at the end. */
    public final boolean hasPullFromTop() {
        return pullFromTop;
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return pulling != 0;
    }

    private void track(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
            float dy = ev.getY() - downY;
            if (dy > PULL_DISTANCE && !refreshableView.canScrollVertically(-1)) {
                pulling = 1;
            } else if (dy < -PULL_DISTANCE && !refreshableView.canScrollVertically(1)) {
                pulling = -1;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && pulling != 0) {
            pullFromTop = pulling == 1;
            pulling = 0;
            refreshing = true;
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return true;
    }
}
