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
		// The skin holds its font too, so that disposing the skin disposes the font.
		BitmapFont font = getFont(w, 2f);
		skin.add("default", font);
		skin.add("default", new LabelStyle(font, Color.WHITE));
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

	private static BitmapFont getFont(float w, float size) {
		BitmapFont font = new BitmapFont();
		font.getData().setScale(w / 720 * size);
		return font;
	}
}
