/*
 * Stand-in for the Cast Companion Library's data cast consumer (not served): what a
 * DataCastManager tells the app about its receiver application.
 */
package com.google.sample.castcompanionlibrary.cast;

public interface DataCastConsumer {

	void onApplicationConnected();

	void onApplicationConnectionFailed();

	void onApplicationDisconnected();

	void onMessageReceived(String message);
}
