/*
 * Drives the app from the home screen through Phone, whose step takes commands such as "tap
 * <image>", "cell i j", "back" and "restart" and returns the screen as "image" and "label" lines.
 * Each test launches anew, then checks that text, AndroidLauncher's static fields or the stored
 * preferences.
 */
package com.cydavia.game.popi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Game over, resume, ranking, share, sound, rate and quit, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * Pause and game-over rows: ranking, score and best, each an icon, a text background and a
	 * formatted label.
	 */
	static final String PANEL = "image pause_screen_ranking.png\nimage pause_screen_text_bg.png\nlabel %s\n"
			+ "image pause_screen_score.png\nimage pause_screen_text_bg.png\nlabel %s\n"
			+ "image pause_screen_best.png\nimage pause_screen_text_bg.png\nlabel %s\n";
	static final String RANKING = "image ranking_screen_world.png\nimage ranking_screen_text_bg.png\nlabel %s\n"
			+ "image ranking_screen_best.png\nimage ranking_screen_text_bg.png\nlabel %s\n";
	/**
	 * The chooser line for a PNG sent by SEND; the screenshot's file path follows it.
	 */
	static final String CHOOSER = "started android.intent.action.CHOOSER null null -> android.intent.action.SEND null image/png file://";

	Phone phone = new Phone();

	@Before
	public void launch() {
		phone.launch();
	}

	@Test
	public void gameOverKeepsTheBestScoreAndRanking() throws Exception {
		// One finished game of 10 is on record, so the 20 scored below has nothing above it and
		// ranks 1.
		AndroidLauncher.me.updateHighScore(1, 10);
		SavedBoard.save(1, 0, 1000, PlayTest.LAST_PAIR);
		phone.step("tap play_button.png");
		phone.step("tap resume_up.png");
		// The first tap selects the pair of 5s; the second pops it for 20 and leaves no group
		// while still under the 1000 target.
		phone.step("cell 9 9");
		String screen = phone.step("cell 9 9");
		assertTrue(screen, screen.contains("image gameover_screen_bg.png\n" + String.format(PANEL, 1, 20, 20)));
		assertTrue(phone.step("tap share_up.png").contains(CHOOSER));
		phone.step("tap home_up.png");
		screen = phone.step("tap play_button.png");
		assertTrue(screen, screen.contains("label Stage 1\nlabel Target 1000\n"));
		// The best score must outlive a restart, since onCreate reads highest_01 back from the
		// preferences.
		phone.step("restart");
		assertEquals(20, AndroidLauncher.highest_01);
		// The ranking panel shows the ranking stored by the last finished game and the best score.
		screen = phone.step("tap ranking_button.png");
		assertTrue(screen, screen.contains(String.format(RANKING, 1, 20)));
	}

	@Test
	public void savedGameResumesAfterRestartAndResetDropsIt() throws Exception {
		SavedBoard.save(2, 1500, 3000, PlayTest.BOARD);
		phone.step("tap play_button.png");
		String screen = phone.step("tap resume_up.png");
		assertTrue(screen, screen.contains("label Stage 2\nlabel Target 3000\n") && screen.endsWith(SavedBoard.board(PlayTest.BOARD)));
		// Popping the pair of 4s adds 20 for 1520, and the stars above fall, leaving '.' gaps.
		phone.step("cell 5 3");
		String played = phone.step("cell 5 3");
		String game = "label Stage 2\nlabel Target 3000\nlabel Best\nimage pause.png\nlabel 1520\n";
		String board = played.substring(played.indexOf("board\n"));
		assertTrue(played, played.contains(game) && board.contains("."));
		phone.step("tap pause.png");
		phone.step("tap home_up.png");
		phone.step("restart");
		screen = phone.step("tap play_button.png");
		// After going home and restarting, play offers the resume panel, so the played game was
		// stored.
		assertTrue(screen, screen.contains("image resume_screen_bg.png"));
		screen = phone.step("tap resume_up.png");
		assertTrue(screen, screen.contains(game) && screen.endsWith(board));
		phone.step("back");
		phone.step("tap home_up.png");
		phone.step("tap play_button.png");
		screen = phone.step("tap reset_up.png");
		assertTrue(screen, screen.contains("label Stage 1\nlabel Target 1000\nlabel Best\nimage pause.png\nlabel 0\n"));
		// Reset drops the stored game, so loadGame finds none.
		assertNull(AndroidLauncher.me.loadGame(1));
	}

	@Test
	public void rankingPanelShowsRankingAndBestUntilClosed() {
		// The ranking shown is that of the last finished game, not of the best: 300 has 500 above
		// it, so 2.
		AndroidLauncher.me.updateHighScore(1, 500);
		AndroidLauncher.me.updateHighScore(1, 300);
		String screen = phone.step("tap ranking_button.png");
		assertTrue(screen, screen.contains("image ranking_screen_bg.png\n" + String.format(RANKING, 2, 500)));
		screen = phone.step("tap close_up.png");
		assertFalse(screen, screen.contains("ranking_screen_bg.png"));
	}

	@Test
	public void shareStartsAChooserWithTheScreenshot() {
		phone.step("tap ranking_button.png");
		String screen = phone.step("tap share_up.png");
		assertTrue(screen, screen.contains(CHOOSER));
		// The path after the chooser line must name a written, non-empty file.
		String path = screen.substring(screen.indexOf(CHOOSER) + CHOOSER.length()).trim();
		assertTrue(path, path.endsWith("/newPopStarScreenShot.png") && new File(path).length() > 0);
	}

	@Test
	public void soundChoiceIsKeptAcrossStarts() {
		String screen = phone.step("tap sound_enable.png");
		assertTrue(screen, screen.contains("image sound_disabled.png") && !screen.contains("image sound_enable"));
		assertFalse(AndroidLauncher.playSound);
		// Stored as playsound, the choice stays off after the restart.
		screen = phone.step("restart");
		assertTrue(screen, screen.contains("image sound_disabled.png") && !screen.contains("image sound_enable"));
		screen = phone.step("tap sound_disabled.png");
		assertTrue(screen, screen.contains("image sound_enable.png") && !screen.contains("image sound_disabled"));
		assertTrue(AndroidLauncher.playSound);
	}

	@Test
	public void rateOpensTheMarketPage() {
		String screen = phone.step("tap rate.png");
		assertTrue(screen, screen.contains("started android.intent.action.VIEW market://details?id=com.cydavia.game.popi null\n"));
	}

	@Test
	public void backKeyOpensAndClosesPanelsAndQuits() {
		String screen = phone.step("back");
		assertTrue(screen, screen.contains("image quit_screen_bg.png"));
		screen = phone.step("tap close_up.png");
		assertFalse(screen, screen.contains("quit_screen_bg.png"));
		// A second back closes the quit panel that the first one opened.
		phone.step("back");
		assertFalse(phone.step("back").contains("quit_screen_bg.png"));
		phone.step("tap ranking_button.png");
		assertFalse(phone.step("back").contains("ranking_screen_bg.png"));
		phone.step("back");
		screen = phone.step("tap accept_up.png");
		assertTrue(screen, screen.endsWith("finishing\n"));
	}

	@Test
	public void gameWithoutAReadableSaveStartsNew() {
		assertNull(AndroidLauncher.me.loadGame(1));
		// Unparsable JSON makes loadGame return null, so play starts stage 1 with no resume panel.
		AndroidLauncher.me.getSharedPreferences("popipopi", Context.MODE_PRIVATE).edit().putString("game_1", "{broken").commit();
		assertNull(AndroidLauncher.me.loadGame(1));
		String screen = phone.step("tap play_button.png");
		assertTrue(screen, screen.contains("label Stage 1\nlabel Target 1000\n") && !screen.contains("resume_screen_bg"));
	}

	@Test
	public void rankingCountsTheFinishedScoresAbove() {
		AndroidLauncher.me.updateHighScore(1, 500);
		assertEquals("1", AndroidLauncher.ranking);
		AndroidLauncher.me.updateHighScore(1, 300);
		assertEquals("2", AndroidLauncher.ranking);
		// A tie is not above, so a second 500 ranks 1 again.
		AndroidLauncher.me.updateHighScore(1, 500);
		assertEquals("1", AndroidLauncher.ranking);
		// Two of the scores 500, 300, 500 beat 400, so its place is 3.
		assertEquals("3", AndroidLauncher.me.getRanking(1, 400));
		assertEquals(500, AndroidLauncher.highest_01);
		// Each type keeps its own list; type 2 has none, so any score ranks 1.
		assertEquals("1", AndroidLauncher.me.getRanking(2, 0));
	}
}
