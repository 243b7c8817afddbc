/*
 * Runs the ready screen. A tap anywhere on the root view posts an outgoing "ready" broadcast
 * carrying the new state, flips the ready flag and redraws the labels, progress bar and overlay
 * through setupView. The flag is restored in onCreate and shown once the view exists in
 * onViewCreated. In mock mode, each tap restarts a 5-second timer on the view that posts a fake
 * incoming "gameStarted"; otherwise the tap sends an analytics event.
 */
package com.alrifen.mathduel.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alrifen.mathduel.android.CastApplication;
import com.alrifen.mathduel.android.R;
import com.alrifen.mathduel.android.util.BusProvider;
import com.alrifen.mathduel.android.util.CastBroadcast;
import com.google.android.gms.analytics.HitBuilders;

public class ReadyFragment extends CircularRevealingFragment implements View.OnClickListener {

  public static final String STATE_READY = "ready";

  @InjectView(R.id.textViewReadyStatus) TextView mTextViewReadyStatus;
  @InjectView(R.id.textViewReadyHint) TextView mTextViewReadyHint;
  @InjectView(R.id.progressBar) ProgressBar mProgressBar;
  @InjectView(R.id.viewReadyOverlay) View mReadyOverlay;

  /**
   * Whether this player has said ready; saved under STATE_READY and restored in onCreate before
   * the view is set up.
   */
  private boolean mReady = false;

  /**
   * The pending mock "gameStarted" post, kept so that a later tap can cancel it.
   */
  private Runnable mMockGameStartedEvent;

  public static ReadyFragment getInstance() {
    return new ReadyFragment();
  }

  public static ReadyFragment getInstance(int centerX, int centerY, int color) {
    Bundle args = new Bundle();
    args.putInt("cx", centerX);
    args.putInt("cy", centerY);
    args.putInt("color", color);

    ReadyFragment fragment = new ReadyFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    CastApplication.getInstance().getTracker().setScreenName("ReadyScreen");
    CastApplication.getInstance().getTracker().send(new HitBuilders.AppViewBuilder().build());

    if (savedInstanceState != null) {
      mReady = savedInstanceState.getBoolean(STATE_READY);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.frag_ready, container, false);
    ButterKnife.inject(this, v);

    // The whole root view is the tap target.
    v.setOnClickListener(this);

    return v;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mReadyOverlay.setVisibility(View.GONE);

    // Applies mReady, so a restored true state shows as ready at once.
    setupView();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(STATE_READY, mReady);
  }

  /**
   * The flag is negated here because toggleReady runs afterwards. When the player is not ready,
   * the broadcast carries "true", which matches the state shown after the tap.
   */
  @Override public void onClick(View view) {
    // Post the new ready state as an outgoing broadcast.
    BusProvider.getInstance().post(
        new CastBroadcast.Builder()
            .outgoing(true)
            .forEvent("ready")
            .withString("ready", String.valueOf(!mReady))
            .build());

    toggleReady();

    if (CastApplication.MOCK) {
      // Each tap cancels the pending fake post and restarts the 5000 ms wait, so only the last
      // tap's timer fires.
      if (mMockGameStartedEvent != null) {
        getView().removeCallbacks(mMockGameStartedEvent);
      }
      mMockGameStartedEvent = new Runnable() {
        @Override
        public void run() {
          BusProvider.getInstance().post(
              new CastBroadcast.Builder()
                  .outgoing(false)
                  .forEvent("gameStarted")
                  .build());
        }
      };
      getView().postDelayed(mMockGameStartedEvent, 5000);
    }
    else {
      CastApplication.getInstance().getTracker().send(new HitBuilders.EventBuilder()
          .setCategory("ready")
          .setAction("toggle")
          .build());
    }
  }

  private void toggleReady() {
    mReady = !mReady;
    setupView();
  }

  /**
   * Ready shows the progress bar and hides the overlay, and not ready does the reverse; the status
   * and hint texts switch to match.
   */
  private void setupView() {
    mTextViewReadyStatus.setText(mReady ? "Ready !" : "Ready ?");
    mTextViewReadyHint.setText(mReady ? "waiting for  others" : "tap when ready");
    mProgressBar.setVisibility(mReady ? View.VISIBLE : View.GONE);
    mReadyOverlay.setVisibility(mReady ? View.GONE : View.VISIBLE);
  }

}
