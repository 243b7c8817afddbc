/*
 * Runs the phone side of a cast game, moving one placeholder container through setup, ready,
 * calculator and winner screens. On a fresh launch it ends any open session and shows setup. When
 * the cast app reports ready, it posts the user's name and color as outgoing broadcasts and adds
 * the ready screen under the back-stack name "setup". While resumed, bus events steer the flow:
 * outgoing events go to the application's sendMessage, and incoming gameStarted, gameEnded and
 * restart events swap screens and hide or show the ad fragment. Back from the calculator or ready
 * screen disconnects the session.
 */
package com.alrifen.mathduel.android;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;

import com.alrifen.mathduel.android.fragment.CalculatorFragment;
import com.alrifen.mathduel.android.fragment.ReadyFragment;
import com.alrifen.mathduel.android.fragment.SetupFragment;
import com.alrifen.mathduel.android.fragment.WinnerFragment;
import com.alrifen.mathduel.android.util.BusProvider;
import com.alrifen.mathduel.android.util.CastBroadcast;
import com.alrifen.mathduel.android.util.LogWrap;
import com.alrifen.mathduel.android.util.MaterialColorHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.otto.Subscribe;

public class MainActivity extends BaseCastActivity {

    public static final String TAG_FRAG_SETUP = "frag_setup";
    public static final String TAG_FRAG_CALCULATOR = "frag_calculator";
    public static final String TAG_FRAG_READY = "frag_ready";

    private Fragment mAdFragment;

    private SystemBarTintManager mTintManager;

    /**
     * Full display size in pixels; the screens receive half of each as a centre point, e.g.
     * 1080x1920 gives 540, 960.
     */
    private int mWidth;
    private int mHeight;

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mWidth = size.x;
        mHeight = size.y;

        mTintManager = new SystemBarTintManager(this);

        // Setup, ad lookup and the back-stack listener happen only when isGMSReady returns true.
        if (isGMSReady()){
            // Drops any session left from earlier so every launch begins at the setup screen. After
            // recreation the session stays, as the restored screens still use it.
            if (savedInstanceState == null && mDataCastManager.isConnected()){
                mDataCastManager.disconnect();
            }
            // After recreation the fragment manager restores the screens, so setup is added only
            // on a fresh start.
            if (savedInstanceState == null){
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_placeholder, SetupFragment.getInstance(), TAG_FRAG_SETUP).commit();
            }
            // Kept so it can be hidden during a game and shown again on the winner and restart
            // paths.
            mAdFragment = getSupportFragmentManager().findFragmentById(R.id.adFragment);
            getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        LogWrap.l("backstack count: " + getSupportFragmentManager().getBackStackEntryCount());
                        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                            if (mDataCastManager.isConnected()){
                            }

                        }
                    }
                }
            );
        }

    }

    public SystemBarTintManager getTintManager(){
        return mTintManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so bus events posted while paused are not delivered here,
        // outgoing ones included.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onCastApplicationReady(boolean ready) {
        if (ready){
            // Both broadcasts are outgoing, so they come back through onChromecastReceiverEvent
            // and are sent to the receiver; the color's hex string loses its first character via
            // substring(1).
            BusProvider.getInstance().post(new CastBroadcast.Builder().outgoing(true).forEvent("nameChange").withString("name", ((MathDuelApplication)CastApplication.getInstance()).getUserName()).build());
            BusProvider.getInstance().post(new CastBroadcast.Builder().outgoing(true).forEvent("colorChange").withString("color", MaterialColorHelper.getHexFromMaterialColorResource(this, ((MathDuelApplication)CastApplication.getInstance()).getUserColorResource()).substring(1)).build());
            onShowReadyFragment();
        }

    }

    private ReadyFragment mReadyFragment;

    /**
     * Added on top of setup rather than replacing it, under the back-stack name "setup", so
     * popping "setup" inclusively returns to the setup screen.
     */
    private void onShowReadyFragment() {
        mReadyFragment = ReadyFragment.getInstance(mWidth / 2, mHeight / 2, getResources().getColor(((MathDuelApplication) CastApplication.getInstance()).getUserColorResource()));
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_placeholder, mReadyFragment, MainActivity.TAG_FRAG_READY)
                .addToBackStack("setup").commit();
    }

    @Subscribe
    public void onChromecastReceiverEvent(CastBroadcast event) {
        LogWrap.l(event.getEvent() + " " + event.getData());
        // Outgoing events are forwarded to the cast device; other event names are matched
        // case-insensitively.
        if (event.isOutGoing()) {
            LogWrap.l("Sending outgoing message " + event.getData());
            CastApplication.getInstance().sendMessage(event.getData());
        } else if ("gameStarted".equalsIgnoreCase( event.getEvent())) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Null when the ready screen was never shown, in which case only the calculator is
            // added.
            if (mReadyFragment != null){
                transaction = transaction.remove(mReadyFragment);
            }
            transaction.hide(mAdFragment).add(R.id.fragment_placeholder, CalculatorFragment.getInstance(mWidth / 2, mHeight / 2, getResources().getColor(((MathDuelApplication) CastApplication.getInstance()).getUserColorResource())), MainActivity.TAG_FRAG_CALCULATOR).addToBackStack(null).commit();
        } else if ("gameEnded".equalsIgnoreCase(event.getEvent())) {
            // Pops back to before the ready screen, then the winner screen replaces setup,
            // registered under the calculator tag, with ads visible again.
            getSupportFragmentManager().popBackStackImmediate("setup", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().beginTransaction().show(mAdFragment).replace(R.id.fragment_placeholder, WinnerFragment.getInstance(event.getData().optString("winnerName"), event.getData().optString("winnerScore"), event.getData().optString("yourScore"), mWidth / 2, mHeight / 2, getResources().getColor(((MathDuelApplication) CastApplication.getInstance()).getUserColorResource())), MainActivity.TAG_FRAG_CALCULATOR).addToBackStack(null).commit();
        } else if ("restart".equalsIgnoreCase(event.getEvent())) {
            // Restart returns to setup, shows the ads again and adds a fresh ready screen.
            getSupportFragmentManager().popBackStackImmediate("setup", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().beginTransaction().show(mAdFragment).commit();
            onShowReadyFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Decided by whichever fragment currently sits in the placeholder.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder) instanceof CalculatorFragment) {
            if (mDataCastManager.isConnected()){
                mDataCastManager.disconnect();
            }
            // Clears every back-stack entry, then setup replaces the calculator under the tag
            // "setup_frag".
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_placeholder, SetupFragment.getInstance(), "setup_frag").commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder) instanceof ReadyFragment) {
            if (mDataCastManager.isConnected()){
                mDataCastManager.disconnect();
            }
            // Popping "setup" inclusively removes the ready screen and leaves setup showing.
            getSupportFragmentManager().popBackStackImmediate("setup", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // Any other screen gets the default back behaviour.
            super.onBackPressed();
        }
    }
}
