package com.alrifen.mathduel.android.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message between the phone and the receiver: a JSON object whose "event" key names the event,
 * beside the event's strings. Outgoing broadcasts are sent to the receiver; the others came from it.
 */
public class CastBroadcast {

	public static final String KEY_EVENT = "event";

	private final boolean mOutGoing;
	private final JSONObject mData;

	/**
	 * @param data the whole message, its event under "event".
	 */
	public CastBroadcast(boolean outGoing, JSONObject data) {
		mOutGoing = outGoing;
		mData = data;
	}

	public String getEvent() {
		return mData.optString(KEY_EVENT);
	}

	public JSONObject getData() {
		return mData;
	}

	public boolean isOutGoing() {
		return mOutGoing;
	}

	@Override
	public String toString() {
		return (mOutGoing ? "outgoing " : "incoming ") + mData;
	}

	public static class Builder {

		private boolean mOutGoing;
		private final JSONObject mData = new JSONObject();

		public Builder outgoing(boolean outGoing) {
			mOutGoing = outGoing;
			return this;
		}

		public Builder forEvent(String event) {
			return withString(KEY_EVENT, event);
		}

		public Builder withString(String key, String value) {
			try {
				mData.put(key, value);
			} catch (JSONException e) {
				// Only a null key throws; the callers name every key.
				throw new IllegalArgumentException(e);
			}
			return this;
		}

		public CastBroadcast build() {
			return new CastBroadcast(mOutGoing, mData);
		}
	}
}
