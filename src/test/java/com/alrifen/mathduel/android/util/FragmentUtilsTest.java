/*
 * Checks that FragmentUtils.getParent looks at a child fragment's parent fragment and then at its
 * activity, returns the first that is an instance of the asked type, and returns null when neither
 * matches.
 */
package com.alrifen.mathduel.android.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentUtilsTest {

	@Test
	public void parentFragmentFirstThenActivityElseNull() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListFragment parent = new ListFragment();
		activity.getSupportFragmentManager().beginTransaction().add(parent, "parent").commit();
		// Pending transactions run at once, so the parent is attached before it hosts the child.
		activity.getSupportFragmentManager().executePendingTransactions();
		Fragment child = new Fragment();
		parent.getChildFragmentManager().beginTransaction().add(child, "child").commit();
		parent.getChildFragmentManager().executePendingTransactions();

		assertSame(parent, FragmentUtils.getParent(child, ListFragment.class));
		// Object matches both the parent and the activity, so getting the parent proves the parent
		// fragment is tried first.
		assertSame(parent, FragmentUtils.getParent(child, Object.class));
		assertSame(activity, FragmentUtils.getParent(child, FragmentActivity.class));
		assertNull(FragmentUtils.getParent(child, DialogFragment.class));
		// A fragment never added has neither parent nor activity, so even Object finds nothing.
		assertNull(FragmentUtils.getParent(new Fragment(), Object.class));
	}
}
