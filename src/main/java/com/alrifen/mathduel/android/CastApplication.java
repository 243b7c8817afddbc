/*
 * Holds process-wide state for the app: a static self reference, the default shared preferences, a
 * lazily built analytics tracker, and one cast data manager shared by every caller. onCreate
 * records the instance, loads preferences and replaces the static APP_ID and NAMESPACE with the
 * subclass's values. getDataCastManager builds the manager from those statics on first use, and
 * reInitDataCastManager rebuilds it under a new id. sendMessage serialises JSON and sends it on
 * the subclass namespace only while connected, otherwise it logs and drops the message.
 */
package com.alrifen.mathduel.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alrifen.mathduel.android.util.LogWrap;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.sample.castcompanionlibrary.cast.DataCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import java.io.IOException;

import org.json.JSONObject;

public abstract class CastApplication extends Application {

    /**
     * Default values only; onCreate overwrites both with the subclass's values.
     */
    public static String NAMESPACE = "urn:x-cast:NA.message";
    public static String APP_ID = "TEST_CAST_APP_ID";
    /**
     * Static, so every activity and context shares one manager; replaced whole by each
     * initDataCastManager call.
     */
    private static DataCastManager mCastMgr;

    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static CastApplication INSTANCE;

    public static boolean MOCK = false;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        Crashlytics.start(this);
        // Loaded in the base onCreate so a subclass can read getPrefs straight after calling
        // super.onCreate.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        APP_ID = getApplicationId();
        NAMESPACE = getNamespace();
    }

    abstract protected String getNamespace();

    abstract public String getApplicationId();

    public boolean shouldShowAds() {
        return true;
    }

    private Tracker mTracker;

    /**
     * Synchronized so that concurrent first calls create and configure a single tracker.
     */
    synchronized public Tracker getTracker(){
        if (mTracker == null){
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
            mTracker.enableAdvertisingIdCollection(true);
        }
        return mTracker;
    }

    public static CastApplication getInstance() {
        return INSTANCE;
    }

    public void reInitDataCastManager(String appId) {
        LogWrap.l(appId);
        // APP_ID is changed before rebuilding because initDataCastManager reads the static;
        // NAMESPACE is kept as it was.
        APP_ID = appId;
        initDataCastManager(this);
    }

    public static DataCastManager getDataCastManager(Context context) {
        // Built only once; later calls return the same manager whatever context they pass.
        if (mCastMgr == null) {
            initDataCastManager(context);
        }
        return mCastMgr;
    }

    private static void initDataCastManager(Context context) {
        mCastMgr = DataCastManager.initialize(context, APP_ID, NAMESPACE);
    }

    public void sendMessage(JSONObject object) {
        // Requires the manager to exist already, created through getDataCastManager or
        // reInitDataCastManager.
        if (mCastMgr.isConnected()) {
            try {
                // Uses getNamespace() instead of the static NAMESPACE; onCreate makes the two
                // equal.
                mCastMgr.sendDataMessage(object.toString(), getNamespace());

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (TransientNetworkDisconnectionException e) {
                e.printStackTrace();
            } catch (NoConnectionException e) {
                e.printStackTrace();
            }
        } else {
            LogWrap.l("Not connected to a device.  Dropping outgoing message.");
        }
    }

    private SharedPreferences mPrefs;

    public SharedPreferences getPrefs() {
        return mPrefs;
    }
}
