/*
 * Checks MathDuelButton from outside: the colour it shows while pressed and after release, and its
 * scale when the first demo step ends and after the whole demo.
 */
package com.alrifen.mathduel.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;

import com.alrifen.mathduel.android.util.SimpleAnimatorListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MathDuelButtonTest {

	private static int background(MathDuelButton button) {
		return ((ColorDrawable) button.getBackground()).getColor();
	}

	@Test
	public void pressShowsTheLighterShadeAndReleaseRestoresIt() {
		MathDuelButton button = new MathDuelButton(RuntimeEnvironment.getApplication(), null);
		// The colour goes in as red, green and blue components and shows as the matching opaque
		// rgb colour.
		button.setBackgroundColor(new int[] {235, 240, 10});
		assertEquals(Color.rgb(235, 240, 10), background(button));

		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// +20 a component, unless that passes 255: then the component stays.
		assertEquals(Color.rgb(255, 240, 30), background(button));

		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// Release restores the exact colour that was set, not a value derived from the pressed
		// one.
		assertEquals(Color.rgb(235, 240, 10), background(button));
	}

	@Test
	public void demoAnimationPlaysDownThenUp() {
		final MathDuelButton button = new MathDuelButton(RuntimeEnvironment.getApplication(), null);
		final float[] scaleAfterDown = new float[1];
		// The test never starts the set, so demoAnimation must start it; its first child animation
		// is the press-down step.
		AnimatorSet demo = button.demoAnimation();
		demo.getChildAnimations().get(0).addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				scaleAfterDown[0] = button.getScaleX();
			}
		});
		ShadowLooper.idleMainLooper();
		// After the down step the scale is 0.9; after the rest it is back to 1 and the set has
		// finished.
		assertEquals(0.9f, scaleAfterDown[0], 0.001f);
		assertEquals(1f, button.getScaleX(), 0.001f);
		assertFalse(demo.isRunning());
	}
}
