package com.alrifen.mathduel.android.util;

import android.content.Context;
import android.graphics.Color;

import com.alrifen.mathduel.android.R;

import java.util.Random;

/**
 * Picks the player's colour from the app's material palette and derives the colours shown with it.
 */
public class MaterialColorHelper {

	private static final int[] MATERIAL_COLORS = {
			R.color.material_red, R.color.material_pink, R.color.material_purple,
			R.color.material_deep_purple, R.color.material_indigo, R.color.material_blue,
			R.color.material_light_blue, R.color.material_cyan, R.color.material_teal,
			R.color.material_green, R.color.material_light_green, R.color.material_lime,
			R.color.material_yellow, R.color.material_amber, R.color.material_orange,
			R.color.material_deep_orange, R.color.material_brown, R.color.material_blue_grey};

	private static final Random RANDOM = new Random();

	/**
	 * Brightness (0 to 255) from which a background takes black text rather than white.
	 */
	private static final int BRIGHT_BACKGROUND = 128;

	private static final float DARKER_FACTOR = 0.8f;

	public static int getRandomMaterialColorResourceId() {
		return MATERIAL_COLORS[RANDOM.nextInt(MATERIAL_COLORS.length)];
	}

	/**
	 * The colour as "#RRGGBB", for example "#FF5722".
	 */
	public static String getHexFromMaterialColorResource(Context context, int colorResource) {
		return String.format("#%06X", 0xFFFFFF & context.getResources().getColor(colorResource));
	}

	/**
	 * Black on a bright background, white on a dark one, by the perceived brightness of "#RRGGBB".
	 */
	public static int getTextColorForBackground(String hex) {
		int color = Color.parseColor(hex);
		int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
		return brightness >= BRIGHT_BACKGROUND ? Color.BLACK : Color.WHITE;
	}

	/**
	 * The same hue, each component scaled to 80 %, alpha kept.
	 */
	public static int getDarkerShade(int color) {
		return Color.argb(Color.alpha(color),
				(int) (Color.red(color) * DARKER_FACTOR),
				(int) (Color.green(color) * DARKER_FACTOR),
				(int) (Color.blue(color) * DARKER_FACTOR));
	}
}
