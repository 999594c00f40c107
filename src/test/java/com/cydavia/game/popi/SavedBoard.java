package com.cydavia.game.popi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Saves a game of type 1 in the form that the play screen resumes, with its rows top first. */
class SavedBoard {

	static void save(int level, int score, int target, String... rows) throws JSONException {
		JSONArray data = new JSONArray();
		for (int j = 0; j < 10; j++) {
			for (int i = 0; i < 10; i++) {
				char kind = rows[9 - j].charAt(i);
				data.put(new JSONObject().put("x", i).put("y", j).put("vl", kind == '.' ? -1 : kind - '0'));
			}
		}
		AndroidLauncher.me.save(1, new JSONObject().put("level", level).put("score", score)
				.put("target", target).put("data", data));
	}

	/** The board part of the Phone's print, rows top first. */
	static String board(String... rows) {
		return "board\n" + String.join("\n", rows) + "\n";
	}
}
