package com.cydavia.game.popi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rules of one game: stage, score and target, the end-of-stage bonus and the saved form of
 * a game.
 */
public class PlayLogical {

	private final int type;
	private int current_score = 0;
	private int current_level = 0;
	private int target_score = 0;

	public PlayLogical(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public int getCurrent_score() {
		return current_score;
	}

	public void setCurrent_score(int current_score) {
		this.current_score = current_score;
	}

	public int getCurrent_level() {
		return current_level;
	}

	public void setCurrent_level(int current_level) {
		this.current_level = current_level;
	}

	public int getTarget_score() {
		return target_score;
	}

	public void setTarget_score(int target_score) {
		this.target_score = target_score;
	}

	/** With reset, stage 1 and score 0; without it, the next stage. Stage n's target is 2000n − 1000. */
	public void nextLevel(boolean reset) {
		if (reset) {
			current_level = 1;
			current_score = 0;
		} else {
			current_level++;
		}
		target_score = 2000 * current_level - 1000;
	}

	/** Adds one block's score; true only for the block that brings the score to the target. */
	public boolean addScoreOneBlock(int score) {
		boolean under = current_score < target_score;
		current_score += score;
		return under && current_score >= target_score;
	}

	/** The stage has ended under its target. */
	public boolean isGameOver() {
		return current_score < target_score;
	}

	public int getBonus(int remaining) {
		return remaining < 10 ? 2000 - 20 * remaining * remaining : 0;
	}

	public void addBonus(int bonus) {
		current_score += bonus;
	}

	public int getHigh_score() {
		return Math.max(AndroidLauncher.highest_01, current_score);
	}

	/** The place that the current score takes among the finished games of this type. */
	public String getRanking() {
		return AndroidLauncher.me.getRanking(type, current_score);
	}

	/** The game as {level, score, target, data}, with one {x, y, vl} a cell and vl −1 for an empty one. */
	public JSONObject saveGame(ButtonCustomize[][] squares) {
		try {
			JSONArray data = new JSONArray();
			for (int i = 0; i < 10; i++) {
				for (int j = 0; j < 10; j++) {
					JSONObject cell = new JSONObject();
					cell.put("x", i);
					cell.put("y", j);
					cell.put("vl", squares[i][j] == null ? -1 : squares[i][j].getType());
					data.put(cell);
				}
			}
			JSONObject game = new JSONObject();
			game.put("level", current_level);
			game.put("score", current_score);
			game.put("target", target_score);
			game.put("data", data);
			return game;
		} catch (JSONException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
