/*
 * Runs one play mode on a 10x10 grid of squares (`squares`) and manages the level cycle around it.
 * `show` calls `initNewLevel`, which clears the stage and loads a saved game once, erasing it from
 * storage as it does. If no save exists it advances `playLogical` instead. It then rebuilds every
 * label, the pause and game-over panels and the HUD, and slides a level banner across the screen
 * before handing off to a resume or new-level callback. `render` refreshes the HUD from
 * `playLogical` each frame. `checkEndGame` detects a board with no playable square, bursts the
 * leftovers while a bonus banner slides past, and `boomEndStageCallback` then awards the bonus and
 * either starts the next level or shows game over.
 */
package com.cydavia.game.popi.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.cydavia.game.popi.AndroidLauncher;
import com.cydavia.game.popi.ButtonCustomize;
import com.cydavia.game.popi.Dimention;
import com.cydavia.game.popi.MyGame;
import com.cydavia.game.popi.SkinManager;
import com.cydavia.game.popi.engine.TableAccessor;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Passes the fixed mode value 1 to `BaseScreen` and fills in its layout, level-start and
 * end-of-stage steps for this mode.
 */
public class PlayScreenStyle1 extends BaseScreen {

	public PlayScreenStyle1(MyGame game) {
		super(game, 1);
	}

	/**
	 * Runs when the end-of-stage burst timeline finishes. The timeline registers four trigger
	 * kinds, but only COMPLETE does anything here; the others fall through the switch.
	 */
	TweenCallback boomEndStageCallback = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			switch (type) {
			case TweenCallback.COMPLETE:
				// The squares were already nulled in `squares` by `checkEndGame`, so this list is
				// the only remaining reference to them. Nulling it afterwards keeps a repeated
				// COMPLETE event from removing them twice.
				if (removeBtns != null) {
					for (int i = 0; i < removeBtns.size(); i++) {
						removeBtns.get(i).remove();
						removeBtns.get(i).clear();
					}
					removeBtns = null;
				}

				// The bonus uses `stage_remaining`, the leftover count stored in `checkEndGame`.
				// For example, 4 leftovers add `getBonus(4)` before the next level starts with
				// reset false.
				if (!playLogical.isGameOver()) {
					playLogical.addBonus(playLogical
							.getBonus(stage_remaining));
					initNewLevel(false);
				} else {
					showGameOver();
				}

				break;
			}
		}
	};

	@Override
	public void render(float delta) {
		super.render(delta);

		// Rewritten every frame, so score changes made elsewhere appear without explicit updates.
		// These label fields are recreated by `initNewLevel`, so `show` must have run before the
		// first `render`.
		lblScore.setText(playLogical.getCurrent_score() + "");
		lblLevel.setText("Stage " + playLogical.getCurrent_level());
		lblLevel.setAlignment(Align.center);
		lblLevel.setWrap(true);
		lblTarget.setText("Target " + playLogical.getTarget_score());
		lblTarget.setAlignment(Align.center);
		lblTarget.setWrap(true);
		lblBest.setText("Best");
		lblBestScore.setText(playLogical.getHigh_score() + "");
		lblBest.setAlignment(Align.center);
		lblBest.setWrap(true);
		lblBestScore.setAlignment(Align.center);
		lblBestScore.setWrap(true);

	}

	@Override
	public void show() {
		super.show();
		// Passing true means that, when no save exists, `playLogical.nextLevel` is told this is a
		// fresh start rather than a level advance.
		initNewLevel(true);
	}

	/**
	 * Builds the pause panel as nested tables: an outer background, a front panel, a first row
	 * with a ranking column on the left and score and best columns on the right, and a second row
	 * of resume, reset and home buttons. It reads `lblPopupRanking`, `lblPopupScore` and
	 * `lblPopupBest`, so those must already exist; `initNewLevel` creates them before calling this
	 * method.
	 */
	protected void initPauseScreen() {
		tbPauseBtns = new Table();
		tbPauseBtns.setSize(txPauseScreen.getWidth() * scale,
				txPauseScreen.getHeight() * scale);
		tbPauseBtns.setBackground(new TextureRegionDrawable(
				new TextureRegion(txPauseScreen)));
		// Starts one screen width to the left of the screen, outside the visible area.
		tbPauseBtns.setPosition(-w, 0);

		Table rPauseBg = new Table();
		rPauseBg.setSize(txPauseScreenFront.getWidth() * scale,
				txPauseScreenFront.getHeight() * scale);
		rPauseBg.setBackground(new TextureRegionDrawable(new TextureRegion(
				txPauseScreenFront)));
		tbPauseBtns.add(rPauseBg)
				.height(txPauseScreenFront.getHeight() * scale).center();

		// row 1
		Table rPause1 = new Table();
		Table rPause2 = new Table();

		// row 1 LeftRight
		Table rPause1Left = new Table();
		Table rPause1Right = new Table();

		// row 1 , left, right
		Table rPause1LeftRanking = new Table();
		Table rPause1RightScore = new Table();
		Table rPause1RightBest = new Table();

		Table rPause1LeftRankingTextBg = new Table();
		Table rPause1RightScoreTextBg = new Table();
		Table rPause1RightBestTextBg = new Table();

		rPause1LeftRanking.setSize(txPauseRanking.getWidth() * scale,
				txPauseRanking.getHeight() * scale);
		rPause1LeftRanking.setBackground(new TextureRegionDrawable(
				new TextureRegion(txPauseRanking)));

		rPause1RightScore.setSize(txPauseScore.getWidth() * scale,
				txPauseScore.getHeight() * scale);
		rPause1RightScore.setBackground(new TextureRegionDrawable(
				new TextureRegion(txPauseScore)));

		rPause1RightBest.setSize(txPauseBest.getWidth() * scale,
				txPauseBest.getHeight() * scale);
		rPause1RightBest.setBackground(new TextureRegionDrawable(
				new TextureRegion(txPauseBest)));

		rPause1LeftRankingTextBg.setSize(
				txPauseTextBg.getWidth() * scale,
				txPauseTextBg.getHeight() * scale);
		rPause1LeftRankingTextBg.setBackground(new TextureRegionDrawable(
				new TextureRegion(txPauseTextBg)));

		rPause1RightScoreTextBg.setSize(txPauseTextBg.getWidth()
				* scale, txPauseTextBg.getHeight() * scale);
		rPause1RightScoreTextBg.setBackground(new TextureRegionDrawable(
				new TextureRegion(txPauseTextBg)));

		rPause1RightBestTextBg.setSize(txPauseTextBg.getWidth()
				* scale, txPauseTextBg.getHeight() * scale);
		rPause1RightBestTextBg.setBackground(new TextureRegionDrawable(
				new TextureRegion(txPauseTextBg)));

		rPause1Left.add(rPause1LeftRanking)
				.height(txPauseRanking.getHeight() * scale).top();
		rPause1Left.row();
		rPause1Left.add(rPause1LeftRankingTextBg)
				.height(txPauseTextBg.getHeight() * scale).top();
		rPause1LeftRankingTextBg.add(lblPopupRanking).center();

		rPause1Right.row();
		rPause1Right.add(rPause1RightScore)
				.height(txPauseScore.getHeight() * scale).top();
		rPause1Right.row();
		rPause1Right.add(rPause1RightScoreTextBg)
				.height(txPauseTextBg.getHeight() * scale).top();
		// The label is the text box width minus a small padding and is right-aligned with that
		// padding on its right. The number therefore ends just inside the box edge.
		rPause1RightScoreTextBg
				.add(lblPopupScore)
				.width(txPauseTextBg.getWidth() * scale
						- SkinManager.getPaddingSmall(w)).right()
				.padRight(SkinManager.getPaddingSmall(w));
		rPause1Right.row();
		rPause1Right.add(rPause1RightBest).height(
				txPauseBest.getHeight() * scale);
		rPause1Right.row();
		rPause1Right.add(rPause1RightBestTextBg)
				.height(txPauseTextBg.getHeight() * scale).top();
		rPause1RightBestTextBg
				.add(lblPopupBest)
				.width(txPauseTextBg.getWidth() * scale
						- SkinManager.getPaddingSmall(w)).right()
				.padRight(SkinManager.getPaddingSmall(w));

		// With w = 720 and scale = 1, the row is 600 wide and each column is 720/2 − 120 = 240
		// wide.
		rPause1.setSize(w - 120.f * scale, w / 2.f);
		rPause1.add(rPause1Left).width(w / 2.f - 120 * scale).left().top();
		rPause1.add(rPause1Right).width(w / 2.f - 120 * scale).right().top();

		rPauseBg.add(rPause1).center()
				.padTop(2 * SkinManager.getPaddingNormal(w));
		rPauseBg.row();

		rPause2.setSize(w - 120.f * scale, txResumeUp.getHeight());
		rPause2.padTop(SkinManager.getPaddingNormal(w));
		// Width and height both come from the button texture's width, so each button is square.
		rPause2.add(btnResume).width(txResumeUp.getWidth() * scale)
				.height(txResumeUp.getWidth() * scale)
				.pad(SkinManager.getPaddingSmall(w)).expand()
				.padLeft(SkinManager.getPaddingBig(w));
		rPause2.add(btnReset).width(txResumeUp.getWidth() * scale)
				.height(txResumeUp.getWidth() * scale)
				.pad(SkinManager.getPaddingSmall(w)).expand();
		rPause2.add(btnHome).width(txResumeUp.getWidth() * scale)
				.height(txResumeUp.getWidth() * scale)
				.pad(SkinManager.getPaddingSmall(w)).expand()
				.padRight(SkinManager.getPaddingBig(w));

		rPauseBg.add(rPause2).center();

	}

	/**
	 * The order matters. `stage.clear` drops every actor from the previous level, so the board
	 * background, HUD container and banner are re-added below. The labels must be rebuilt before
	 * the panels that embed them.
	 */
	@Override
	protected void initNewLevel(boolean reset) {

		stage.clear();
		saveData = null;
		stage_remaining = 0;
		info = "";
		gameover = false;
		showFirework(0);
		stage.addActor(tbBoardBg);

		// The save is read and then immediately overwritten with null, so a saved game is restored
		// only once. Later levels fall through to `nextLevel`.
		JSONObject objData = AndroidLauncher.me
				.loadGame(playLogical.getType());
		AndroidLauncher.me.save(playLogical.getType(), null);

		if (objData != null) {
			// If reading level, score or target throws, the stack trace is printed, `saveData`
			// stays null and `playLogical` keeps its previous values. `nextLevel` is not called on
			// this path.
			try {
				int level = objData.getInt("level");
				int score = objData.getInt("score");
				int target = objData.getInt("target");
				saveData = objData.getJSONArray("data");
				playLogical.setCurrent_level(level);
				playLogical.setCurrent_score(score);
				playLogical.setTarget_score(target);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else {
			saveData = null;
			playLogical.nextLevel(reset);
		}

		// Banner text for the level intro, filled after the level and target have been settled by
		// either branch above.
		lblNewLevel.setText("Stage " + playLogical.getCurrent_level());
		lblNewTarget.setText("Target " + playLogical.getTarget_score());
		lblNewLevel.setStyle(ls);
		lblNewTarget.setStyle(lsBiggest);

		// The HUD and popup labels are recreated every level. `lblBonus` and `lblBonusScore` are
		// not recreated; they are only restyled below.
		lblScore = null;
		lblLevel = null;
		lblBest = null;
		lblBestScore = null;
		lblTarget = null;
		lblInfo = null;

		lblScore = new Label(playLogical.getCurrent_score() + "",
				skin);
		lblLevel = new Label("Stage " + playLogical.getCurrent_level(),
				skin);
		lblTarget = new Label("Target " + playLogical.getTarget_score(),
				skin);
		lblBest = new Label("Best", skin);
		lblBestScore = new Label(playLogical.getHigh_score() + "",
				skin);
		lblInfo = new Label(info, skin);
		lblPopupBest = new Label(playLogical.getHigh_score() + "", skin);
		lblPopupScore = new Label(playLogical.getCurrent_score() + "", skin);
		lblPopupRanking = new Label(playLogical.getRanking(), skin);
		lblGameOverBest = new Label("",skin);
		lblGameOverScore = new Label("",skin);
		lblGameOverRanking = new Label("",skin);
		
		lblScore.setAlignment(Align.center);
		lblScore.setWrap(true);
		lblLevel.setAlignment(Align.center);
		lblLevel.setWrap(true);
		lblTarget.setAlignment(Align.center);
		lblTarget.setWrap(true);
		lblBest.setAlignment(Align.center);
		lblBest.setWrap(true);
		lblBestScore.setAlignment(Align.center);
		lblBestScore.setWrap(true);
		lblInfo.setAlignment(Align.center);
		lblInfo.setWrap(true);
		lblPopupBest.setAlignment(Align.right);
		lblPopupBest.setWrap(true);
		lblPopupScore.setAlignment(Align.right);
		lblPopupScore.setWrap(true);
		lblPopupRanking.setAlignment(Align.center);
		lblPopupRanking.setWrap(true);
		lblGameOverBest.setAlignment(Align.right);
		lblGameOverBest.setWrap(true);
		lblGameOverScore.setAlignment(Align.right);
		lblGameOverScore.setWrap(true);
		lblGameOverRanking.setAlignment(Align.center);
		lblGameOverRanking.setWrap(true);

		lblBest.setStyle(ls);
		lblBestScore.setStyle(ls);
		lblInfo.setStyle(ls);
		lblLevel.setStyle(ls);
		lblTarget.setStyle(ls);
		lblBonus.setStyle(ls);
		lblScore.setStyle(lsBiggest);
		lblBonusScore.setStyle(lsBiggest);
		lblPopupRanking.setStyle(lsPopupScore);
		lblPopupScore.setStyle(lsPopupScore);
		lblPopupBest.setStyle(lsPopupScore);
		lblGameOverBest.setStyle(lsPopupScore);
		lblGameOverScore.setStyle(lsPopupScore);
		lblGameOverRanking.setStyle(lsPopupScore);

		// Both panels embed the labels created just above, so these calls must come after them.
		initPauseScreen();
		initGameOverScreen();

		// init container

		Table table = new Table();
		table.defaults();
		table.pad(SkinManager.getPaddingSmall(w));
		table.setWidth(w);
		table.top().left();

		table.row();
		table.add(lblLevel).size(w / 4.f, lblBest.getHeight()).expandX();
		table.add(lblTarget).size(w / 2.f, lblBest.getHeight()).center().expandX();
		table.add(lblBest).size(w / 4.f, lblBest.getHeight()).expandX();

		table.row();
		table.add(btnPause).height(w / 15.f).center().padTop(SkinManager.getPaddingNormal(w)).expandX();
		table.add(lblScore).size(w / 3.f, lblBest.getHeight()).padTop(SkinManager.getPaddingNormal(w)).expandX();
		table.add(lblBestScore).padTop(SkinManager.getPaddingNormal(w)).expandX();

		container = new Table();
		container.setWidth(w);
		container.top();
		container.pad(0);
		// Placed at y = h, the screen height, with contents aligned to the top.
		container.setY(h);
		container.add(table);

		// add to stage
		stage.addActor(container);

		// Added last so the banner is drawn above the board and HUD.
		stage.addActor(tbNewLevel);

		// new level process
		Timeline tline = Timeline.createSequence();
		tline.push(Tween.set(tbNewLevel, TableAccessor.POSITION_X).target(w));
		tline.push(Tween.to(tbNewLevel, TableAccessor.POSITION_X, 1500).target(0));
		tline.pushPause(3000);
		tline.push(Tween.to(tbNewLevel, TableAccessor.POSITION_X, 1000).target(-w));
		tline.pushPause(1000);
		// `resumeCallback` runs only when saved board data was loaded; otherwise
		// `newLevelCallback` runs. Only COMPLETE is registered, so the chosen callback fires once,
		// after the banner has left.
		if (saveData != null)
			tline.setCallback(resumeCallback);
		else
			tline.setCallback(newLevelCallback);
		tline.setCallbackTriggers(TweenCallback.COMPLETE);

		tline.start(tweenManager);
	}

	@Override
	protected void checkEndGame() {
		if (isEndStage()) {
			paused = true;
			gameover = true;
			Timeline tlineRoot = Timeline.createParallel();
			Timeline tlineBonus = Timeline.createSequence();
			// The bonus banner enters from x = w over 2000, holds for 4000 and leaves to −w over
			// 1000, 7000 in total.
			tlineBonus.push(Tween.set(tbBonus, TableAccessor.POSITION_X).target(w));
			tlineBonus
					.push(Tween.to(tbBonus, TableAccessor.POSITION_X, 2000).target(0));
			tlineBonus.pushPause(4000);
			tlineBonus.push(Tween.to(tbBonus, TableAccessor.POSITION_X, 1000)
					.target(-w));

			// Collects every non-null cell. `stage_remaining` is the count, so a board with 4
			// leftovers shows "Remaining Blocks: 4" and a bonus of `getBonus(4)`.
			removeBtns = new ArrayList<ButtonCustomize>();
			for (int i = 0; i < 10; i++)
				for (int j = 0; j < 10; j++) {
					if (squares[i][j] != null)
						removeBtns.add(squares[i][j]);
				}

			stage_remaining = removeBtns.size();

			lblBonus.setText("Remaining Blocks: " + stage_remaining);
			lblBonusScore.setText("Bonus " + playLogical.getBonus(stage_remaining));

			Timeline tline = Timeline.createSequence();
			// Bursts start after 2000, with 100 between squares, followed by a final 3000 wait.
			// With 4 leftovers that is 2000 + 4 × (burst + 100) + 3000. The parallel root ends
			// when the longer of this and the banner ends.
			tline.pushPause(2000);
			// The stars left burst for nothing: only the bonus is added for them.
			addScore = 0;
			Dimention dimen;
			for (int i = 0; i < removeBtns.size(); i++) {
				dimen = removeBtns.get(i).getDimen();
				// Each cell is cleared in the grid before its burst is queued, so grid scans no
				// longer see the square while it animates. `removeBtns` keeps the actor until the
				// callback detaches it.
				squares[dimen.getI()][dimen.getJ()] = null;
				tline.push(buildSequenceBoom(removeBtns.get(i), false, false));
				tline.pushPause(100);
			}
			tline.setCallback(boomEndStageCallback);
			tline.setCallbackTriggers(TweenCallback.START
					+ TweenCallback.COMPLETE + TweenCallback.BACK_START
					+ TweenCallback.BACK_COMPLETE);
			tline.pushPause(3000);

			tlineRoot.push(tlineBonus);
			tlineRoot.push(tline);

			tlineRoot.start(tweenManager);

		}
	}

	/**
	 * Scans row by row and returns false at the first non-null square for which `friendNearly`
	 * holds. It returns true if none qualifies, including a completely empty grid, which then
	 * gives `stage_remaining` = 0.
	 */
	protected boolean isEndStage() {

		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 10; j++) {
				ButtonCustomize btn = squares[i][j];
				if (btn != null) {
					if (friendNearly(btn.getType(), btn.getDimen())) {
						return false;
					}
				}
			}
		return true;
	}

	/**
	 * No extra work after a new level starts in this mode.
	 */
	@Override
	protected void newLevelCallbackMore() {
		
	}
	/**
	 * No extra work on resume in this mode.
	 */
	@Override
	protected void resumeMore() {
		
	}

	/**
	 * No extra work on pause in this mode.
	 */
	@Override
	protected void pauseMore() {
		
	}
	/**
	 * Builds the game-over panel with the same nested layout and row textures as the pause panel.
	 * It uses the `lblGameOver*` labels and reset, share and home buttons instead, and also starts
	 * off-screen at x = −w.
	 */
	protected void initGameOverScreen() {
		tbGameOver = new Table();
		tbGameOver.setSize(txGOverScreen.getWidth() * scale,
				txGOverScreen.getHeight() * scale);
		tbGameOver.setBackground(new TextureRegionDrawable(
				new TextureRegion(txGOverScreen)));
		tbGameOver.setPosition(-w, 0);

		Table rGOverBg = new Table();
		rGOverBg.setSize(txGOverScreenFront.getWidth() * scale,
				txGOverScreenFront.getHeight() * scale);
		rGOverBg.setBackground(new TextureRegionDrawable(new TextureRegion(
				txGOverScreenFront)));
		tbGameOver.add(rGOverBg)
				.height(txGOverScreenFront.getHeight() * scale).center();

		// row 1
		Table rGOver1 = new Table();
		Table rGOver2 = new Table();

		// row 1 LeftRight
		Table rGOver1Left = new Table();
		Table rGOver1Right = new Table();

		// row 1 , left, right
		Table rGOver1LeftRanking = new Table();
		Table rGOver1RightScore = new Table();
		Table rGOver1RightBest = new Table();

		Table rGOver1LeftRankingTextBg = new Table();
		Table rGOver1RightScoreTextBg = new Table();
		Table rGOver1RightBestTextBg = new Table();

		rGOver1LeftRanking.setSize(txPauseRanking.getWidth() * scale,
				txPauseRanking.getHeight() * scale);
		rGOver1LeftRanking.setBackground(new TextureRegionDrawable(
				new TextureRegion(txPauseRanking)));

		rGOver1RightScore.setSize(txPauseScore.getWidth() * scale,
				txPauseScore.getHeight() * scale);
		rGOver1RightScore.setBackground(new TextureRegionDrawable(
				new TextureRegion(txPauseScore)));

		rGOver1RightBest.setSize(txPauseBest.getWidth() * scale,
				txPauseBest.getHeight() * scale);
		rGOver1RightBest.setBackground(new TextureRegionDrawable(
				new TextureRegion(txPauseBest)));

		rGOver1LeftRankingTextBg.setSize(
				txPauseTextBg.getWidth() * scale,
				txPauseTextBg.getHeight() * scale);
		rGOver1LeftRankingTextBg.setBackground(new TextureRegionDrawable(
				new TextureRegion(txPauseTextBg)));

		rGOver1RightScoreTextBg.setSize(txPauseTextBg.getWidth()
				* scale, txPauseTextBg.getHeight() * scale);
		rGOver1RightScoreTextBg.setBackground(new TextureRegionDrawable(
				new TextureRegion(txPauseTextBg)));

		rGOver1RightBestTextBg.setSize(txPauseTextBg.getWidth()
				* scale, txPauseTextBg.getHeight() * scale);
		rGOver1RightBestTextBg.setBackground(new TextureRegionDrawable(
				new TextureRegion(txPauseTextBg)));

		rGOver1Left.add(rGOver1LeftRanking)
				.height(txPauseRanking.getHeight() * scale).top();
		rGOver1Left.row();
		rGOver1Left.add(rGOver1LeftRankingTextBg)
				.height(txPauseTextBg.getHeight() * scale).top();
		rGOver1LeftRankingTextBg.add(lblGameOverRanking).center();

		rGOver1Right.row();
		rGOver1Right.add(rGOver1RightScore)
				.height(txPauseScore.getHeight() * scale).top();
		rGOver1Right.row();
		rGOver1Right.add(rGOver1RightScoreTextBg)
				.height(txPauseTextBg.getHeight() * scale).top();
		rGOver1RightScoreTextBg
				.add(lblGameOverScore)
				.width(txPauseTextBg.getWidth() * scale
						- SkinManager.getPaddingSmall(w)).right()
				.padRight(SkinManager.getPaddingSmall(w));

		rGOver1Right.row();
		rGOver1Right.add(rGOver1RightBest).height(
				txPauseBest.getHeight() * scale);
		rGOver1Right.row();
		rGOver1Right.add(rGOver1RightBestTextBg)
				.height(txPauseTextBg.getHeight() * scale).top();
		rGOver1RightBestTextBg
				.add(lblGameOverBest)
				.width(txPauseTextBg.getWidth() * scale
						- SkinManager.getPaddingSmall(w)).right()
				.padRight(SkinManager.getPaddingSmall(w));

		// Same sizing as the pause row: at w = 720 and scale = 1, the row is 600 wide and each
		// column is 240 wide.
		rGOver1.setSize(w - 120.f * scale, w / 2.f);
		rGOver1.add(rGOver1Left).width(w / 2.f - 120 * scale).left().top();
		rGOver1.add(rGOver1Right).width(w / 2.f - 120 * scale).right().top();

		rGOverBg.row();
		rGOverBg.add(rGOver1).center()
				.padTop(2 * SkinManager.getPaddingNormal(w));
		rGOverBg.row();

		rGOver2.setSize(w - 120.f * scale, txResumeUp.getHeight());
		rGOver2.padTop(SkinManager.getPaddingNormal(w));
		// Square buttons sized from the texture width, with large outer padding on the first
		// button's left and the last button's right.
		rGOver2.add(btnResetGOver).width(txResumeUp.getWidth() * scale)
				.height(txResumeUp.getWidth() * scale)
				.pad(SkinManager.getPaddingSmall(w)).expand()
				.padLeft(SkinManager.getPaddingBig(w));
		rGOver2.add(btnShareGOver).width(txResumeUp.getWidth() * scale)
				.height(txResumeUp.getWidth() * scale)
				.pad(SkinManager.getPaddingSmall(w)).expand();
		rGOver2.add(btnHomeGOver).width(txResumeUp.getWidth() * scale)
				.height(txResumeUp.getWidth() * scale)
				.pad(SkinManager.getPaddingSmall(w)).expand()
				.padRight(SkinManager.getPaddingBig(w));

		rGOverBg.add(rGOver2);

	}
}
