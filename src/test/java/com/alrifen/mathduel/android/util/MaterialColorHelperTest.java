/*
 * Checks the colour helpers against values worked out by hand.
 */
package com.alrifen.mathduel.android.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.alrifen.mathduel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialColorHelperTest {

	@Test
	public void textColourReadsOnTheBackground() {
		// #FFEB3B gives (255·299 + 235·587 + 59·114) / 1000 = 220, at least 128, so black; #3F51B5
		// gives 87, so white.
		assertEquals(Color.BLACK, MaterialColorHelper.getTextColorForBackground("#FFEB3B"));
		assertEquals(Color.WHITE, MaterialColorHelper.getTextColorForBackground("#3F51B5"));
	}

	@Test
	public void darkerShadeScalesEachComponentAndKeepsAlpha() {
		// 100, 200, 50 times 0.8 give 80, 160, 40; alpha 128 passes through unchanged.
		assertEquals(Color.argb(128, 80, 160, 40), MaterialColorHelper.getDarkerShade(Color.argb(128, 100, 200, 50)));
	}

	@Test
	public void hexIsSixDigitsWithLeadingZeros() {
		// %06X keeps the leading zero that a plain hex format would drop.
		assertEquals("#03A9F4", MaterialColorHelper.getHexFromMaterialColorResource(
				RuntimeEnvironment.getApplication(), R.color.material_light_blue));
	}
}
