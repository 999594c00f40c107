/*
 * Plays the board through Phone: selecting and popping groups, falling stars, closing columns,
 * stage ends and the pause panel. Rows are written top first, so string k is row 9 − k, and "cell
 * i j" names column i, row j; a first tap marks a group with *, and a second tap pops it.
 */
package com.cydavia.game.popi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.graphics.Texture;

/** New game, select a group, pop a group, end of stage and pause. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	// No two touching stars share a kind, but for a column of 3s, a pair of 4s and a pair of 5s.
	static final String[] BOARD = {
			"3121212155",
			"3212121212",
			"3121212121",
			"3212121212",
			"3121212121",
			"3212141212",
			"3121242121",
			"3212121212",
			"3121212121",
			"3212121212" };

	// The pair of 5s is the only group.
	static final String[] LAST_PAIR = {
			"2121212155",
			"1212121212",
			"2121212121",
			"1212121212",
			"2121212121",
			"1212121212",
			"2121212121",
			"1212121212",
			"2121212121",
			"1212121212" };

	Phone phone = new Phone();

	@Before
	public void launch() {
		phone.launch();
	}

	/**
	 * Stores the stage, score, target and rows as the saved game and opens it through the resume
	 * panel.
	 */
	private String resume(int level, int score, int target, String... rows) throws Exception {
		SavedBoard.save(level, score, target, rows);
		phone.step("tap play_button.png");
		return phone.step("tap resume_up.png");
	}

	@Test
	public void newGameFillsTheBoard() {
		String screen = phone.step("tap play_button.png");
		assertTrue(screen, screen.contains("label Stage 1\nlabel Target 1000\nlabel Best\nimage pause.png\nlabel 0\nlabel 0\n"));
		// Every cell of a new board holds one of the kinds 1 to 5.
		assertTrue(screen, screen.matches("(?s).*board\n([1-5]{10}\n){10}"));
	}

	@Test
	public void tapSelectsTheWholeGroupOnly() throws Exception {
		resume(1, 0, 1000, BOARD);
		// Column 1, row 0 is a 2 with no like neighbour, so nothing is selected.
		String screen = phone.step("cell 1 0");
		assertFalse(screen, screen.contains("*") || screen.contains("blocks"));
		screen = phone.step("cell 0 4");
		// The ten 3s of column 0 are worth 500 before they are popped.
		assertTrue(screen, screen.contains("label 10 blocks : 500\n"));
		assertTrue(screen, screen.contains(SavedBoard.board("*121212155", "*212121212", "*121212121", "*212121212",
				"*121212121", "*212141212", "*121242121", "*212121212", "*121212121", "*212121212")));
		// Tapping another group moves the mark: only the pair of 5s is starred now.
		screen = phone.step("cell 9 9");
		assertTrue(screen, screen.contains("label 2 blocks : 20\n"));
		assertTrue(screen, screen.contains(SavedBoard.board("31212121**", "3212121212")));
	}

	@Test
	public void popScoresDropsAndClosesColumns() throws Exception {
		resume(1, 0, 1000, BOARD);
		phone.step("cell 5 3");
		String screen = phone.step("cell 5 3");
		// The pair of 4s gives 20, and the stars above them fall two rows.
		assertTrue(screen, screen.contains("image pause.png\nlabel 20\n"));
		assertTrue(screen, screen.contains(SavedBoard.board("31212.2155", "32121.1212", "3121212121", "3212121212",
				"3121212121", "3212121212", "3121212121", "3212121212", "3121212121", "3212121212")));
		phone.step("cell 0 0");
		phone.after = 60;
		screen = phone.step("cell 0 0");
		assertTrue(screen, screen.contains("image good_2.png"));
		screen = phone.step("wait 600");
		assertTrue(screen, screen.contains("image pause.png\nlabel 520\n"));
		// Once column 0 is empty, the columns right of it move one left, leaving column 9 empty;
		// the score is 20 + 500 = 520.
		assertTrue(screen, screen.contains(SavedBoard.board("1212.2155.", "2121.1212.", "121212121.")));
	}

	@Test
	public void stageEndsOverTheTargetWithTheBonus() throws Exception {
		// At 990 of 1000, with one row of seven stars left.
		resume(1, 990, 1000, "..........", "..........", "..........", "..........", "..........",
				"..........", "..........", "..........", "..........", "5512121...");
		phone.step("cell 0 0");
		phone.after = 20;
		String screen = phone.step("cell 0 0");
		assertTrue(screen, screen.contains("image level_clear.png"));
		screen = phone.step("wait 60");
		// Popping the 5s gives 1010 and leaves five stars with no group: bonus 2000 − 20·25 =
		// 1500.
		assertTrue(screen, screen.contains("label Remaining Blocks: 5\nlabel Bonus 1500\n"));
		screen = phone.step("wait 600");
		// Stage 2 starts at 1010 + 1500 = 2510 with target 3000 and a full board.
		assertTrue(screen, screen.contains("label Stage 2\nlabel Target 3000\nlabel Best\nimage pause.png\nlabel 2510\n"));
		assertTrue(screen, screen.matches("(?s).*board\n([1-5]{10}\n){10}"));
	}

	@Test
	public void stageEndedUnderTheTargetEndsTheGame() throws Exception {
		resume(1, 0, 1000, LAST_PAIR);
		phone.step("cell 9 9");
		// Popping the only group gives 20, under the 1000 target, so the game ends.
		String screen = phone.step("cell 9 9");
		assertTrue(screen, screen.contains("image gameover_screen_bg.png"));
		assertTrue(screen, screen.contains("label Stage 1\nlabel Target 1000\nlabel Best\nimage pause.png\nlabel 20\n"));
		screen = phone.step("tap reset_up.png");
		assertFalse(screen, screen.contains("image gameover_screen_bg.png"));
		assertTrue(screen, screen.contains("label Stage 1\nlabel Target 1000\nlabel Best\nimage pause.png\nlabel 0\n"));
	}

	@Test
	public void pauseResumesAndResets() throws Exception {
		resume(2, 1500, 3000, BOARD);
		String screen = phone.step("back");
		assertTrue(screen, screen.contains("image pause_screen_bg_front.png"));
		screen = phone.step("tap resume_up.png");
		assertFalse(screen, screen.contains("image pause_screen_bg_front.png"));
		phone.step("tap pause.png");
		// Reset from the pause panel starts a new stage 1 at 0 on a full board.
		screen = phone.step("tap reset_up.png");
		assertFalse(screen, screen.contains("image pause_screen_bg_front.png"));
		assertTrue(screen, screen.contains("label Stage 1\nlabel Target 1000\nlabel Best\nimage pause.png\nlabel 0\n"));
		assertTrue(screen, screen.matches("(?s).*board\n([1-5]{10}\n){10}"));
	}

	@Test
	public void homeAndBackReleasesTheTexturesOfTheScreenLeft() {
		phone.step("tap play_button.png");
		phone.step("tap pause.png");
		phone.step("tap home_up.png");
		int textures = Texture.getNumManagedTextures();
		phone.step("tap play_button.png");
		phone.step("tap resume_up.png");
		phone.step("tap pause.png");
		phone.step("tap home_up.png");
		// A second round must leave the count unchanged, so each screen left frees what it loaded.
		assertEquals(textures, Texture.getNumManagedTextures());
	}
}
