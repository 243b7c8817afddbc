/*
 * Checks in one run that the cast manager can be rebuilt for another receiver application id, and
 * that an outgoing message is dropped with a log line while no device is selected, then sent as
 * its JSON text once one is.
 */
package com.alrifen.mathduel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrifen.mathduel.android.util.CastBroadcast;
import com.google.sample.castcompanionlibrary.cast.DataCastManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CastApplicationTest {

	@Test
	public void sendsWhileConnectedDropsWhileNotAndReInitBindsTheNewAppId() {
		CastApplication app = CastApplication.getInstance();
		assertEquals("PRODUCTION_CAST_APP_ID", CastApplication.APP_ID);
		assertEquals(MathDuelApplication.NAMESPACE, CastApplication.NAMESPACE);

		app.reInitDataCastManager("NEW_APP_ID");
		// Fetched after the rebuild, so the assertion below reads the manager made for the new id.
		DataCastManager manager = CastApplication.getDataCastManager(app);
		assertEquals("NEW_APP_ID", manager.getApplicationId());

		JSONObject message = new CastBroadcast.Builder().outgoing(true).forEvent("ready").build().getData();
		app.sendMessage(message);
		// Nothing is selected yet, so the sent list stays empty and the log must hold the drop
		// message instead.
		assertTrue(manager.getSentMessages().isEmpty());
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			logged |= item.msg.equals("Not connected to a device.  Dropping outgoing message.");
		}
		assertTrue(logged);

		// Selecting the receiver device connects, so the same message now reaches the sent list.
		manager.selectDevice(DataCastManager.RECEIVER_DEVICE_NAME);
		app.sendMessage(message);
		assertEquals("{\"event\":\"ready\"}", manager.getSentMessages().get(0));
	}
}
