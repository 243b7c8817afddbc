package com.alrifen.mathduel.android.util;

import android.graphics.Point;
import android.view.View;

public class TouchUtils {

	/**
	 * Where the centre of the child view sits in the container's coordinates.
	 */
	public static Point getLocationInView(View container, View child) {
		int[] containerLocation = new int[2];
		int[] childLocation = new int[2];
		container.getLocationOnScreen(containerLocation);
		child.getLocationOnScreen(childLocation);
		return new Point(childLocation[0] - containerLocation[0] + child.getWidth() / 2,
				childLocation[1] - containerLocation[1] + child.getHeight() / 2);
	}
}
