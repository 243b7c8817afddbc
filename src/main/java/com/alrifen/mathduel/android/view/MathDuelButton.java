/*
 * A TextView-based button that, when touched, vibrates briefly, switches to a lighter background
 * and shrinks to 90% around its centre. When the touch ends or is cancelled, it restores the
 * colour and scale. setBackgroundColor(int[]) stores the normal and lightened colours that
 * onTouchEvent switches between. Down and up scale animators are built fresh on each use, and
 * animInProgress keeps the running down animation so a release can cancel it before scaling back.
 * demoAnimation plays one down-then-up cycle without touch, and onDraw adds a black outline over
 * the text.
 */
package com.alrifen.mathduel.android.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

public class MathDuelButton extends TextView {

    /**
     * Amount added to each RGB channel to make the pressed colour; a channel that would go past
     * 255 is left unchanged.
     */
    private static final int LIGHTER_FACTOR = 20;
    private static final long BASE_DURATION = 20;
    private static final AccelerateInterpolator sAccelerator = new AccelerateInterpolator();
    private static final DecelerateInterpolator sDecelerator = new DecelerateInterpolator();

    private int mBackgroundColor;
    private int mBackgroundColorLight;

    private Paint mPaint;

    private Vibrator mVibrator;

    private ObjectAnimator animInProgress;
    private AnimatorSet mCurrentDemoAnimation;
    /**
     * Multiplier on BASE_DURATION; it stays 1 here, so each press or release animation lasts 2 ×
     * 20 = 40 ms.
     */
    private long mAnimatorScale;

    public MathDuelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimatorScale = 1;
        // Until setBackgroundColor(int[]) runs, both stored colours are 0, so a press on a button
        // with a background of its own sets a fully transparent background.
        mBackgroundColorLight = 0;

        // Only a button with no background from its attributes gets the holo blue default and its
        // lightened pair.
        if (getBackground() == null) {
            int color = getResources().getColor(android.R.color.holo_blue_light);
            setBackgroundColor(new int[]{Color.red(color), Color.green(color), Color.blue(color)});
        }

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(2.0f);

        // In edit mode mVibrator stays null, so the null check in onTouchEvent skips vibration.
        if (!isInEditMode()) {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * Expects at least three entries (red, green, blue), each in 0..255; alpha is always set to
     * opaque.
     */
    public void setBackgroundColor(int[] rgb) {
        mBackgroundColor = Color.argb(255, rgb[0], rgb[1], rgb[2]);
        int r = rgb[0];
        int g = rgb[1];
        int b = rgb[2];
        mBackgroundColorLight = Color.argb(255,
                lightenComponentColor(r),
                lightenComponentColor(g),
                lightenComponentColor(b));
        setBackgroundColor(mBackgroundColor);
    }

    /**
     * Example: 200 becomes 220, but 240 stays 240 because 260 exceeds 255, so near-white channels
     * don't lighten.
     */
    private int lightenComponentColor(int originalComponent) {
        return (originalComponent+LIGHTER_FACTOR <= 255 ? originalComponent+LIGHTER_FACTOR : originalComponent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the 2px outline sits over the text; the stroke is centred
        // on the view's edges.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button returns false without calling super, so it neither animates nor
        // consumes the event.
        if (!isEnabled()) {
            return false;
        }

        final int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Start vibrating if not null.
                if (mVibrator != null) {
                    mVibrator.vibrate(100);
                }

                // Start changing button's background.
                setBackgroundColor(mBackgroundColorLight);

                animateDown();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset button's background.
                setBackgroundColor(mBackgroundColor);

                animateUp(false);
                break;
        }

        // Super still handles every event, so normal click handling happens on release after the
        // visual feedback.
        return super.onTouchEvent(event);
    }

    /**
     * The set is built once and reused, and later calls restart it. setDuration(1000) replaces
     * each child's 40 ms, so shrink and restore take one second each. Pivots come from the size at
     * the first call.
     */
    public AnimatorSet demoAnimation() {
        if (mCurrentDemoAnimation == null) {
            mCurrentDemoAnimation =  new AnimatorSet();

            mCurrentDemoAnimation.playSequentially(buildDownAnimation(), buildUpAnimation());
            mCurrentDemoAnimation.setDuration(1000);
        }
        mCurrentDemoAnimation.start();
        return mCurrentDemoAnimation;
    }

    private void animateDown() {
        ObjectAnimator downAnim = buildDownAnimation();
        downAnim.start();
        animInProgress = downAnim;
    }

    private ObjectAnimator buildDownAnimation() {
        long animationDuration = BASE_DURATION * mAnimatorScale;
        // Pivot at the centre so scaling moves towards the middle; it is recomputed on each build
        // in case the size changed.
        setPivotX(getWidth() / 2);
        setPivotY(getHeight() / 2);

        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f);

        ObjectAnimator downAnim = ObjectAnimator.ofPropertyValuesHolder(
                this, pvhSX, pvhSY);
        downAnim.setInterpolator(sAccelerator);
        downAnim.setDuration(2*animationDuration);

        return downAnim;
    }

    private ObjectAnimator buildUpAnimation() {
        long animationDuration = BASE_DURATION * mAnimatorScale;
        setPivotX(getWidth() / 2);
        setPivotY(getHeight() / 2);

        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f);

        ObjectAnimator upAnim = ObjectAnimator.ofPropertyValuesHolder(this, pvhSX, pvhSY);
        upAnim.setDuration(2*animationDuration);
        upAnim.setInterpolator(sDecelerator);

        return upAnim;
    }

    /**
     * With force, the start is delayed by one base duration (20 ms) and any running down animation
     * is not cancelled; touch handling passes false.
     */
    private void animateUp(boolean force) {
        ObjectAnimator upAnim = buildUpAnimation();
        if (force) {
            upAnim.setStartDelay(BASE_DURATION * mAnimatorScale);
        } else {
            // Cancelling leaves the scale where the shrink stopped; the up animator reads that
            // current value as its start and animates back to 1.
            if (animInProgress != null && animInProgress.isRunning()) {
                animInProgress.cancel();
            }
        }
        upAnim.start();
        // The up animator is not tracked, so a later press doesn't cancel it before starting its
        // own shrink.
        animInProgress = null;
    }
}
