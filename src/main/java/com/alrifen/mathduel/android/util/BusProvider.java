package com.alrifen.mathduel.android.util;

import com.squareup.otto.Bus;

/**
 * The one Otto bus that every screen posts to and registers on.
 */
public class BusProvider {

	private static final Bus BUS = new Bus();

	public static Bus getInstance() {
		return BUS;
	}
}
