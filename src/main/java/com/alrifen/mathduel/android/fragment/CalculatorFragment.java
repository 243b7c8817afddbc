/*
 * Runs the number pad of the game screen. Digit buttons append to a shown answer, Enter posts that
 * text on the event bus as an outgoing "answer", and clear empties it behind a color-reveal
 * animation. Incoming "incorrect", "correct" and "nextQuestion" broadcasts clear the entry and
 * give sound, vibration or a score snackbar. Sounds load into a SoundPool in onCreate, play only
 * after a load callback, and are released in onDestroy. Bus events reach onCastMessage only
 * between onResume and onPause, and the typed entry survives recreation through the saved-state
 * bundle.
 */
package com.alrifen.mathduel.android.fragment;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.RevealColorView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alrifen.mathduel.android.CastApplication;
import com.alrifen.mathduel.android.MainActivity;
import com.alrifen.mathduel.android.MathDuelApplication;
import com.alrifen.mathduel.android.R;
import com.alrifen.mathduel.android.util.BusProvider;
import com.alrifen.mathduel.android.util.CastBroadcast;
import com.alrifen.mathduel.android.util.LogWrap;
import com.alrifen.mathduel.android.util.MaterialColorHelper;
import com.alrifen.mathduel.android.util.SimpleAnimatorListener;
import com.alrifen.mathduel.android.util.TouchUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;
import com.squareup.otto.Subscribe;

public class CalculatorFragment extends CircularRevealingFragment implements View.OnClickListener {

  /**
   * The shown entry; digits append to its text, and Enter sends its text rather than
   * mCurrentSolution.
   */
  @InjectView(R.id.textViewSolution) TextView mTextViewSolution;
  @InjectView(R.id.buttonEnter) TextView mButtonEnter;

  @InjectView(R.id.button0) TextView mButton0;
  @InjectView(R.id.button1) TextView mButton1;
  @InjectView(R.id.button2) TextView mButton2;
  @InjectView(R.id.button3) TextView mButton3;
  @InjectView(R.id.button4) TextView mButton4;
  @InjectView(R.id.button5) TextView mButton5;
  @InjectView(R.id.button6) TextView mButton6;
  @InjectView(R.id.button7) TextView mButton7;
  @InjectView(R.id.button8) TextView mButton8;
  @InjectView(R.id.button9) TextView mButton9;

  /**
   * Clear control; its center and half its height are also the origin and starting radius of the
   * reveal in clearSolution.
   */
  @InjectView(R.id.imageViewClear) ImageView mImageViewClear;

  /**
   * Overlay that plays the clear animation; each run of clearSolution leaves it at alpha 0.
   */
  @InjectView(R.id.reveal) RevealColorView mRevealView;

  /**
   * Bundle key for the typed entry, written in onSaveInstanceState and read back in onCreateView.
   */
  public static final String STATE_CURRENT_SOLUTION = "state_current_solution";

  /**
   * Copy of the entry kept for saving state; it stays null until a digit is typed or the entry is
   * cleared.
   */
  private String mCurrentSolution;

  private Vibrator mVibrator;
  /**
   * Music-stream volume read once in onCreate and passed as both left and right volume to every
   * play call, so later volume changes are not picked up.
   */
  private float mVolume;
  private AudioManager mAudioManager;
  private SoundPool mSoundPool;
  private int mSoundIdClick;
  private int mSoundIdCorrect;
  private int mSoundIdIncorrect;
  /**
   * Set by the load-complete callback; every play call checks it, so sounds are skipped until a
   * sample has finished loading.
   */
  private boolean mSoundPoolReady;

  /**
   * Shared by all ten digit buttons; it maps the pressed view's id to its digit, and an id outside
   * the ten cases plays the click but appends nothing.
   */
  private View.OnClickListener mOnClickListenerNumbers = new View.OnClickListener() {
    @Override public void onClick(View view) {

      // Play click sound.
      if (mSoundPool != null && mSoundPoolReady) {
        // Priority 1, no loop (0), normal playback rate (1f).
        mSoundPool.play(mSoundIdClick, mVolume, mVolume, 1, 0, 1f);
      }

      switch (view.getId()) {
        case R.id.button7:
          addToSolution(7);
          break;
        case R.id.button8:
          addToSolution(8);
          break;
        case R.id.button9:
          addToSolution(9);
          break;
        case R.id.button4:
          addToSolution(4);
          break;
        case R.id.button5:
          addToSolution(5);
          break;
        case R.id.button6:
          addToSolution(6);
          break;
        case R.id.button1:
          addToSolution(1);
          break;
        case R.id.button2:
          addToSolution(2);
          break;
        case R.id.button3:
          addToSolution(3);
          break;
        case R.id.button0:
          addToSolution(0);
          break;
      }
    }
  };

  /**
   * Plain instance with no arguments, unlike the overload below.
   */
  public static CalculatorFragment getInstance() {
    return new CalculatorFragment();
  }

  /**
   * Packs the reveal center and color into the arguments under "cx", "cy" and "color"; this class
   * never reads them back itself.
   */
  public static CalculatorFragment getInstance(int centerX, int centerY, int color) {
    Bundle args = new Bundle();
    args.putInt("cx", centerX);
    args.putInt("cy", centerY);
    args.putInt("color", color);

    CalculatorFragment fragment = new CalculatorFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The screen name is set before sending, so the screen-view hit carries "GameScreen".
    CastApplication.getInstance().getTracker().setScreenName("GameScreen");
    CastApplication.getInstance().getTracker().send(new HitBuilders.AppViewBuilder().build());

    mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    // Hardware volume keys adjust the music stream while this activity is in front.
    getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

    // Lollipop and later use the builder, and older releases use the constructor on STREAM_MUSIC.
    // Both allow two streams, so a click can overlap a correct or incorrect cue.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mSoundPool = new SoundPool.Builder()
          .setMaxStreams(2)
          .build();
    }
    else {
      mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    }
    if (mSoundPool != null) {
      // load returns sample ids at once while decoding goes on in the background, which is why
      // playback waits for mSoundPoolReady.
      mSoundIdClick = mSoundPool.load(getActivity(), R.raw.click, 0);
      mSoundIdCorrect = mSoundPool.load(getActivity(), R.raw.correct, 0);
      mSoundIdIncorrect = mSoundPool.load(getActivity(), R.raw.incorrect, 0);
      // The flag is set on any callback, whatever sampleId or status it reports.
      mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
          mSoundPoolReady = true;
        }
      });
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Frees the pool's native audio and loaded samples; the next game screen builds its own.
    if (mSoundPool != null) {
      mSoundPool.release();
      mSoundPool = null;
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Paired with the unregister in onPause, so cast broadcasts reach onCastMessage only while
    // this fragment is resumed.
    BusProvider.getInstance().register(this);
  }

  @Override public void onPause() {
    super.onPause();
    BusProvider.getInstance().unregister(this);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(STATE_CURRENT_SOLUTION, mCurrentSolution);
  }

  /**
   * Readable text color for the user's chosen color; computed in onCreateView and reused for the
   * snackbar text.
   */
  private int mTextColor;

  @SuppressLint("NewApi") @Override public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.frag_calculator, container, false);
    // Must run before any view field is used below; it fills them through the ViewInjector.
    ButterKnife.inject(this, v);

    // Used for the 500 ms buzzes on "incorrect" and "nextQuestion".
    mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

    ((MainActivity)getActivity()).getTintManager().setStatusBarTintEnabled(true);
    // A resource id of 0 or less leaves the status bar tint color unchanged.
    if (((MathDuelApplication) CastApplication.getInstance()).getUserColorResource() > 0) {
      ((MainActivity)getActivity()).getTintManager().setTintColor(
          getResources().getColor(((MathDuelApplication) CastApplication.getInstance()).getUserColorResource()));
    }

    // Restores the typed digits after recreation; on a first creation the field stays null and the
    // view keeps the layout's text.
    if (savedInstanceState != null) {
      mCurrentSolution = savedInstanceState.getString(STATE_CURRENT_SOLUTION);
      mTextViewSolution.setText(mCurrentSolution);
    }

    mButton0.setOnClickListener(mOnClickListenerNumbers);
    mButton1.setOnClickListener(mOnClickListenerNumbers);
    mButton2.setOnClickListener(mOnClickListenerNumbers);
    mButton3.setOnClickListener(mOnClickListenerNumbers);
    mButton4.setOnClickListener(mOnClickListenerNumbers);
    mButton5.setOnClickListener(mOnClickListenerNumbers);
    mButton6.setOnClickListener(mOnClickListenerNumbers);
    mButton7.setOnClickListener(mOnClickListenerNumbers);
    mButton8.setOnClickListener(mOnClickListenerNumbers);
    mButton9.setOnClickListener(mOnClickListenerNumbers);

    // Enter and clear go to this fragment's onClick, while the digits use the shared listener.
    mButtonEnter.setOnClickListener(this);
    mImageViewClear.setOnClickListener(this);

    // Converts the user color resource to hex and picks a text color that stays legible on it.
    mTextColor = MaterialColorHelper.getTextColorForBackground(MaterialColorHelper.getHexFromMaterialColorResource(
        getActivity(), ((MathDuelApplication) CastApplication.getInstance()).getUserColorResource()));

    mButton0.setTextColor(mTextColor);
    mButton1.setTextColor(mTextColor);
    mButton2.setTextColor(mTextColor);
    mButton3.setTextColor(mTextColor);
    mButton4.setTextColor(mTextColor);
    mButton5.setTextColor(mTextColor);
    mButton6.setTextColor(mTextColor);
    mButton7.setTextColor(mTextColor);
    mButton8.setTextColor(mTextColor);
    mButton9.setTextColor(mTextColor);

    mButtonEnter.setTextColor(mTextColor);

    // Long presses inject incoming broadcasts (outgoing false), so onCastMessage reacts as if the
    // cast side had sent them: 0 fakes "correct" with score 1234, Enter fakes "incorrect", and 5
    // fakes "gameEnded". Returning true consumes the long press, so no normal click follows.
    if (CastApplication.MOCK) {
      mButton0.setOnLongClickListener(new View.OnLongClickListener() {
        @Override public boolean onLongClick(View view) {

          Toast.makeText(getActivity(), "Sending Mock correct answer.", Toast.LENGTH_SHORT).show();

          BusProvider.getInstance().post(
              new CastBroadcast.Builder()
                  .outgoing(false)
                  .forEvent("correct")
                  .withString("score", "1234")
                  .build());
          return true;
        }
      });
      mButtonEnter.setOnLongClickListener(new View.OnLongClickListener() {
        @Override public boolean onLongClick(View view) {

          Toast.makeText(getActivity(), "Sending Mock incorrect answer.", Toast.LENGTH_SHORT).show();

          BusProvider.getInstance().post(
              new CastBroadcast.Builder()
                  .outgoing(false)
                  .forEvent("incorrect")
                  .build());
          return true;
        }
      });
      mButton5.setOnLongClickListener(new View.OnLongClickListener() {
        @Override public boolean onLongClick(View view) {

          Toast.makeText(getActivity(), "Sending Mock gameEnded event.", Toast.LENGTH_SHORT).show();

          BusProvider.getInstance().post(
              new CastBroadcast.Builder()
                  .outgoing(false)
                  .forEvent("gameEnded")
                  .withString("winnerName", "Pizza")
                  .withString("winnerScore", "1337")
                  .withString("yourScore", "50")
                  .build());
          return true;
        }
      });
    }

    return v;
  }

  //region Calculator.

  private void addToSolution(int i) {
    // Record event in google analytics.
    sendButtonAnalytics(String.valueOf(i));

    // Display the value.
    mCurrentSolution = mTextViewSolution.getText().toString() + String.valueOf(i);
    // The digit is appended to the shown text, not to the field: "12" then 3 gives "123". Leading
    // zeros stay ("0" then 7 gives "07"), and there is no length limit.
    mTextViewSolution.setText(mCurrentSolution);
  }

  /**
   * Sends a game/button event labelled with the digit, "clear" or "enter".
   */
  private void sendButtonAnalytics(String buttonValue) {
    CastApplication.getInstance().getTracker().send(new HitBuilders.EventBuilder()
        .setCategory("game")
        .setAction("button")
        .setLabel(buttonValue)
        .build());
  }

  /**
   * Enter posts the shown text as an outgoing "answer", an empty string if nothing is typed, and
   * leaves the text in place; clearing waits for the incoming verdict.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.imageViewClear:
        sendButtonAnalytics("clear");
        clearSolution(true);
        break;
      case R.id.buttonEnter:
        sendButtonAnalytics("enter");
        BusProvider.getInstance().post(
            new CastBroadcast.Builder()
                .outgoing(true)
                .forEvent("answer")
                .withString("answer", mTextViewSolution.getText().toString())
                .build());
        break;
    }
  }

  /**
   * Empties both the field and the display right away; the animated flag only controls the overlay
   * effect.
   */
  private void clearSolution(boolean animated) {

    mCurrentSolution = "";
    mTextViewSolution.setText("");
    if (animated) {
      int color = getResources().getColor(
          ((MathDuelApplication) CastApplication.getInstance()).getUserColorResource());
      // Center of the clear icon in the overlay's coordinates, the point the color grows from and
      // later collapses to.
      final Point p = TouchUtils.getLocationInView(mRevealView, mImageViewClear);
      // The previous run ended with a fade to alpha 0, so the overlay is made opaque again before
      // revealing.
      mRevealView.setAlpha(1f);
      // Grows a darker shade of the user color from half the icon's height over 340 ms, then fades
      // the overlay out over 300 ms.
      mRevealView.reveal(p.x, p.y, MaterialColorHelper.getDarkerShade(color),
          mImageViewClear.getHeight() / 2, 340, new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
              mRevealView.animate()
                  .alpha(0f).setDuration(300).setListener(new SimpleAnimatorListener() {
                      @Override
                      public void onAnimationEnd(Animator animator) {
                        // Collapses to transparent at radius 0 in 1 ms, which resets the overlay
                        // without visible motion while its alpha is 0.
                        mRevealView.hide(p.x, p.y, Color.TRANSPARENT, 0, 1, null);
                      }
                  })
                  .start();
            }
          });
    }
  }

  //endregion

  //region onCastMessage.

  @Subscribe public void onCastMessage(CastBroadcast broadcast) {
    LogWrap.l(broadcast.toString());

    // This fragment also receives its own outgoing answers on the bus; only incoming events are
    // acted on.
    if (broadcast.isOutGoing()) {
      return;
    }

    // Event names are compared ignoring case; any other event is only logged.
    if (broadcast.getEvent().equalsIgnoreCase("incorrect")) {
      clearSolution(true);
      mVibrator.vibrate(500);
      if (mSoundPool != null && mSoundPoolReady) {
        mSoundPool.play(mSoundIdIncorrect, mVolume, mVolume, 1, 0, 1f);
      }
    }
    else if (broadcast.getEvent().equalsIgnoreCase("correct")) {
      clearSolution(true);
      if (mSoundPool != null && mSoundPoolReady) {
        mSoundPool.play(mSoundIdCorrect, mVolume, mVolume, 1, 0, 1f);
      }
      // Shows the broadcast's score followed by " points." on a darker shade of the user color,
      // using the contrasting text color.
      Snackbar.with(getActivity())
          .text(broadcast.getData().optString("score") + " points.")
          .type(SnackbarType.MULTI_LINE)
          .color(MaterialColorHelper.getDarkerShade(
              getResources().getColor(((MathDuelApplication) CastApplication.getInstance()).getUserColorResource())))
          .textColor(mTextColor)
          .show(getActivity());
    }
    else if (broadcast.getEvent().equalsIgnoreCase("nextQuestion")) {
      // Animates only when there is text to clear; an empty entry is reset silently, and the
      // device buzzes either way.
      clearSolution(mTextViewSolution.getText().length() != 0);
      mVibrator.vibrate(500);
    }
  }

  //endregion
}
