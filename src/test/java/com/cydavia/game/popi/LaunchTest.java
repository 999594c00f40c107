/*
 * Starts the app through Phone and checks that the home screen lists its buttons in order: play,
 * ranking, sound on and rate.
 */
package com.cydavia.game.popi;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchShowsTheHomeScreen() {
		String screen = new Phone().launch();
		assertTrue(screen, screen.contains("image play_button.png\nimage ranking_button.png\nimage sound_enable.png\nimage rate.png\n"));
	}
}
