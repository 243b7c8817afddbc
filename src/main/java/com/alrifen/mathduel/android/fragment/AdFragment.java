package com.alrifen.mathduel.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrifen.mathduel.android.CastApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The banner under the screens, shown while the app should show ads.
 */
public class AdFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fragment of a layout must make a view: without ads it is an empty one.
		if (!CastApplication.getInstance().shouldShowAds()) {
			return new View(getActivity());
		}
		AdView adView = new AdView(getActivity());
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}
}
