package com.alrifen.mathduel.android.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * A screen in the colour of its "color" argument that opens with a circular reveal from the "cx"
 * and "cy" arguments. Without arguments the view is left as it is.
 */
public class CircularRevealingFragment extends BaseFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		if (args == null) {
			return;
		}
		view.setBackgroundColor(args.getInt("color"));
		final int cx = args.getInt("cx");
		final int cy = args.getInt("cy");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The reveal needs the view's size, so it starts at the first layout.
			view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
						int oldLeft, int oldTop, int oldRight, int oldBottom) {
					v.removeOnLayoutChangeListener(this);
					float radius = (float) Math.hypot(Math.max(cx, v.getWidth() - cx), Math.max(cy, v.getHeight() - cy));
					ViewAnimationUtils.createCircularReveal(v, cx, cy, 0, radius).start();
				}
			});
		}
	}
}
