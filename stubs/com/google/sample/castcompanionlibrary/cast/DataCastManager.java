/*
 * Stand-in for the Cast Companion Library's DataCastManager (not served). It also plays the
 * Chromecast device and the game's receiver application, which are not rebuilt: it finds one
 * device, connects when that device is selected, keeps what the app sends (getSentMessages) and
 * hands messages to the app as if the receiver had sent them (receive).
 */
package com.google.sample.castcompanionlibrary.cast;

import android.content.Context;

import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataCastManager {

	/** The one device that the stand-in finds: the stand-in receiver. */
	public static final String RECEIVER_DEVICE_NAME = "Chromecast (stand-in receiver)";

	private final String mApplicationId;
	private final List<String> mNamespaces;
	private final List<DataCastConsumer> mConsumers = new CopyOnWriteArrayList<DataCastConsumer>();
	private final List<String> mSentMessages = new ArrayList<String>();
	private boolean mConnected;

	private DataCastManager(String applicationId, String... namespaces) {
		mApplicationId = applicationId;
		mNamespaces = Arrays.asList(namespaces);
	}

	/** A new manager bound to the receiver application applicationId and its namespaces. */
	public static DataCastManager initialize(Context context, String applicationId, String... namespaces) {
		return new DataCastManager(applicationId, namespaces);
	}

	/** Google Play services, which the cast library needs, is present here. */
	public static boolean checkGooglePlayServices(Context context) {
		return true;
	}

	public String getApplicationId() {
		return mApplicationId;
	}

	public void addDataCastConsumer(DataCastConsumer consumer) {
		mConsumers.add(consumer);
	}

	public void removeDataCastConsumer(DataCastConsumer consumer) {
		mConsumers.remove(consumer);
	}

	public List<String> getDeviceNames() {
		return Collections.singletonList(RECEIVER_DEVICE_NAME);
	}

	/** Connects to the named device and launches the receiver application on it. */
	public void selectDevice(String deviceName) {
		mConnected = RECEIVER_DEVICE_NAME.equals(deviceName);
		for (DataCastConsumer consumer : mConsumers) {
			if (mConnected) {
				consumer.onApplicationConnected();
			} else {
				consumer.onApplicationConnectionFailed();
			}
		}
	}

	public boolean isConnected() {
		return mConnected;
	}

	public void disconnect() {
		mConnected = false;
		for (DataCastConsumer consumer : mConsumers) {
			consumer.onApplicationDisconnected();
		}
	}

	public void sendDataMessage(String message, String namespace) throws IOException,
			TransientNetworkDisconnectionException, NoConnectionException {
		if (!mConnected) {
			throw new NoConnectionException();
		}
		if (!mNamespaces.contains(namespace)) {
			throw new IllegalArgumentException("Namespace not registered: " + namespace);
		}
		mSentMessages.add(message);
	}

	/** What the app sent to the receiver, in order. */
	public List<String> getSentMessages() {
		return mSentMessages;
	}

	/** Hands a message to the consumers as if the receiver had sent it. */
	public void receive(String message) {
		for (DataCastConsumer consumer : mConsumers) {
			consumer.onMessageReceived(message);
		}
	}
}
