/*
 * Drives MainActivity through Robolectric as a player would, from the launcher intent to the
 * winner screen, with the shared DataCastManager both feeding receiver events through receive and
 * recording what the app sent in getSentMessages. setUp rebuilds that manager and clears the mock
 * flag before each test, so no connection, sent message or mode carries over, and tearDown winds
 * down the activity the test started. Helpers find the fragment in the placeholder, click by id
 * and idle the main looper after each step, and each test asserts one visible job together with
 * the messages it puts on the wire.
 */
package com.alrifen.mathduel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrifen.mathduel.android.fragment.CalculatorFragment;
import com.alrifen.mathduel.android.fragment.ReadyFragment;
import com.alrifen.mathduel.android.fragment.SetupFragment;
import com.alrifen.mathduel.android.fragment.WinnerFragment;
import com.alrifen.mathduel.android.util.MaterialColorHelper;
import com.alrifen.mathduel.android.view.MathDuelButton;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.google.sample.castcompanionlibrary.cast.DataCastManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's jobs, each from the app's start: MainActivity under MathDuelApplication, with the cast
 * stand-in playing the receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MathDuelApplication mApp;
	/**
	 * The same manager the activity uses; sent messages are listed in the order the app sent them.
	 */
	private DataCastManager mReceiver;
	/**
	 * Null until start runs; tearDown skips the lifecycle calls then.
	 */
	private ActivityController<MainActivity> mController;
	private MainActivity mActivity;

	@Before
	public void setUp() {
		// MOCK is static, so it is cleared here and in tearDown; otherwise later tests would start
		// in mock mode.
		CastApplication.MOCK = false;
		mApp = (MathDuelApplication) RuntimeEnvironment.getApplication();
		// The cast manager is static: each test gets a fresh one.
		mApp.reInitDataCastManager(mApp.getApplicationId());
		mReceiver = CastApplication.getDataCastManager(mApp);
	}

	@After
	public void tearDown() {
		CastApplication.MOCK = false;
		if (mController != null) {
			// Destroying the activity removes it as a cast consumer before the next setUp rebuilds
			// the manager.
			mController.pause().stop().destroy();
		}
	}

	/** Starts the launcher activity that the manifest names, as the launcher does. */
	private void start() {
		Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup runs create, start, post-create, resume and makes the activity visible; idle then
		// runs the work those steps posted, such as fragment transactions.
		mController = Robolectric.buildActivity(MainActivity.class, launch).setup();
		mActivity = mController.get();
		idle();
	}

	private void restart() {
		// A new activity reads only what was saved outside it, so tests use restart to check
		// preferences and recreate to check what survives a configuration change.
		mController.pause().stop().destroy();
		start();
	}

	private void recreate() {
		mController.recreate();
		// recreate makes a new activity instance, so the field is refreshed before shown reads it.
		mActivity = mController.get();
		idle();
	}

	private static void idle() {
		// Runs the tasks already posted to the main looper without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void wait(int seconds) {
		// Moves the main looper's clock forward by that many seconds, running delayed tasks that
		// fall due; the ripple and mock-mode tests need it to reach timed steps.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	private Fragment shown() {
		// The screen is whatever fragment sits in fragment_placeholder; the ad lives under
		// adFragment instead.
		return mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
	}

	private View view(int id) {
		// Ids are looked up only inside the shown screen, so a lookup fails once the screen has
		// changed.
		return shown().getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(int id) {
		// performClick runs the listener at once; idle then applies what it posted.
		view(id).performClick();
		idle();
	}

	private SharedPreferences prefs() {
		return mApp.getPrefs();
	}

	private int playerColor() {
		// The saved colour is a resource id, so it is resolved to a colour value before comparing
		// with backgrounds.
		return mApp.getResources().getColor(mApp.getUserColorResource());
	}

	private static int background(View view) {
		// Expects a plain ColorDrawable; any other background throws ClassCastException and fails
		// the test.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private void receive(String event, String... keysAndValues) throws JSONException {
		// Extras come in key, value pairs: receive("correct", "score", "10") builds
		// {"event":"correct","score":"10"}; an odd count indexes past the end and throws.
		JSONObject message = new JSONObject().put("event", event);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			message.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		// Handed to the manager as text, as a message from the receiver would be.
		mReceiver.receive(message.toString());
		idle();
	}

	private String lastSent() {
		List<String> sent = mReceiver.getSentMessages();
		// Throws when nothing has been sent, which fails the test.
		return sent.get(sent.size() - 1);
	}

	private void enterName(String name) {
		((TextView) view(R.id.editTextName)).setText(name);
	}

	/** Name, connect, pick the stand-in receiver: the ready screen opens. */
	private void connect() {
		enterName("Ada");
		click(R.id.textViewConnect);
		MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
		// Clicking position 0 runs the list callback with the first device name, which selects
		// that device.
		chooser.getListView().performItemClick(null, 0, 0);
		idle();
	}

	private void startGame() throws JSONException {
		start();
		connect();
		// The receiver's gameStarted event moves the ready screen to the calculator.
		receive("gameStarted");
	}

	private void endGame() throws JSONException {
		// Scores travel as strings, like every value in these messages.
		receive("gameEnded", "winnerName", "Pizza", "winnerScore", "1337", "yourScore", "50");
	}

	private SoundPool soundPool() {
		// Reads the shown fragment's private SoundPool by field name, so only screens with an
		// mSoundPool field can be checked this way.
		return ReflectionHelpers.getField(shown(), "mSoundPool");
	}

	private long vibrated() {
		// getMilliseconds reports the duration of the latest vibrate call, so each check sees only
		// that one.
		return shadowOf((Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	private boolean showsText(View view, String text) {
		// Depth-first search of the view tree for a TextView with exactly this text; partial
		// matches don't count.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (showsText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean snackbarShows(String text) {
		// Snackbars attach outside the screen fragment, so the search starts at the window's decor
		// view.
		return showsText(mActivity.getWindow().getDecorView(), text);
	}

	@Test
	public void startShowsSetupScreenAndDropsLeftoverSession() {
		// A device is selected before start, so the disconnected state after start shows the
		// leftover session was dropped.
		mReceiver.selectDevice(DataCastManager.RECEIVER_DEVICE_NAME);
		start();
		System.out.println("Screen shown: " + shown().getClass().getSimpleName());
		assertTrue(shown() instanceof SetupFragment);
		assertFalse(mReceiver.isConnected());
		Fragment ad = mActivity.getSupportFragmentManager().findFragmentById(R.id.adFragment);
		// With ads enabled, the ad fragment's view is an AdView rather than the empty View
		// AdFragment returns otherwise.
		assertTrue(ad.getView() instanceof AdView);
		assertEquals("Ad", ((AdView) ad.getView()).getText().toString());
	}

	@Test
	public void typedNameIsSavedAndShownAtNextStart() {
		start();
		enterName("Ada");
		// Saved as the text changes, with no button pressed.
		assertEquals("Ada", prefs().getString(MathDuelApplication.PREF_NAME, null));
		restart();
		assertEquals("Ada", text(R.id.editTextName));
	}

	@Test
	public void colourIsPickedSavedShownAndKept() {
		start();
		int first = prefs().getInt(MathDuelApplication.PREF_COLOR_RESOURCE, 0);
		// 0 is the default passed to getInt, so a non-zero value shows a colour was saved at the
		// first start.
		assertNotEquals(0, first);
		assertEquals(mApp.getResources().getColor(first), background(shown().getView()));

		click(R.id.textViewPickColor);
		// Compared with the newly saved colour, not with first, so a pick that repeats the old
		// colour still passes.
		int picked = prefs().getInt(MathDuelApplication.PREF_COLOR_RESOURCE, 0);
		assertEquals(mApp.getResources().getColor(picked), background(shown().getView()));

		restart();
		assertEquals(picked, prefs().getInt(MathDuelApplication.PREF_COLOR_RESOURCE, 0));
		assertEquals(mApp.getResources().getColor(picked), background(shown().getView()));
	}

	@Test
	public void connectWithoutNameShowsOnlyTheNoNameDialog() {
		start();
		click(R.id.textViewConnect);
		// The dialog fragment is found by its tag, and no connection, no message and no screen
		// change follow.
		assertNotNull(mActivity.getSupportFragmentManager().findFragmentByTag(SetupFragment.TAG_FRAG_NO_NAME_DIAG));
		assertFalse(mReceiver.isConnected());
		assertTrue(shown() instanceof SetupFragment);
		assertTrue(mReceiver.getSentMessages().isEmpty());
	}

	@Test
	public void connectSendsNameAndColourAndOpensReadyScreen() throws JSONException {
		start();
		connect();
		assertTrue(mReceiver.isConnected());
		String hex = MaterialColorHelper.getHexFromMaterialColorResource(mApp, mApp.getUserColorResource());
		List<String> sent = mReceiver.getSentMessages();
		// Exactly two messages, name first and colour second; the colour goes without its leading
		// #, so #03A9F4 is sent as 03A9F4.
		assertEquals(2, sent.size());
		assertEquals(new JSONObject().put("event", "nameChange").put("name", "Ada").toString(), sent.get(0));
		assertEquals(new JSONObject().put("event", "colorChange").put("color", hex.substring(1)).toString(), sent.get(1));
		assertTrue(shown() instanceof ReadyFragment);
		assertEquals(playerColor(), background(shown().getView()));
	}

	@Test
	public void readyTapTogglesAndSendsTheNewState() {
		start();
		connect();
		// A tap anywhere on the ready screen toggles the state.
		shown().getView().performClick();
		// The state is sent as the string "true" or "false", not as a JSON boolean.
		assertEquals("{\"event\":\"ready\",\"ready\":\"true\"}", lastSent());
		assertEquals("Ready !", text(R.id.textViewReadyStatus));
		assertEquals("waiting for  others", text(R.id.textViewReadyHint));
		assertEquals(View.VISIBLE, view(R.id.progressBar).getVisibility());
		assertEquals(View.GONE, view(R.id.viewReadyOverlay).getVisibility());

		shown().getView().performClick();
		assertEquals("{\"event\":\"ready\",\"ready\":\"false\"}", lastSent());
		assertEquals("Ready ?", text(R.id.textViewReadyStatus));
		assertEquals("tap when ready", text(R.id.textViewReadyHint));
		assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.viewReadyOverlay).getVisibility());

		// Set to ready again before recreate, so the restored screen must still read "Ready !".
		shown().getView().performClick();
		recreate();
		assertEquals("Ready !", text(R.id.textViewReadyStatus));
	}

	@Test
	public void backOnReadyScreenDisconnectsAndShowsSetup() {
		start();
		connect();
		// Back on the ready screen ends the cast session as well as leaving the screen.
		mActivity.onBackPressed();
		idle();
		assertFalse(mReceiver.isConnected());
		assertTrue(shown() instanceof SetupFragment);
	}

	@Test
	public void gameStartedShowsCalculatorHidesAdAndTintsStatusBar() throws JSONException {
		startGame();
		assertTrue(shown() instanceof CalculatorFragment);
		// The ad fragment stays added but hidden during play.
		assertTrue(mActivity.getSupportFragmentManager().findFragmentById(R.id.adFragment).isHidden());
		assertTrue(mActivity.getTintManager().isStatusBarTintEnabled());
		ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
		boolean tinted = false;
		// The tint view is found among the decor view's children by its colour, which must equal
		// the player colour.
		for (int i = 0; i < decor.getChildCount(); i++) {
			View child = decor.getChildAt(i);
			tinted |= child.getBackground() instanceof ColorDrawable && background(child) == playerColor();
		}
		assertTrue(tinted);
	}

	@Test
	public void keypadTypesClearsAndSendsTheAnswer() throws JSONException {
		startGame();
		assertTrue(view(R.id.button4) instanceof MathDuelButton);
		// A down touch alone vibrates for 100 ms, before any click.
		view(R.id.button4).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(100, vibrated());
		// The click sound is marked loaded so the played check below can succeed.
		shadowOf(soundPool()).notifyResourceLoaded(R.raw.click, true);
		click(R.id.button4);
		click(R.id.button2);
		// Digits append in tap order: 4 then 2 give 42.
		assertEquals("42", text(R.id.textViewSolution));
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.click));

		click(R.id.buttonEnter);
		assertEquals("{\"event\":\"answer\",\"answer\":\"42\"}", lastSent());

		// The ripple shows the reveal view, which fades out once it has grown.
		View reveal = view(R.id.reveal);
		view(R.id.imageViewClear).performClick();
		assertEquals("", text(R.id.textViewSolution));
		// Right after the clear the reveal is fully shown; one second of looper time later the
		// fade has finished.
		assertEquals(1f, reveal.getAlpha(), 0f);
		wait(1);
		assertEquals(0f, reveal.getAlpha(), 0f);

		click(R.id.buttonEnter);
		// An empty answer is still sent, as an empty string.
		assertEquals("{\"event\":\"answer\",\"answer\":\"\"}", lastSent());

		click(R.id.button7);
		// Typed digits survive recreation, and recreating keeps the cast connection.
		recreate();
		assertEquals("7", text(R.id.textViewSolution));
		assertTrue(mReceiver.isConnected());
	}

	@Test
	public void verdictsClearTheAnswerWithSoundVibrationAndScore() throws JSONException {
		startGame();
		shadowOf(soundPool()).notifyResourceLoaded(R.raw.correct, true);
		click(R.id.button4);
		// A correct verdict clears the answer, plays the correct sound and shows the score as "10
		// points.".
		receive("correct", "score", "10");
		assertEquals("", text(R.id.textViewSolution));
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.correct));
		assertTrue(snackbarShows("10 points."));

		click(R.id.button4);
		receive("incorrect");
		assertEquals("", text(R.id.textViewSolution));
		// 500 ms for a wrong answer against 100 ms for a key press.
		assertEquals(500, vibrated());
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.incorrect));

		// Cleared with the ripple only when there was text: the ripple shows the reveal view.
		View reveal = view(R.id.reveal);
		// One second lets the earlier ripple finish, so the reveal starts at alpha 0.
		wait(1);
		// Delivered without idle, so the reaction happens within the receive call.
		mReceiver.receive("{\"event\":\"nextQuestion\"}");
		// Nothing was typed, so nextQuestion leaves the reveal hidden.
		assertEquals(0f, reveal.getAlpha(), 0f);
		click(R.id.button4);
		mReceiver.receive("{\"event\":\"nextQuestion\"}");
		assertEquals("", text(R.id.textViewSolution));
		// With a digit typed, nextQuestion clears through the ripple and the reveal shows at full
		// alpha.
		assertEquals(1f, reveal.getAlpha(), 0f);
	}

	@Test
	public void backInGameDisconnectsAndShowsFreshSetup() throws JSONException {
		startGame();
		mActivity.onBackPressed();
		idle();
		assertFalse(mReceiver.isConnected());
		// No back-stack entries remain, so the setup screen is a fresh one rather than one popped
		// back to.
		assertEquals(0, mActivity.getSupportFragmentManager().getBackStackEntryCount());
		assertTrue(shown() instanceof SetupFragment);
	}

	@Test
	public void gameEndedShowsWinnerAndCountsTheGame() throws JSONException {
		startGame();
		endGame();
		assertTrue(shown() instanceof WinnerFragment);
		assertEquals("Pizza", text(R.id.textViewWinnerName));
		assertEquals("1337", text(R.id.textViewWinnerScore));
		assertEquals("You had 50 points", text(R.id.textViewYourScore));
		// The ad shows again on the winner screen.
		assertFalse(mActivity.getSupportFragmentManager().findFragmentById(R.id.adFragment).isHidden());
		// Each ended game adds one to PREF_END_COUNT in preferences.
		assertEquals(1, prefs().getInt(MathDuelApplication.PREF_END_COUNT, 0));
	}

	@Test
	public void everyTenthGameAsksForAReviewUntilReviewed() throws JSONException {
		start();
		// Games one to nine end with no dialog; the tenth brings the review prompt.
		for (int game = 1; game < 10; game++) {
			endGame();
		}
		assertNull(ShadowDialog.getLatestDialog());
		endGame();
		MaterialDialog review = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertTrue(review.isShowing());
		review.getActionButton(DialogAction.POSITIVE).performClick();
		idle();
		Intent store = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Accepting opens the app's store page through a market URI and records in preferences
		// that a review was left.
		assertEquals("market://details?id=com.alrifen.mathduel.android", store.getDataString());
		assertTrue(prefs().getBoolean(MathDuelApplication.PREF_HAS_LEFT_REVIEW, false));

		// Ten more games, the twentieth among them, bring no new dialog once the review flag is
		// set: the latest is still the accepted one.
		for (int game = 11; game <= 20; game++) {
			endGame();
		}
		assertSame(review, ShadowDialog.getLatestDialog());
	}

	@Test
	public void winnerTapAsksForRestartAndIncomingRestartShowsReady() throws JSONException {
		startGame();
		endGame();
		// Tapping the winner screen sends a restart request and shows progress until the receiver
		// answers.
		shown().getView().performClick();
		assertEquals("{\"event\":\"restart\"}", lastSent());
		assertEquals(View.VISIBLE, view(R.id.progressBar).getVisibility());
		// The receiver's restart reply moves the app to the ready screen.
		receive("restart");
		assertTrue(shown() instanceof ReadyFragment);
	}

	@Test
	public void mockModePlaysTheReceiver() {
		// In mock mode the app plays the receiver's part on timers, so connecting opens the ready
		// screen without a chooser.
		CastApplication.MOCK = true;
		start();
		enterName("Ada");
		click(R.id.textViewConnect);
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(shown() instanceof ReadyFragment);

		shown().getView().performClick();
		wait(3);
		shown().getView().performClick();
		wait(3);
		// Six seconds after the first tap the game has not begun; two more seconds bring the
		// calculator.
		assertTrue(shown() instanceof ReadyFragment);
		wait(2);
		assertTrue(shown() instanceof CalculatorFragment);

		// Long presses act as receiver events here: 0 a correct verdict worth 1234 points, Enter a
		// wrong one with its 500 ms vibration, 5 the end of the game with a fixed winner.
		view(R.id.button0).performLongClick();
		idle();
		assertTrue(snackbarShows("1234 points."));
		view(R.id.buttonEnter).performLongClick();
		idle();
		assertEquals(500, vibrated());
		view(R.id.button5).performLongClick();
		idle();
		assertEquals("Pizza", text(R.id.textViewWinnerName));
		assertEquals("1337", text(R.id.textViewWinnerScore));
		assertEquals("You had 50 points", text(R.id.textViewYourScore));

		shown().getView().performClick();
		wait(4);
		// The ready screen comes between four and five seconds after the tap on the winner screen.
		assertTrue(shown() instanceof WinnerFragment);
		wait(1);
		assertTrue(shown() instanceof ReadyFragment);
	}

	@Test
	public void screensGoThroughTheConfiguredTracker() throws JSONException {
		start();
		Tracker tracker = mApp.getTracker();
		assertEquals("UA-00000000-1", tracker.get("&tid"));
		// The &cd field holds the name sent with the latest screen hit, so each screen change must
		// send its own name.
		assertEquals("SetupScreen", tracker.get("&cd"));
		connect();
		assertEquals("ReadyScreen", tracker.get("&cd"));
		receive("gameStarted");
		assertEquals("GameScreen", tracker.get("&cd"));
		endGame();
		assertEquals("WinnerScreen", tracker.get("&cd"));
	}
}
