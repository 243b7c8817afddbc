/*
 * Shows the end-of-game result from strings passed as arguments and lets the player tap anywhere
 * to ask for a restart over the event bus. On creation it logs the screen view and, on every tenth
 * counted visit, may ask for a store review. The fragment is registered on the bus only between
 * onResume and onPause. In mock mode a tap also schedules a fake incoming restart five seconds
 * later.
 */
package com.alrifen.mathduel.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alrifen.mathduel.android.CastApplication;
import com.alrifen.mathduel.android.MathDuelApplication;
import com.alrifen.mathduel.android.R;
import com.alrifen.mathduel.android.util.BusProvider;
import com.alrifen.mathduel.android.util.CastBroadcast;
import com.google.android.gms.analytics.HitBuilders;

public class WinnerFragment extends CircularRevealingFragment {

	public static final String ARG_NAME = "name";
	public static final String ARG_WINNER_SCORE = "winner_score";
	public static final String ARG_YOUR_SCORE = "your_score";

	@InjectView(R.id.textViewWinnerName)
	TextView mTextViewWinnerName;
	@InjectView(R.id.textViewWinnerScore)
	TextView mTextViewWinnerScore;
	@InjectView(R.id.textViewYourScore)
	TextView mTextViewYourScore;
	@InjectView(R.id.progressBar)
	ProgressBar mProgressBar;

	/**
	 * Pending mock restart, kept so that a later tap can cancel it before scheduling a new one.
	 */
	private Runnable mMockRestartEvent;

	/**
	 * Scores arrive as already formatted strings; cx, cy and color are stored under those plain
	 * keys next to the ARG_ keys.
	 */
	public static WinnerFragment getInstance(String winnerName, String winnerScore, String yourScore, int cx, int cy, int color) {
		Bundle b = new Bundle();
		b.putInt("cx", cx);
		b.putInt("cy", cy);
		b.putInt("color", color);
		b.putString(ARG_NAME, winnerName);
		b.putString(ARG_WINNER_SCORE, winnerScore);
		b.putString(ARG_YOUR_SCORE, yourScore);
		WinnerFragment frag = new WinnerFragment();
		frag.setArguments(b);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CastApplication.getInstance().getTracker().setScreenName("WinnerScreen");
		CastApplication.getInstance().getTracker().send(new HitBuilders.AppViewBuilder().build());

		int counter = ((MathDuelApplication) CastApplication.getInstance()).getWinnerScreenCounter();
		// The prompt appears when the counter is a multiple of ten and no review was recorded, so
		// a counter of 20 shows it and 21 does not; a counter of 0 also passes the test.
		if(counter % 10 == 0 && !((MathDuelApplication) CastApplication.getInstance()).isHasLeftReview()) {
			new MaterialDialog.Builder(getActivity())
					.title("Like Math Duel?")
					.content("You have played Math Duel for Chromecast " + counter + " times.  Would you like to write a review?")
					.positiveText("Yes")
					.negativeText("No")
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							((MathDuelApplication) CastApplication.getInstance()).setHasLeftReview(true);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id=com.alrifen.mathduel.android"));
							startActivity(intent);
						}
					}).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration is undone in onPause, so bus events reach this fragment only while it is
		// resumed.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_winner, container, false);
		ButterKnife.inject(this, v);
		mTextViewWinnerName.setText(getArguments().getString(ARG_NAME));
		mTextViewWinnerScore.setText(getArguments().getString(ARG_WINNER_SCORE));
		// The player's score is inserted as text, so "42" becomes You had 42 points.
		mTextViewYourScore.setText(String.format("You had %s points", getArguments().getString(ARG_YOUR_SCORE)));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping anywhere in the root view posts an outgoing restart and shows the
				// progress bar while waiting.
				BusProvider.getInstance().post(new CastBroadcast.Builder().outgoing(true).forEvent("restart").build());
				mProgressBar.setVisibility(View.VISIBLE);
				if(CastApplication.MOCK) {
					// Removing the earlier runnable means several quick taps give a single
					// incoming restart, five seconds after the last tap.
					if(mMockRestartEvent != null) {
						getView().removeCallbacks(mMockRestartEvent);
					}
					mMockRestartEvent = new Runnable() {
						@Override
						public void run() {
							// Posts the same restart event as incoming rather than outgoing.
							BusProvider.getInstance().post(new CastBroadcast.Builder().outgoing(false).forEvent("restart").build());
						}
					};
					getView().postDelayed(mMockRestartEvent, 5000);
				}
			}
		});
		return v;
	}
}
