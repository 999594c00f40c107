package com.cydavia.game.popi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Fonts, paddings and offsets, sized by the screen width w. The fonts are libGDX's built-in font
 * scaled to the width, read against a 720-pixel-wide screen.
 */
public class SkinManager {

	public static Skin getSkin(float w) {
		Skin skin = new Skin();
		skin.add("default", new LabelStyle(getFont(w, 2f), Color.WHITE));
		return skin;
	}

	public static BitmapFont getBiggerFont(float w) {
		return getFont(w, 2.5f);
	}

	public static BitmapFont getBiggestFont(float w) {
		return getFont(w, 4f);
	}

	public static BitmapFont getPopupFont(float w, int size) {
		return getFont(w, 2f + size);
	}

	// Board offset in steps of h/25 above the bottom-most place, leaving room for the top bar.
	public static int getExtra(float w) {
		return 4;
	}

	public static float getPaddingBig(float w) {
		return w / 12;
	}

	public static float getPaddingNormal(float w) {
		return w / 36;
	}

	public static float getPaddingSmall(float w) {
		return w / 72;
	}

	// The info line's distance from the top of the screen, in label heights.
	public static float getLblInfoPosition(float w) {
		return 4;
	}

	// Before the first show w is still 0, and the font keeps the 720-wide size.
	private static BitmapFont getFont(float w, float size) {
		BitmapFont font = new BitmapFont();
		font.getData().setScale((w > 0 ? w : 720) / 720 * size);
		return font;
	}
}
