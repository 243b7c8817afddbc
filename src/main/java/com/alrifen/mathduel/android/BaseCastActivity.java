package com.alrifen.mathduel.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alrifen.mathduel.android.util.BusProvider;
import com.alrifen.mathduel.android.util.CastBroadcast;
import com.alrifen.mathduel.android.util.LogWrap;
import com.google.sample.castcompanionlibrary.cast.DataCastConsumer;
import com.google.sample.castcompanionlibrary.cast.DataCastManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that holds the shared cast manager: it lets the player pick a cast device, reports when
 * the receiver application is ready, and posts each message from the receiver on the bus as an
 * incoming CastBroadcast.
 */
public abstract class BaseCastActivity extends AppCompatActivity implements DataCastConsumer {

	protected DataCastManager mDataCastManager;

	public abstract int getContentView();

	/**
	 * Called when the receiver application has connected (true) or connecting failed (false).
	 */
	public abstract void onCastApplicationReady(boolean ready);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		mDataCastManager = CastApplication.getDataCastManager(this);
		mDataCastManager.addDataCastConsumer(this);
	}

	@Override
	protected void onDestroy() {
		mDataCastManager.removeDataCastConsumer(this);
		super.onDestroy();
	}

	public boolean isGMSReady() {
		return DataCastManager.checkGooglePlayServices(this);
	}

	/**
	 * Lists the cast devices that the manager finds; the one picked is selected.
	 */
	public void onShowCastSelectDialog() {
		new MaterialDialog.Builder(this)
				.title("Cast to")
				.items(mDataCastManager.getDeviceNames())
				.itemsCallback(new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
						mDataCastManager.selectDevice(text.toString());
					}
				})
				.show();
	}

	@Override
	public void onApplicationConnected() {
		onCastApplicationReady(true);
	}

	@Override
	public void onApplicationConnectionFailed() {
		onCastApplicationReady(false);
	}

	@Override
	public void onApplicationDisconnected() {
		LogWrap.l("Receiver application disconnected.");
	}

	@Override
	public void onMessageReceived(String message) {
		try {
			BusProvider.getInstance().post(new CastBroadcast(false, new JSONObject(message)));
		} catch (JSONException e) {
			LogWrap.l("Dropping a message that is not JSON: " + message);
		}
	}
}
