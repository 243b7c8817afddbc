/*
 * Small working replacement for at.markushi.ui.RevealColorView (not served): a view that grows a
 * circle of colour from a point until it covers the view (reveal) and shrinks it back (hide).
 */
package at.markushi.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RevealColorView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mCenterX;
	private float mCenterY;
	private float mRadius;

	public RevealColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void reveal(int x, int y, int color, int startRadius, long duration, Animator.AnimatorListener listener) {
		float endRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
		animateCircle(x, y, color, startRadius, endRadius, duration, listener);
	}

	public void hide(int x, int y, int color, int endRadius, long duration, Animator.AnimatorListener listener) {
		animateCircle(x, y, color, mRadius, endRadius, duration, listener);
	}

	private void animateCircle(int x, int y, int color, float fromRadius, float toRadius, long duration,
			Animator.AnimatorListener listener) {
		mCenterX = x;
		mCenterY = y;
		mPaint.setColor(color);
		ValueAnimator animator = ValueAnimator.ofFloat(fromRadius, toRadius);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mRadius = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		if (listener != null) {
			animator.addListener(listener);
		}
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
	}
}
