/*
 * Draws a ring sized from the shorter side of the view: a full circle in one colour, then an arc
 * in another for progress out of 100. setProgress clamps the value and calls postInvalidate, so it
 * may be called from a non-UI thread.
 */
package ssyx.longlive.yatilist.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ssyx.longlive.yatilist.R;

/**
 * 圆环进度条：灰色底环上按进度（0-100）画出绿色的弧，练习报告用它显示客观题预测分。
 */
public class RoundProgressBar extends View {
	private static final int MAX = 100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public synchronized void setProgress(int progress) {
		// For example, 130 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(MAX, progress));
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a tenth of the shorter side, and the radius is pulled in by half of it so
		// the stroke stays inside; a 200×200 view gives width 20 and radius 90.
		float width = Math.min(getWidth(), getHeight()) / 10f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - width / 2;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setStrokeWidth(width);
		paint.setColor(getResources().getColor(R.color.report_ring));
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(getResources().getColor(R.color.report_ring_progress));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Starts at -90 degrees, the top, and sweeps clockwise; progress 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
	}
}
