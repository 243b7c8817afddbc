/*
 * Stand-in for the ads SDK's banner AdView (ad service, not rebuilt): a loaded ad is a grey bar
 * with the word "Ad" as placeholder.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setPadding(0, 24, 0, 24);
		setText("Ad");
	}
}
