/*
 * Concrete application that supplies the cast id and its own namespace, and keeps the user's name,
 * color, winner-screen count and review flag in fields mirrored to shared preferences. onCreate
 * loads them after the base class has created the preferences. Each setter updates the field and
 * then commits the new value.
 */
package com.alrifen.mathduel.android;

import com.crashlytics.android.Crashlytics;

public class MathDuelApplication extends CastApplication {

    private static String productionAppId = "PRODUCTION_CAST_APP_ID";
    private static String erikTestAppId = "TEST_CAST_APP_ID";

    public static final String PREF_NAME = "name";
    public static final String PREF_COLOR_RESOURCE = "color";
    public static final String PREF_END_COUNT = "pref_end_count";
    public static final String PREF_HAS_LEFT_REVIEW = "pref_has_left_review";

    /**
     * Hides the base class's static field; getNamespace returns this value, which the base
     * onCreate copies into CastApplication.NAMESPACE.
     */
    public static final String NAMESPACE = "urn:x-cast:com.alrifen.mathduel.message";

    private String mUserName;
    private int mUserColorResource = 0;
    private int mWinnerScreenCounter;
    private boolean mHasLeftReview;

    @Override
    public void onCreate() {
        // Must come first, since the base onCreate creates the preferences that getPrefs returns.
        super.onCreate();
        Crashlytics.start(this);
        // When a key is absent, the defaults are an empty name, color resource 0, count 0 and no
        // review.
        mUserName = getPrefs().getString(PREF_NAME, "");
        mUserColorResource = getPrefs().getInt(PREF_COLOR_RESOURCE, 0);
        mWinnerScreenCounter = getPrefs().getInt(PREF_END_COUNT, 0);
        mHasLeftReview = getPrefs().getBoolean(PREF_HAS_LEFT_REVIEW, false);
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String getApplicationId() {
        // The base onCreate copies this into APP_ID, so the manager uses it unless
        // reInitDataCastManager supplies another id.
        return productionAppId;
    }

    public void setUserName(String userName){
        mUserName = userName;
        // commit() writes synchronously before returning.
        getPrefs().edit().putString(PREF_NAME, mUserName).commit();
    }


    public String getUserName(){
        return mUserName;
    }

    public void setUserColorResource(int colorResource){
        mUserColorResource = colorResource;
        getPrefs().edit().putInt(PREF_COLOR_RESOURCE, mUserColorResource).commit();
    }

    public int getUserColorResource(){
        return mUserColorResource;
    }

    public int getWinnerScreenCounter(){
        // Each call also increments and stores the count: a stored 4 returns and saves 5.
        getPrefs().edit().putInt(PREF_END_COUNT, ++mWinnerScreenCounter).commit();
        return mWinnerScreenCounter;
    }

    public boolean isHasLeftReview() {
        return mHasLeftReview;
    }

    public void setHasLeftReview(boolean hasLeftReview) {
        this.mHasLeftReview = hasLeftReview;
        getPrefs().edit().putBoolean(PREF_HAS_LEFT_REVIEW, mHasLeftReview).commit();
    }

}
