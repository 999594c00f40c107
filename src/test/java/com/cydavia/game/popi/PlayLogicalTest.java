/*
 * Checks PlayLogical without the app: stage targets, the bonus for stars left and the single block
 * that clears a stage.
 */
package com.cydavia.game.popi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules of a game: targets, the bonus and the stage clear. */
public class PlayLogicalTest {

	@Test
	public void eachStageAddsTwoThousandToTheTarget() {
		PlayLogical logic = new PlayLogical(1);
		// A reset drops the 700 set before it.
		logic.setCurrent_score(700);
		logic.nextLevel(true);
		assertEquals(1, logic.getCurrent_level());
		assertEquals(0, logic.getCurrent_score());
		assertEquals(1000, logic.getTarget_score());
		logic.nextLevel(false);
		// Stage 2: 2000·2 − 1000 = 3000.
		assertEquals(3000, logic.getTarget_score());
		logic.nextLevel(false);
		assertEquals(3, logic.getCurrent_level());
		assertEquals(5000, logic.getTarget_score());
	}

	@Test
	public void bonusShrinksWithTheStarsLeftAndEndsAtTen() {
		PlayLogical logic = new PlayLogical(1);
		assertEquals(2000, logic.getBonus(0));
		// 9 left gives 2000 − 20·81 = 380; from 10 on, 0.
		assertEquals(380, logic.getBonus(9));
		assertEquals(0, logic.getBonus(10));
	}

	@Test
	public void onlyTheBlockThatReachesTheTargetClearsTheStage() {
		PlayLogical logic = new PlayLogical(1);
		logic.nextLevel(true);
		logic.setCurrent_score(980);
		// 990 is still under 1000, so no clear, and the stage would end lost.
		assertFalse(logic.addScoreOneBlock(10));
		assertTrue(logic.isGameOver());
		assertTrue(logic.addScoreOneBlock(10));
		// Past the target, a further block reports no second clear.
		assertFalse(logic.addScoreOneBlock(10));
		assertFalse(logic.isGameOver());
		assertEquals(1010, logic.getCurrent_score());
	}

}
