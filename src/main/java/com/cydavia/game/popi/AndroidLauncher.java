package com.cydavia.game.popi;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity that runs the game. It keeps the sound choice, the saved games, the finished
 * scores, the best score and the ranking in the preferences file "popipopi".
 */
public class AndroidLauncher extends AndroidApplication {

	public static final String APP_PNAME = "com.cydavia.game.popi";
	private static final String PREFS = "popipopi";

	public static AndroidLauncher me;
	public static boolean homeScreen = true;
	public static boolean playSound = true;
	public static int highest_01 = 0;
	public static String ranking = "-";

	private MyGame game;
	private Sound clickSound, clickItemSound, boomSound, fireworkSound, clearStageSound,
			congratulationsSound, endGameSound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		SharedPreferences settings = getSharedPreferences(PREFS, MODE_PRIVATE);
		playSound = settings.getInt("playsound", 1) == 1;
		highest_01 = settings.getInt("highest_01", 0);
		ranking = settings.getString("ranking", "-");

		game = new MyGame();
		initialize(game, new AndroidApplicationConfiguration());

		clickSound = Gdx.audio.newSound(Gdx.files.internal("click.wav"));
		clickItemSound = Gdx.audio.newSound(Gdx.files.internal("click_item.wav"));
		boomSound = Gdx.audio.newSound(Gdx.files.internal("boom.wav"));
		fireworkSound = Gdx.audio.newSound(Gdx.files.internal("firework.wav"));
		clearStageSound = Gdx.audio.newSound(Gdx.files.internal("clear_stage.wav"));
		congratulationsSound = Gdx.audio.newSound(Gdx.files.internal("congratulations.wav"));
		endGameSound = Gdx.audio.newSound(Gdx.files.internal("end_game.wav"));
	}

	/** The back key pauses the game in play and opens or closes the quit panel at home. */
	@Override
	public void onBackPressed() {
		postRunnable(new Runnable() {
			@Override
			public void run() {
				if (homeScreen) {
					game.mainMenuScreen.showExitScreen();
				} else {
					game.playScreenType01.showPauseScreen();
				}
			}
		});
	}

	//
	// Sounds
	//
	private void play(Sound sound) {
		if (playSound) {
			sound.play();
		}
	}

	/** With always, the click plays even while sound is off. */
	public void playClickSound(boolean always) {
		if (always) {
			clickSound.play();
		} else {
			play(clickSound);
		}
	}

	public void playClickItemSound() {
		play(clickItemSound);
	}

	public void playBoomSound() {
		play(boomSound);
	}

	public void playFireworkSound() {
		play(fireworkSound);
	}

	public void playClearStageSound() {
		play(clearStageSound);
	}

	public void playCongratulationsSound() {
		play(congratulationsSound);
	}

	public void playEndGameSound() {
		play(endGameSound);
	}

	//
	// Saved games
	//
	/** Keeps the game of this type; null removes it. */
	public void save(int type, JSONObject game) {
		SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
		if (game == null) {
			editor.remove("game_" + type);
		} else {
			editor.putString("game_" + type, game.toString());
		}
		editor.commit();
	}

	/** The saved game of this type, or null when there is none or it can't be read. */
	public JSONObject loadGame(int type) {
		String game = getSharedPreferences(PREFS, MODE_PRIVATE).getString("game_" + type, null);
		if (game == null) {
			return null;
		}
		try {
			return new JSONObject(game);
		} catch (JSONException ex) {
			return null;
		}
	}

	//
	// Scores
	//
	private JSONArray loadScores(int type) {
		try {
			return new JSONArray(getSharedPreferences(PREFS, MODE_PRIVATE).getString("scores_" + type, "[]"));
		} catch (JSONException ex) {
			return new JSONArray();
		}
	}

	/** The place of score among the finished games of this type: 1 plus the scores above it. */
	public String getRanking(int type, int score) {
		JSONArray scores = loadScores(type);
		int place = 1;
		for (int i = 0; i < scores.length(); i++) {
			if (scores.optInt(i) > score) {
				place++;
			}
		}
		return place + "";
	}

	/** Records a finished game's score, raises the best score when beaten and sets the ranking. */
	public void updateHighScore(int type, int score) {
		ranking = getRanking(type, score);
		SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
		editor.putString("scores_" + type, loadScores(type).put(score).toString());
		editor.putString("ranking", ranking);
		if (type == 1 && score > highest_01) {
			highest_01 = score;
			editor.putInt("highest_01", highest_01);
		}
		editor.commit();
	}
}
