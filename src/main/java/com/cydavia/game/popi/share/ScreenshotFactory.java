/*
 * Copies the whole back buffer into a Pixmap and writes it as a PNG to the absolute path given.
 */
package com.cydavia.game.popi.share;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

/** Saves the current frame as a PNG. */
public class ScreenshotFactory {

	public static void saveScreenshot(String path) {
		Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(),
				Gdx.graphics.getBackBufferHeight());
		try {
			PixmapIO.writePNG(Gdx.files.absolute(path), pixmap);
		} finally {
			// Frees the Pixmap even when the write fails.
			pixmap.dispose();
		}
	}
}
