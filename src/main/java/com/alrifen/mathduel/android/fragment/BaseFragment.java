package com.alrifen.mathduel.android.fragment;

import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

/**
 * Resets the ButterKnife bindings when the view goes, so no screen holds views of a discarded
 * layout.
 */
public class BaseFragment extends Fragment {

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}
}
