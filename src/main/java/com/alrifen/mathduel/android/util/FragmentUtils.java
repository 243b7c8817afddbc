/*
 * Returns a fragment's parent fragment when it implements the given type, otherwise its activity
 * when that does, otherwise null, so nested fragments report to their parent first.
 */
package com.alrifen.mathduel.android.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class FragmentUtils {

	public static <T> T getParent(Fragment frag, Class<T> callbackInterface) {
		T parent = null;
		if(frag.getParentFragment() != null && callbackInterface.isInstance(frag.getParentFragment())) {
			parent = (T) frag.getParentFragment();
		} else {
			FragmentActivity activity = frag.getActivity();
			if(activity != null && callbackInterface.isInstance(activity)) {
				parent = (T) activity;
			}
		}
		return parent;
	}
}
