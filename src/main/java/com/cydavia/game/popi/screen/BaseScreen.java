/*
 * Runs the shared board logic for a tile-popping game built on libGDX and the Universal Tween
 * Engine, with subclasses supplying the level rules. show() loads textures, fonts, button styles
 * and overlay tables, and a single listener on every tile first selects a connected same-type
 * group on the static 10x10 squares grid. A second tap inside the group pops its tiles one after
 * another through chained tween callbacks. After the last pop, boomCallback drops tiles down their
 * columns, moveLeft closes empty columns, shows a level-clear or praise banner and calls the
 * subclass's checkEndGame. The paused flag blocks taps while a sequence runs, and render advances
 * the three static tween managers every frame.
 */
package com.cydavia.game.popi.screen;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.cydavia.game.popi.AndroidLauncher;
import com.cydavia.game.popi.ButtonCustomize;
import com.cydavia.game.popi.Dimention;
import com.cydavia.game.popi.MyGame;
import com.cydavia.game.popi.Particle;
import com.cydavia.game.popi.ParticleFirework;
import com.cydavia.game.popi.PlayLogical;
import com.cydavia.game.popi.SkinManager;
import com.cydavia.game.popi.engine.ButtonAccessor;
import com.cydavia.game.popi.engine.LabelAccessor;
import com.cydavia.game.popi.engine.TableAccessor;
import com.cydavia.game.popi.share.ScreenshotFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseScreen implements Screen {

	/**
	 * Ratio of screen width to the background texture width, set in show(); overlay sizes are
	 * texture sizes multiplied by it, so a 1080 px wide screen with a 720 px texture gives 1.5.
	 */
	public static float scale = 0;
	/**
	 * One Stage shared by every screen instance: show() clears it and makes it the input
	 * processor, hide() clears it and dispose() disposes it.
	 */
	public static final Stage stage = new Stage();
	/**
	 * Indexed [column][row], with column 0 at the left and row 0 at the bottom, because gravity
	 * moves tiles toward smaller row numbers; null marks an empty cell.
	 */
	public static final ButtonCustomize[][] squares = new ButtonCustomize[10][10];
	/**
	 * Updated by 50 units per frame in render, so durations of tweens started here count in those
	 * units: a 600 duration lasts 12 frames whatever the frame rate.
	 */
	public static final TweenManager tweenManager = new TweenManager();
	/**
	 * Advanced by the real frame delta in seconds, so tweens started on it and on the notify
	 * manager use seconds, such as the 0.8f banner moves.
	 */
	public static final TweenManager tweenWarningManager = new TweenManager();
	public static final TweenManager tweenNotifyManager = new TweenManager();
	
	/**
	 * Atlas for all five tile types; the static styles below take their regions from it, so it
	 * must be loaded before any tile is built.
	 */
	protected static Texture txAll_star;	

	/**
	 * Fonts are assigned in show() from SkinManager according to screen width; the styles are
	 * static and so shared by every instance.
	 */
	public static final Label.LabelStyle ls = new Label.LabelStyle();
	public static final Label.LabelStyle lsBiggest = new Label.LabelStyle();
	public static final Label.LabelStyle lsPopupScore = new Label.LabelStyle();

	/**
	 * One style per tile type 1 to 5, each with an up region and a checked region; the checked
	 * region is shown while a tile belongs to the selected group.
	 */
	static final ImageButton.ImageButtonStyle style1 = new ImageButton.ImageButtonStyle();
	static final ImageButton.ImageButtonStyle style2 = new ImageButton.ImageButtonStyle();	
	static final ImageButton.ImageButtonStyle style3 = new ImageButton.ImageButtonStyle();
	static final ImageButton.ImageButtonStyle style4 = new ImageButton.ImageButtonStyle();
	static final ImageButton.ImageButtonStyle style5 = new ImageButton.ImageButtonStyle();

	protected MyGame game;

	protected PlayLogical playLogical;
	protected OrthographicCamera cam;
	protected SpriteBatch batch;

	protected Label lblScore, lblLevel, lblTarget, lblBest, lblBestScore, lblInfo;
	protected Label lblNewLevel, lblNewTarget;
	protected Label lblBonus,lblBonusScore;
	protected Label lblPopupBest, lblPopupScore, lblPopupRanking;
	protected Label lblGameOverBest, lblGameOverScore, lblGameOverRanking;
	protected Button btnPause, btnResume, btnReset, btnHome;
	protected Button btnResetGOver, btnHomeGOver, btnShareGOver;
	protected ArrayList<Particle> particles;
	protected ArrayList<ParticleFirework> particleFireworks;	

	protected Table container;
	/**
	 * tbPauseBtns and tbGameOver are never built in this class, yet the pause, game-over and
	 * resume paths use them, so a subclass has to assign them before those paths run.
	 */
	protected Table tbPauseBtns, tbGameOver, tbBoardBg, tbNewLevel;
	protected Table tbBonus;
	protected Table spGood,spLevelClear;
	/**
	 * item_width is the side of one square tile, w and h are the screen size, and extra is the
	 * vertical offset of the board's bottom edge.
	 */
	protected float item_width = 0, w, h, extra;
	/**
	 * paused gates taps on tiles and the pause button; both flags are set true in show() and
	 * cleared only when a board is filled or restored.
	 */
	protected boolean paused = false, gameover = false;

	/**
	 * Every texture here is loaded in show() and disposed in hide(), so show() has to run again
	 * before the screen can draw after being hidden.
	 */
	protected Texture 
	boomStar_01, boomStar_02, boomStar_03, boomStar_04, boomStar_05, 
	txPause, txPauseScreen, txPauseScreenFront,
	txHomeUp, txHomeDown, txResumeUp, txResumeDown, 
	txResetUp, txResetDown, txGOverScreen, txGOverScreenFront, 
	txShareUp, txShareDown, texture_bg, board_bg,
	txGood,txGood_2,txGood_3,txGood_4,txLevelClear, txPauseTextBg,
	txPauseRanking,txPauseScore,txPauseBest;

	/**
	 * The four praise banners that moveLeft picks from by the size of the popped group.
	 */
	protected TextureRegionDrawable trGood_1,trGood_2,trGood_3,trGood_4;

	protected int stage_remaining = 0;

	protected BitmapFont bmFont;
	protected BitmapFont bmBiggestFont;
	protected BitmapFont bmPopupFont;


	/**
	 * Number of firework bursts still to fire; FwTimerTask decrements it once per run and stops
	 * the timer at zero.
	 */
	private int total_firework;

	Timer fwTimer;
	FwTimerTask fwTimerTask;

	protected Skin skin;

	/**
	 * JSON array of objects with x, y and vl keys that resumeCallback turns back into tiles;
	 * entries with vl of -1 stay empty.
	 */
	protected JSONArray saveData = null;
	/**
	 * Copied into lblInfo on every frame, so assigning it is enough to change the on-screen text.
	 */
	protected String info = "";
	protected int totalItem = 100;
	/**
	 * The current selected group; null or empty means the next tap is treated as a first tap, and
	 * boomCallback sets it to null once a pop sequence ends.
	 */
	protected ArrayList<ButtonCustomize> removeBtns = null;
	/**
	 * The tile whose pop animation is running; the next callback removes it from the stage when
	 * its timeline completes.
	 */
	ButtonCustomize btnLastBoom = null;

	/**
	 * Points given for each tile of the current group, size times 5; popping all n tiles adds
	 * n*n*5, so a 4-tile group gives 20 per tile and 80 in total, matching the info text.
	 */
	protected int addScore = 0;

	/**
	 * The type is handed to PlayLogical, whose getType later picks the slot used for saving and
	 * for high scores.
	 */
	public BaseScreen(MyGame game, int type) {
		this.game = game;
		playLogical = new PlayLogical(type);		
	}

	/**
	 * Cancels any pending task and stops the timer before rescheduling, so a new request replaces
	 * the remaining bursts of an older one rather than adding to them; a number of 0 only stops
	 * the timer.
	 */
	protected void showFirework(int number){
		if (fwTimerTask != null) {
			fwTimerTask.cancel();
			fwTimerTask = null;
		}
		if (fwTimer == null) {
			fwTimer = new Timer();
		}
		fwTimer.stop();
		if (number==0) {
			return;
		}
		fwTimerTask = new FwTimerTask();
		// First burst after one second, then one each second; total_firework is set while the
		// timer is stopped, so the task cannot run with the old count.
		fwTimer.scheduleTask(fwTimerTask, 1, 1);
		total_firework = number;
		fwTimer.start();
	}

	protected abstract void initNewLevel(boolean reset);

	@Override
	public void render(float delta) {

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.setProjectionMatrix(cam.combined);

		batch.begin();
		
		// The background is stretched over the whole screen first so that fireworks, the stage and
		// the pop particles all draw on top of it.
		batch.draw(texture_bg, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// update and draw fireworks
		for(int i=0; i<particleFireworks.size(); i++) {

			// Each particle advances by a fixed 0.15 step per frame rather than by the frame
			// delta, so their speed follows the frame rate.
			particleFireworks.get(i).update(0.15f,batch);

			ParticleFirework pa = particleFireworks.get(i);

			if(pa.shouldRemove()) {
				particleFireworks.remove(i);

				// Stepping back one index keeps the element that slid into the removed slot from
				// being skipped.
				i--;

			}

		}		

		batch.end();

		// Fireworks are drawn before the stage and so appear behind the tiles, while the pop
		// particles below are drawn after it, on top.
		stage.act();
		stage.draw();

		batch.begin();


		// update and draw particles
		for(int i=0; i<particles.size(); i++) {

			particles.get(i).update(0.15f,batch);

			Particle pa = particles.get(i);

			if(pa.shouldRemove()) {				
				particles.remove(i);
				i--;

			} 

		}

		batch.end();

		// Laid out again every frame because the text length changes; lblInfo and lblBest must
		// already exist, since nothing in this class creates them.
		lblInfo.setText(info);
		lblInfo.setPosition((w-lblInfo.getWidth())/2, h - SkinManager.getLblInfoPosition(w)*lblBest.getHeight());
		lblInfo.setAlignment(Align.center);
		lblInfo.setWrap(true);


		// Only tweenManager uses a constant step of 50; the other two follow the real delta, which
		// is why the two sets of durations are in different units.
		BaseScreen.tweenManager.update(50);
		BaseScreen.tweenWarningManager.update(Gdx.graphics.getDeltaTime());
		BaseScreen.tweenNotifyManager.update(Gdx.graphics.getDeltaTime());

	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		AndroidLauncher.homeScreen = false;
		// Both flags start true so that taps are ignored until newLevelCallback or resumeCallback
		// fills the board and clears them.
		paused = true;
		gameover = true;
		// The stage is static, so actors from a previously shown screen are removed here.
		stage.clear();
		Gdx.input.setInputProcessor(stage);
		w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();

		skin = SkinManager.getSkin(w);
		// Board height equals w because the grid is 10 tiles of w/10; with w 1080, h 1920 and a
		// getExtra of 4 the board starts at 1920 - 1080 - 4*76.8 = 532.8.
		extra = h-w - SkinManager.getExtra(w)*(h/25);

		bmFont = SkinManager.getBiggerFont(w);
		bmBiggestFont = SkinManager.getBiggestFont(w);
		bmPopupFont = SkinManager.getPopupFont(w, 1);

		ls.font = bmFont;
		lsBiggest.font = bmBiggestFont;
		lsPopupScore.font = bmPopupFont;

		// On a 1080 px wide screen each tile is 108 px square.
		item_width = w/10;

		cam = new OrthographicCamera();
		cam.setToOrtho(false, w, h);

		batch = new SpriteBatch();

		texture_bg = new Texture("play_screen_bg.jpg");
		texture_bg.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		board_bg = new Texture("play_screen_board_bg.png");
		board_bg.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		scale = (float)Gdx.graphics.getWidth()/texture_bg.getWidth();


		// Accessors are registered before any tween targets a Button, Table or Label; without them
		// Tween.to cannot resolve these types.
		Tween.registerAccessor(Button.class, new ButtonAccessor());
		Tween.registerAccessor(Table.class, new TableAccessor());
		Tween.registerAccessor(Label.class, new LabelAccessor());


		txAll_star = new Texture("all_stars.png");
		txAll_star.setFilter(TextureFilter.Linear, TextureFilter.Linear);


		// Tile type k takes the 108 px square at x = (k-1)*108 on the top row of the atlas, and
		// its checked look comes from the same column one row down, so the atlas must be at least
		// 540 by 216 px.
		style1.up = new TextureRegionDrawable(new TextureRegion(txAll_star, 0, 0, 108, 108));
		style2.up = new TextureRegionDrawable(new TextureRegion(txAll_star, 108, 0, 108, 108));
		style3.up = new TextureRegionDrawable(new TextureRegion(txAll_star, 216, 0, 108, 108));
		style4.up = new TextureRegionDrawable(new TextureRegion(txAll_star, 324, 0, 108, 108));
		style5.up = new TextureRegionDrawable(new TextureRegion(txAll_star, 432, 0, 108, 108));

		style1.checked  = new TextureRegionDrawable(new TextureRegion(txAll_star, 0, 108, 108, 108));
		style2.checked  = new TextureRegionDrawable(new TextureRegion(txAll_star, 108, 108, 108, 108));
		style3.checked  = new TextureRegionDrawable(new TextureRegion(txAll_star, 216, 108, 108, 108));
		style4.checked  = new TextureRegionDrawable(new TextureRegion(txAll_star, 324, 108, 108, 108));
		style5.checked  = new TextureRegionDrawable(new TextureRegion(txAll_star, 432, 108, 108, 108));

		// Booms
		boomStar_01 = new Texture("boom_star_00.png");
		boomStar_01.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		boomStar_02 = new Texture("boom_star_01.png");
		boomStar_02.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		boomStar_03 = new Texture("boom_star_02.png");
		boomStar_03.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		boomStar_04 = new Texture("boom_star_03.png");
		boomStar_04.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		boomStar_05 = new Texture("boom_star_04.png");
		boomStar_05.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// End boom

		// Texture for pause screen & gameover screen
		txPause = new Texture("pause.png");
		txPause.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txPauseScreen = new Texture("pause_screen_bg_back.png");
		txPauseScreen.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txPauseScreenFront = new Texture("pause_screen_bg_front.png");
		txPauseScreenFront.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txGOverScreen = new Texture("pause_screen_bg_back.png");
		txGOverScreen.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txGOverScreenFront = new Texture("gameover_screen_bg.png");
		txGOverScreenFront.setFilter(TextureFilter.Linear, TextureFilter.Linear);


		txResumeUp = new Texture("resume_up.png");
		txResumeUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txResumeDown = new Texture("resume_down.png");
		txResumeDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txResetUp = new Texture("reset_up.png");
		txResetUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txResetDown = new Texture("reset_down.png");
		txResetDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txHomeUp = new Texture("home_up.png");
		txHomeUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txHomeDown = new Texture("home_down.png");
		txHomeDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);


		txShareUp = new Texture("share_up.png");
		txShareUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txShareDown = new Texture("share_down.png");
		txShareDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Texture for good, level clear
		txGood = new Texture("good.png");
		txGood.setFilter(TextureFilter.Linear, TextureFilter.Linear);	

		txGood_2 = new Texture("good_2.png");
		txGood_2.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txGood_3 = new Texture("good_3.png");
		txGood_3.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txGood_4 = new Texture("good_4.png");
		txGood_4.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Board texture
		txPauseRanking = new Texture("pause_screen_ranking.png");
		txPauseRanking.setFilter(TextureFilter.Linear, TextureFilter.Linear);	

		txPauseBest = new Texture("pause_screen_best.png");
		txPauseBest.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txPauseScore = new Texture("pause_screen_score.png");
		txPauseScore.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txPauseTextBg = new Texture("pause_screen_text_bg.png");
		txPauseTextBg.setFilter(TextureFilter.Linear, TextureFilter.Linear);


		trGood_1 = new TextureRegionDrawable(new TextureRegion(txGood));
		trGood_2 = new TextureRegionDrawable(new TextureRegion(txGood_2));
		trGood_3 = new TextureRegionDrawable(new TextureRegion(txGood_3));
		trGood_4 = new TextureRegionDrawable(new TextureRegion(txGood_4));

		// Parked at (w, h), off the visible area, until moveLeft moves it to mid-screen;
		// showGoodCallback parks it there again afterwards.
		spGood = new Table();
		spGood.debug();
		spGood.setSize(txGood.getWidth()*scale, txGood.getHeight()*scale);		
		spGood.setBackground(trGood_3);
		spGood.setScale(scale);
		spGood.setPosition(w, h);

		txLevelClear = new Texture("level_clear.png");
		txLevelClear.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		spLevelClear = new Table();
		spLevelClear.setSize(txLevelClear.getWidth()*scale, txLevelClear.getHeight()*scale);
		spLevelClear.setBackground(new TextureRegionDrawable(new TextureRegion(txLevelClear)));
		spLevelClear.setScale(scale);
		spLevelClear.setPosition(w, h);

		// Pause button

		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
		TextureRegion plRegion = new TextureRegion(txPause);
		TextureRegion plRegionDown = new TextureRegion(txPause);
		style.imageUp = new TextureRegionDrawable(plRegion);
		style.imageDown = new TextureRegionDrawable(plRegionDown);

		btnPause = new ImageButton(style);
		btnPause.addListener(pauseClickListener);

		//Resume button
		ImageButton.ImageButtonStyle resumeStyle = new ImageButton.ImageButtonStyle();
		TextureRegion resumeRegion = new TextureRegion(txResumeUp);
		TextureRegion resumeRegionDown = new TextureRegion(txResumeDown);
		resumeStyle.imageUp = new TextureRegionDrawable(resumeRegion);
		resumeStyle.imageDown = new TextureRegionDrawable(resumeRegionDown);

		btnResume = new ImageButton(resumeStyle);
		btnResume.addListener(resumeClickListener);

		//Reset button
		ImageButton.ImageButtonStyle resetStyle = new ImageButton.ImageButtonStyle();
		TextureRegion resetRegion = new TextureRegion(txResetUp);
		TextureRegion resetRegionDown = new TextureRegion(txResetDown);
		resetStyle.imageUp = new TextureRegionDrawable(resetRegion);
		resetStyle.imageDown = new TextureRegionDrawable(resetRegionDown);

		btnReset = new ImageButton(resetStyle);
		btnReset.addListener(resetClickListener);

		// Reset on game over
		btnResetGOver = new ImageButton(resetStyle);
		btnResetGOver.addListener(resetClickListener);

		//Home button
		ImageButton.ImageButtonStyle homeStyle = new ImageButton.ImageButtonStyle();
		TextureRegion homeRegion = new TextureRegion(txHomeUp);
		TextureRegion homeRegionDown = new TextureRegion(txHomeDown);
		homeStyle.imageUp = new TextureRegionDrawable(homeRegion);
		homeStyle.imageDown = new TextureRegionDrawable(homeRegionDown);

		btnHome = new ImageButton(homeStyle);
		btnHome.addListener(goHomeClickListener);

		// Home on game over
		btnHomeGOver = new ImageButton(homeStyle);
		btnHomeGOver.addListener(goHomeClickListener);

		//Share button on game over
		ImageButton.ImageButtonStyle shareStyle = new ImageButton.ImageButtonStyle();
		TextureRegion shareRegion = new TextureRegion(txShareUp);
		TextureRegion shareRegionDown = new TextureRegion(txShareDown);
		shareStyle.imageUp = new TextureRegionDrawable(shareRegion);
		shareStyle.imageDown = new TextureRegionDrawable(shareRegionDown);

		btnShareGOver = new ImageButton(shareStyle);
		btnShareGOver.addListener(shareClickListener);


		/////////////////////////////////////////// NEW LEVEL //////////////////////////////////////	

		// Board bg
		tbBoardBg = new Table();
		tbBoardBg.setSize(board_bg.getWidth()*scale, board_bg.getHeight()*scale);
		tbBoardBg.setBackground(new TextureRegionDrawable(new TextureRegion(board_bg)));
		// Placed at y = extra, the bottom edge of the grid, so the background lines up with the
		// rows that getStarItem positions.
		tbBoardBg.setPosition(0, extra);


		// New Level screen
		tbNewLevel = new Table();
		// Starts one screen width to the right of the visible area.
		tbNewLevel.setPosition(w, 0);
		tbNewLevel.setFillParent(true);

		lblNewLevel = new Label("Level 1", skin);
		lblNewLevel.setAlignment(Align.center);
		lblNewLevel.setWidth(w);

		lblNewTarget = new Label("Target 0", skin);
		lblNewTarget.setStyle(ls);
		lblNewTarget.setAlignment(Align.center);
		lblNewTarget.setWidth(w);

		tbNewLevel.row();
		tbNewLevel.add(lblNewLevel).padBottom(SkinManager.getPaddingBig(w)/2);
		tbNewLevel.row();
		tbNewLevel.add(lblNewTarget);

		//////////////// Bonus text screen////////////
		tbBonus =  new Table();
		tbBonus.setPosition(w, 0);
		tbBonus.setFillParent(true);

		lblBonus = new Label("Remaining Blocks", skin);
		lblBonus.setAlignment(Align.center);
		lblBonus.setWidth(w);

		lblBonusScore = new Label("0", skin);
		lblBonusScore.setAlignment(Align.center);
		lblBonusScore.setWidth(w);
		lblBonusScore.setStyle(ls);

		tbBonus.row();
		tbBonus.add(lblBonus).padBottom(SkinManager.getPaddingBig(w)/2);		
		tbBonus.row();
		tbBonus.add(lblBonusScore);		

		// Both lists are created here and render iterates them, so render must not run before
		// show().
		particles = new ArrayList<Particle>();
		particleFireworks = new ArrayList<ParticleFirework>();

		// This tile is added to the stage at cell (0, 0) but never stored in squares, so matching,
		// gravity and saving never see it.
		ButtonCustomize btn = getStarItem(0,0,-1);

		stage.addActor(btn);

		// The grid is static, so stale references from an earlier show are dropped here; the cells
		// are filled later by newLevelCallback or resumeCallback.
		for(int i = 0; i < 10; i++) {

			for(int j = 0; j < 10; j++) {

				squares[i][j] = null;

			}

		}

	}

	/**
	 * A value of -1 picks a random type with MathUtils.random(1, 5), which includes both ends; any
	 * other value is kept as the type, and values outside 1 to 5 fall back to the first style's
	 * look while still matching only tiles with the same number.
	 */
	protected ButtonCustomize getStarItem(int i, int j, int value){
		ButtonCustomize item1Btn = null;
		int vl = value;
		if (value!=-1) {
			vl = value;
		} else {
			vl = MathUtils.random(1, 5);	    					    				    					
		}
		switch (vl) {
		case 1:
			item1Btn = new ButtonCustomize(style1);
			break;
		case 2:
			item1Btn = new ButtonCustomize(style2);
			break;
		case 3:
			item1Btn = new ButtonCustomize(style3);
			break;
		case 4:
			item1Btn = new ButtonCustomize(style4);
			break;
		case 5:
			item1Btn = new ButtonCustomize(style5);
			break;
		default:
			item1Btn = new ButtonCustomize(style1);
			break;
		}						    				     

		item1Btn.setType(vl);
		item1Btn.setDimen(new Dimention(i,j));
		// Every tile shares one listener, which finds the tapped tile through event.getTarget().
		item1Btn.addListener(itemClickListener);
		item1Btn.setHeight(item_width);
		item1Btn.setWidth(item_width);
		item1Btn.setPosition(Dimention.getPositionX(item_width, i),Dimention.getPositionY(item_width, j, extra));
		return item1Btn; 
	}

	/**
	 * Emits 20 particles using the burst texture of the given type; the cast applies to w before
	 * the division, so a 1080 px screen gives particles 1080/23 = 46 px wide.
	 */
	protected void createParticles(float x, float y, int type) {

		int width = (int)w/23;

		for(int i=0; i<20; i++) {

			Particle pa = null;

			switch (type) {
			case 1:
				pa = new Particle(x, y, new Sprite(boomStar_01), width);
				break;

			case 2:
				pa = new Particle(x, y, new Sprite(boomStar_02), width);
				break;

			case 3:
				pa = new Particle(x, y, new Sprite(boomStar_03), width);
				break;

			case 4:
				pa = new Particle(x, y, new Sprite(boomStar_04), width);
				break;

			case 5:
				pa = new Particle(x, y, new Sprite(boomStar_05), width);
				break;

			default:
				pa = new Particle(x, y, new Sprite(boomStar_01), width);
				break;
			}

			particles.add(pa);
		}
	}

	/**
	 * Score labels made during pops wait here until boomCallback animates them, then move to the
	 * second list until showLabelScoreCallback parks them.
	 */
	List<Label> lstScoreAdded = new ArrayList<Label>();
	List<Label> lstScoreNeedRemove = new ArrayList<Label>();

	/**
	 * The label is shifted by half its current size so that it appears centred on the popped tile.
	 */
	protected Label createScoreLabel(float x, float y, int score){
		Label lblAddScore = new Label(score+"", skin);
		lblAddScore.setAlignment(Align.center);
		lblAddScore.setStyle(lsPopupScore);
		lblAddScore.setWrap(false);

		lblAddScore.setPosition(x-lblAddScore.getWidth()/2, y-lblAddScore.getHeight()/2);		
		stage.addActor(lblAddScore);

		return lblAddScore;
	}

	/**
	 * Returns true as soon as any in-bounds orthogonal neighbour holds a tile of the same type,
	 * ignoring the selected flags; top is row j+1 and bottom is row j-1.
	 */
	protected boolean friendNearly(int type, Dimention dimen) {
		//Check nearly items
		Dimention dmleft = new Dimention(dimen.getI()-1, dimen.getJ());
		Dimention dmtop = new Dimention(dimen.getI(), dimen.getJ()+1);
		Dimention dmright = new Dimention(dimen.getI()+1, dimen.getJ());
		Dimention dmbottom = new Dimention(dimen.getI(), dimen.getJ()-1);

		if (!dmleft.isOutBorder()) {
			ButtonCustomize btn = squares[dmleft.getI()][dmleft.getJ()];
			if (btn!=null && btn.getType() == type) {
				return true;
			}
		} 
		if (!dmtop.isOutBorder()) {
			ButtonCustomize btn = squares[dmtop.getI()][dmtop.getJ()];
			if (btn!=null&&btn.getType() == type) {
				return true;
			}
		} 
		if (!dmright.isOutBorder()) {
			ButtonCustomize btn = squares[dmright.getI()][dmright.getJ()];
			if (btn!=null&&btn.getType() == type) {
				return true;
			} 
		}
		if (!dmbottom.isOutBorder()) {
			ButtonCustomize btn = squares[dmbottom.getI()][dmbottom.getJ()];
			if (btn!=null&&btn.getType() == type) {
				return true;
			} 
		}  
		return false;
	}

	/* Get Item around */
	protected ArrayList<ButtonCustomize> getAround(int type, Dimention dimen){

		ArrayList<ButtonCustomize> btns = new ArrayList<ButtonCustomize>();

		//Check nearly items
		Dimention dmleft = new Dimention(dimen.getI()-1, dimen.getJ());
		Dimention dmtop = new Dimention(dimen.getI(), dimen.getJ()+1);
		Dimention dmright = new Dimention(dimen.getI()+1, dimen.getJ());
		Dimention dmbottom = new Dimention(dimen.getI(), dimen.getJ()-1);

		
		if (!dmleft.isOutBorder()) {
			ButtonCustomize btn = squares[dmleft.getI()][dmleft.getJ()];
			// The tile is marked before the recursion, so the neighbour's own search cannot come
			// back to it, which prevents endless recursion and duplicate entries.
			if (btn!=null&&btn.getType() == type && !btn.isSelected()) {
				btn.setSelected(true);
				btns.add(btn);
				ArrayList<ButtonCustomize> mores = getAround(type, btn.getDimen());
				for (ButtonCustomize btnx : mores) {
					btns.add(btnx);
				}
			} 
		} 
		if (!dmtop.isOutBorder()) {
			ButtonCustomize btn = squares[dmtop.getI()][dmtop.getJ()];
			if (btn!=null&&btn.getType() == type && !btn.isSelected()) {
				btn.setSelected(true);
				btns.add(btn);
				ArrayList<ButtonCustomize> mores = getAround(type, btn.getDimen());
				for (ButtonCustomize btnx : mores) {
					btns.add(btnx);
				}
			} 
		} 
		if (!dmright.isOutBorder()) {
			ButtonCustomize btn = squares[dmright.getI()][dmright.getJ()];
			if (btn!=null&&btn.getType() == type && !btn.isSelected()) {
				btn.setSelected(true);
				btns.add(btn);
				ArrayList<ButtonCustomize> mores = getAround(type, btn.getDimen());
				for (ButtonCustomize btnx : mores) {
					btns.add(btnx);
				}
			}
		}
		if (!dmbottom.isOutBorder()) {
			ButtonCustomize btn = squares[dmbottom.getI()][dmbottom.getJ()];
			if (btn!=null&&btn.getType() == type && !btn.isSelected()) {
				btn.setSelected(true);
				btns.add(btn);
				ArrayList<ButtonCustomize> mores = getAround(type, btn.getDimen());
				for (ButtonCustomize btnx : mores) {
					btns.add(btnx);
				}
			} 
		}

		return btns;
	}

	// Drop the items of each column down into the empty cells below them
	protected ArrayList<ButtonCustomize> getNeedMoves(){
		ArrayList<ButtonCustomize> needMoves = new ArrayList<ButtonCustomize>();
		for (int i = 0; i < 10; i++) {
			for (int j =0; j < 10; j++) {
				if (squares[i][j] == null) {
					ButtonCustomize[] btns = squares[i];
					boolean found_over = false;
					int step = 0;
					for (ButtonCustomize btn : btns) {
						if (btn!=null) {
							Dimention dm = btn.getDimen();
							if (dm.getJ()>j) {
								found_over = true;
								// The destination is written before the source is cleared; step is
								// at least 1 here, so the two cells always differ.
								squares[i][dm.getJ()-step] = btn;
								squares[i][dm.getJ()] = null;
								dm.setJ(dm.getJ()-step);
								// Stored in cells, and buildSequence turns it into a pixel
								// distance.
								btn.setNeed_move_down(step);//How much need to move down
								needMoves.add(btn);
							}
						} else {
							if (!found_over) {
								step++;
							} else {
								found_over = false;
								step++;
							}
						}
					}
				}
			}
		}

		return needMoves;
	}

	//Get All items at one col
	protected ArrayList<ButtonCustomize> getMoveColItem(int colIdx, int step){
		ArrayList<ButtonCustomize> needMoves = new ArrayList<ButtonCustomize>();
		if (colIdx + 1 != 10) {// out of border
			// Only the bottom cell is checked, which is enough because gravity has already
			// compacted every column.
			if (squares[colIdx+1][0] == null) {// still null column
				ArrayList<ButtonCustomize> more = getMoveColItem(colIdx+1, step+1);
				for(int x = 0; x < more.size(); x ++) {
					needMoves.add(more.get(x));
				}
			} else {
				ButtonCustomize[] btns = squares[colIdx+1];
				for (ButtonCustomize btn : btns) {
					if (btn!=null) {			
						btn.setNeed_move_left(0);
						Dimention dm = btn.getDimen();

						squares[dm.getI()-step][dm.getJ()] = btn;
						squares[dm.getI()][dm.getJ()] = null;

						dm.setI(dm.getI()-step);
						btn.setNeed_move_left(step);//How much need to move left

						needMoves.add(btn);
					}
				}
			}
		}

		return needMoves;
	}

	/**
	 * Called when a tap starts being handled and when the pause screen opens; resumeMore is called
	 * when a tap selects nothing and from the resume button.
	 */
	protected abstract void pauseMore();

	protected abstract void resumeMore();

	protected abstract void newLevelCallbackMore();

	/* When user clicked on an Item */
	private void showAnimation(){
		Timeline tLine = Timeline.createParallel();
		for(ButtonCustomize btn: removeBtns){
			btn.setChecked(true);
			tLine.push(Tween.to(btn, ButtonAccessor.POSITION_Y, 200).target(btn.getY()+btn.getHeight()/6).repeatYoyo(1, 0));
		}
		tLine.start(tweenManager);
	}

	/**
	 * Set when a group of six or more is popped and read by moveLeft to choose the praise banner;
	 * list_nearly_size keeps that group's size.
	 */
	boolean is_good = false;
	int list_nearly_size = 0;

	/* Mouse / finger out listener */
	public ClickListener itemClickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			is_good = false;
			ButtonCustomize btnClicked = (ButtonCustomize) event.getTarget();
			// Resets the tapped tile's checked look first; the group's tiles are checked again
			// below.
			btnClicked.setChecked(false);
			if(!paused) {
				// Set at once so further taps are ignored; the selection branches clear it again,
				// but a popping sequence keeps it until moveLeft or moveLeftCallback.
				paused = true;
				pauseMore();
				if (removeBtns!=null && !removeBtns.isEmpty()) {//User clicked on a selected item
					boolean isSecondClick = false;
					for(ButtonCustomize btn : removeBtns) {
						// Tiles are compared by grid position through isSame, so a tap on any tile
						// of the group counts as the second tap.
						if (btn.getDimen().isSame(btnClicked.getDimen())) {
							isSecondClick = true;
						}
					}

					if (isSecondClick) {
						// A group of six or more starts five firework bursts now; the praise
						// banner itself appears in moveLeft after the board settles.
						if (removeBtns.size()>=6) {
							is_good = true;
							list_nearly_size = removeBtns.size();
							showFirework(5);
						}						
						Timeline tline = Timeline.createSequence();
						// Popping starts with the group's first tile, and its cell is emptied
						// immediately so that getNeedMoves later ignores it; because a group has
						// at least two tiles, poppingCallback always finds another.
						btnLastBoom = removeBtns.remove(0);
						Dimention dmx = btnLastBoom.getDimen();
						squares[dmx.getI()][dmx.getJ()] = null;											
						tline.push(buildSequenceBoom(btnLastBoom, AndroidLauncher.playSound, true));						
						tline.pushPause(150);
						tline.setCallback(poppingCallback);
						// Several triggers are listed, but the callbacks act only on COMPLETE.
						tline.setCallbackTriggers(TweenCallback.START | TweenCallback.COMPLETE | TweenCallback.BACK_START | TweenCallback.BACK_COMPLETE);					
						tline.start(tweenManager);
					}  else {
						// The old group's selected flags are cleared before the new flood fill,
						// otherwise getAround would treat those tiles as already visited and skip
						// them.
						for (ButtonCustomize btn : removeBtns) {
							btn.setChecked(false);
							btn.setSelected(false);
						}
						removeBtns.clear();
						removeBtns = getAround(btnClicked.getType(), btnClicked.getDimen());
						if (removeBtns!=null && !removeBtns.isEmpty()) {
							AndroidLauncher.me.playClickItemSound();
							// A 3-tile group gives 15 points per tile, and the info text reads 3
							// blocks : 45.
							addScore = removeBtns.size()*5;
							info = removeBtns.size() + " blocks : " + (removeBtns.size()* removeBtns.size() * 5);
							showAnimation();
							// Input is opened again so that the second tap on the group can be
							// handled.
							paused = false;
						} else {
							paused = false;
							// The tap selected nothing, so resumeMore balances the earlier
							// pauseMore; removeBtns is now an empty list, so the next tap takes
							// the first-tap path.
							resumeMore();
						}
					}
				} else {//First time click on an item					
					removeBtns = getAround(btnClicked.getType(), btnClicked.getDimen());
					if (removeBtns!=null && !removeBtns.isEmpty()) {
						AndroidLauncher.me.playClickItemSound();
						addScore = removeBtns.size()*5;
						info = removeBtns.size() + " blocks : " + (removeBtns.size()* removeBtns.size() * 5);
						for (ButtonCustomize btn : removeBtns) {
							btn.setChecked(true);
						}
						showAnimation();
						paused = false;
					} else {
						paused = false;
						resumeMore();
					}
				}

			}

		}
	};

	/**
	 * Once the banner animation completes, the banner is parked off screen at (w, h).
	 */
	TweenCallback showGoodCallback = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween source) {
			switch (type) {
			case TweenCallback.COMPLETE:	
				spGood.setPosition(w, h);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * After the flashing finishes, the banner shrinks to a third of its size and slides so its x
	 * becomes w minus a third of its width: a 300 px wide banner ends 100 px wide at x = w - 100,
	 * over 0.8 s.
	 */
	TweenCallback showLevelClearCallback = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween source) {
			switch (type) {
			case TweenCallback.COMPLETE:

				Timeline tLevelClearLine = Timeline.createParallel();				

				tLevelClearLine.push(Tween.to(spLevelClear, TableAccessor.POSITION_X, 0.8f).target(w-spLevelClear.getWidth()/3));

				tLevelClearLine.push(Tween.to(spLevelClear, TableAccessor.HEIGHT, 0.8f).target(spLevelClear.getHeight()/3));
				tLevelClearLine.push(Tween.to(spLevelClear, TableAccessor.WIDTH, 0.8f).target(spLevelClear.getWidth()/3));

				tLevelClearLine.start(tweenNotifyManager);
				break;
			default:
				break;
			}

		}
	};


	/**
	 * Each completion removes the previous tile from the stage and pops the next one. For a 3-tile
	 * group, the tap pops tile 1 with this callback, its completion pops tile 2 with this callback
	 * again, and tile 2's completion pops tile 3 with boomCallback, which then removes tile 3.
	 */
	TweenCallback poppingCallback = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween source) {
			switch (type) {
			case TweenCallback.COMPLETE:
				if (btnLastBoom!=null) {
					btnLastBoom.remove();
					btnLastBoom.clear();
				}
				if (removeBtns!=null && !removeBtns.isEmpty()) {	

					btnLastBoom = removeBtns.remove(0);
					Dimention dmx = btnLastBoom.getDimen();
					squares[dmx.getI()][dmx.getJ()] = null;
					Timeline tline = Timeline.createSequence();
					tline.push(buildSequenceBoom(btnLastBoom, AndroidLauncher.playSound, true));

					tline.pushPause(150);

					// Keep popping until the last item, then finish with the boom callback
					if (removeBtns.size()>0) {					
						tline.setCallback(poppingCallback);
					} else {
						tline.setCallback(boomCallback);
					}

					tline.setCallbackTriggers(TweenCallback.START | TweenCallback.COMPLETE | TweenCallback.BACK_START | TweenCallback.BACK_COMPLETE);	
					tline.start(tweenManager);
				}
				break;
			default:
				break;
			}

		}
	};

	// This is when start a new game
	TweenCallback newLevelCallback = new TweenCallback() {		
		@Override
		public void onEvent(int type, BaseTween source) {
			switch (type) {
			case TweenCallback.COMPLETE:
				gameover = false;
				paused = false;
				is_good = false;
				// Flags from the last pop sequence are cleared so a new board does not show a
				// stale banner.
				is_level_clear = false;
				for(int i = 0; i < 10; i++) {
					int rowNum = 10;
					totalItem = 100;
					for(int j = 0; j < 10; j++) {
						squares[i][j] = null;
						if (rowNum>0&&totalItem>0){
							ButtonCustomize btn = getStarItem(i,j,-1);
							stage.addActor(btn);
							squares[i][j] = btn;
							totalItem = totalItem - 1;
							rowNum -= 1;
						}
					}
				}

				// lblInfo and tbBonus must already have been built, normally by the subclass.
				stage.addActor(lblInfo);
				stage.addActor(tbBonus);
				newLevelCallbackMore();
				break;
			default:
				break;
			}

		}
	};


	// This is when the game resume from outside
	TweenCallback resumeCallback = new TweenCallback() {		
		@Override
		public void onEvent(int type, BaseTween source) {
			switch (type) {
			case TweenCallback.COMPLETE:
				gameover = false;
				paused = false;	
				int i = 0;
				try {					
					for(i = 0; i < saveData.length(); i++) {
						
						JSONObject obj = saveData.getJSONObject(i);

						int x = obj.getInt("x");
						int y = obj.getInt("y");
						int vl = obj.getInt("vl");

						// Entries with vl of -1 are skipped, leaving their cells empty.
						if (vl!=-1) {
							squares[x][y] = null;					
							ButtonCustomize btn = getStarItem(x,y, vl);
							stage.addActor(btn);
							squares[x][y] = btn;
						}
					}
				} catch(Exception ex) {
					ex.printStackTrace();
					// Just rebuild list
					for(i = 0; i < 10; i++) {
						int rowNum = 10;
						totalItem = 100;
						for(int j = 0; j < 10; j++) {
							squares[i][j] = null;
							if (rowNum>0&&totalItem>0){
								ButtonCustomize btn = getStarItem(i,j,-1);
								stage.addActor(btn);
								squares[i][j] = btn;
								totalItem = totalItem - 1;
								rowNum -= 1;
							}
						}
					}
				}

				stage.addActor(lblInfo);
				// Unlike newLevelCallback, this path also adds tbPauseBtns to the stage.
				stage.addActor(tbPauseBtns);
				stage.addActor(tbBonus);
				newLevelCallbackMore();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Ends a pop sequence: the last tile and any leftovers are removed and removeBtns becomes null
	 * so the next tap is a first tap. The score labels then rise and fade on their own timeline,
	 * while gravity runs on a second one whose moveColCallback leads to moveLeft; when nothing
	 * falls, moveLeft is called directly.
	 */
	TweenCallback boomCallback = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween source) {
			switch (type) {
			case TweenCallback.COMPLETE:
				if (btnLastBoom!=null) {
					btnLastBoom.remove();
					btnLastBoom.clear();
				}

				if (removeBtns!=null) {
					for (int i = 0; i < removeBtns.size(); i++) {
						removeBtns.get(i).remove();
						removeBtns.get(i).clear();
					}
					removeBtns = null;
				}
				Timeline tline;
				if (!lstScoreAdded.isEmpty()) {
					tline = Timeline.createParallel();
					tline.pushPause(1500);
					//start move for label
					while (!lstScoreAdded.isEmpty()) {
						Label lblAdded = lstScoreAdded.remove(0);
						// Each label rises four label heights while fading out with easeInQuart: a
						// 40 px label ends 160 px higher.
						tline.push(Tween.to(lblAdded, TableAccessor.POSITION_Y, 2500).ease(TweenEquations.easeInQuart).target(lblAdded.getY()+ lblAdded.getHeight()*4));
						tline.push(Tween.to(lblAdded, TableAccessor.ALPHA, 2500).ease(TweenEquations.easeInQuart).target(0));
						lstScoreNeedRemove.add(lblAdded);
					}
					tline.setCallback(showLabelScoreCallback);
					tline.setCallbackTriggers(TweenCallback.COMPLETE);
					tline.start(tweenManager);
				}


				ArrayList<ButtonCustomize> btnMoves = getNeedMoves();
				if (btnMoves.size()>0) {
					tline = Timeline.createParallel();
					for (int i = 0; i < btnMoves.size(); i++) {				
						tline.push(buildSequence(btnMoves.get(i)));
					}				
					tline.setCallback(moveColCallback);
					tline.setCallbackTriggers(TweenCallback.START | TweenCallback.COMPLETE | TweenCallback.BACK_START | TweenCallback.BACK_COMPLETE);
					tline.start(tweenManager);
				} else {
					moveLeft();
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Labels are moved off screen and cleared of their actions and listeners rather than removed
	 * from the stage; System.gc is only a request to the runtime.
	 */
	TweenCallback showLabelScoreCallback = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween source) {
			switch (type) {
			case TweenCallback.COMPLETE:	
				while (!lstScoreNeedRemove.isEmpty()) {
					Label lbl = lstScoreNeedRemove.remove(0);
					lbl.setPosition(w, h);
					lbl.clear();
				}
				System.gc();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * The horizontal shift waits for gravity to finish because moveLeft judges a column empty only
	 * by its bottom cell.
	 */
	TweenCallback moveColCallback = new TweenCallback() {		
		
		@Override
		public void onEvent(int type, BaseTween source) {
			switch (type) {
			case TweenCallback.COMPLETE:
				moveLeft();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * The end of the last animation opens input and lets the subclass decide whether the game is
	 * over.
	 */
	TweenCallback moveLeftCallback = new TweenCallback() {		
		@Override
		public void onEvent(int type, BaseTween source) {
			switch (type) {
			case TweenCallback.COMPLETE:
				paused = false;	
				checkEndGame();			
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Becomes true when PlayLogical.addScoreOneBlock reports that the level is clear during pops,
	 * and stays true until moveLeft shows the level-clear banner.
	 */
	boolean is_level_clear = false;

	/**
	 * Collects the tiles of every column that must slide left, animates them together, then shows
	 * the level-clear or praise banner. The banner starts in this same call, so it plays alongside
	 * the slide, or right after checkEndGame when nothing has to move.
	 */
	private void moveLeft(){
		ArrayList<ButtonCustomize> needMoves = new ArrayList<ButtonCustomize>();
		for (int i = 0; i < 10; i++) {
			if (squares[i][0] == null) {//Whole col was empty
				// Column 9 has no column to its right to pull from.
				if (i< 9) {
					ArrayList<ButtonCustomize> more = getMoveColItem(i,1);
					for(int x = 0; x < more.size(); x ++) {
						needMoves.add(more.get(x));
					}
				}
			} 
		}

		if (needMoves.size()>0) {
			Timeline tline = Timeline.createParallel();
			for (int i = 0; i < needMoves.size(); i++) {				
				tline.push(buildSequenceLeft(needMoves.get(i)));
			}				
			tline.setCallback(moveLeftCallback);
			tline.setCallbackTriggers(TweenCallback.START | TweenCallback.COMPLETE | TweenCallback.BACK_START | TweenCallback.BACK_COMPLETE);
			tline.start(tweenManager);
		} else {
			paused = false;	
			checkEndGame();
		}

		// A cleared level takes precedence over praise for a large group; both also fire seven
		// bursts of fireworks.
		if (is_level_clear) {
			is_level_clear=false;
			AndroidLauncher.me.playClearStageSound();
			stage.addActor(spLevelClear);
			spLevelClear.setSize(txLevelClear.getWidth()*scale, txLevelClear.getHeight()*scale);
			// y = w + extra is the top edge of the board, so the banner appears just above the
			// grid.
			spLevelClear.setPosition((w-spLevelClear.getWidth())/2, w+extra);

			Timeline tLevelClearLine = Timeline.createSequence();
			tLevelClearLine.push(Tween.set(spLevelClear, TableAccessor.ALPHA).target(1));
			// push returns the timeline itself, so repeatYoyo applies to the whole sequence, which
			// plays forward and back ten more times; the COMPLETE callback fires once, after the
			// last repeat.
			tLevelClearLine.push(Tween.to(spLevelClear, TableAccessor.ALPHA, 0.1f).target(0)).repeatYoyo(10, 0);// Flashing					
			tLevelClearLine.push(Tween.set(spLevelClear, TableAccessor.ALPHA).target(1));		
			tLevelClearLine.setCallback(showLevelClearCallback);		
			tLevelClearLine.setCallbackTriggers(TweenCallback.COMPLETE);
			tLevelClearLine.start(tweenNotifyManager);
			showFirework(7);
		} else {
			if (is_good) {
				AndroidLauncher.me.playCongratulationsSound();
				
				// Size 6 shows trGood_1, 7 shows trGood_4, 8 shows trGood_3, and 9 or more shows
				// trGood_2.
				switch (list_nearly_size) {
				case 6:
					spGood.setBackground(trGood_1);
					break;
					
				case 7:
					spGood.setBackground(trGood_4);
					break;

				case 8:
					spGood.setBackground(trGood_3);
					break;
					
				default:
					if (list_nearly_size>=9) {
						spGood.setBackground(trGood_2);	
					}					
					break;
				}	
				
				stage.addActor(spGood);
				spGood.setPosition((w-spGood.getWidth())/2, h/2);

				Timeline tGoodline = Timeline.createSequence();
				Timeline tGoodlineParallel = Timeline.createParallel();

				// The banner fades in over 0.4 s, holds for 0.4 s, then moves to y = w + 2*extra
				// with easeInBack while fading out over 0.8 s.
				tGoodline.push(Tween.set(spGood, TableAccessor.ALPHA).target(0));
				tGoodline.push(Tween.to(spGood, TableAccessor.ALPHA, 0.4f).target(1));
				tGoodline.pushPause(0.4f);
				tGoodlineParallel.push(Tween.to(spGood, TableAccessor.POSITION_Y, 0.8f).ease(TweenEquations.easeInBack).target(w+extra*2));
				tGoodlineParallel.push(Tween.to(spGood, TableAccessor.ALPHA, 0.8f).target(0));
				tGoodline.push(tGoodlineParallel);
				tGoodline.setCallback(showGoodCallback);		
				tGoodline.setCallbackTriggers(TweenCallback.COMPLETE);
				tGoodline.start(tweenNotifyManager);
				showFirework(7);
			}
		}		

	}

	protected abstract void checkEndGame();

	/**
	 * Saves the score through the launcher before the overlay opens, and queues 20 bursts, one per
	 * second.
	 */
	protected void showGameOver(){
		gameover = true;
		AndroidLauncher.me.updateHighScore(playLogical.getType(), playLogical.getCurrent_score());
		showFirework(20);
		showGameOverScreen();		
	}	

	/**
	 * The x target works out to the current x and the y target to y minus need_move_down tile
	 * widths, tiles being square: at y 500 with 108 px tiles and a drop of 2 the tile ends at 284.
	 */
	protected Tween buildSequence(ButtonCustomize target){
		// Move down one Item
		return  Tween.to(target, ButtonAccessor.POSITION_XY, 600)
				.ease(TweenEquations.easeNone).target((target.getRight()-target.getWidth()), (target.getTop()-(target.getNeed_move_down()+1)* target.getWidth()));
	}


	/**
	 * Moves x left by need_move_left tile widths and keeps y unchanged.
	 */
	protected Tween buildSequenceLeft(ButtonCustomize target){
		// Move Left one Item
		return  Tween.to(target, ButtonAccessor.POSITION_XY, 500)
				.ease(TweenEquations.easeNone).target((target.getRight()-(target.getNeed_move_left()+1)* target.getWidth()), (target.getTop()-target.getWidth()));
	}


	/**
	 * Particles, the score label, the sound and the score are all produced when the tween is
	 * built, which is when the tile's pop begins, not when it ends. Once the level-clear latch is
	 * set the result is ignored, but the score is still added.
	 */
	protected Tween buildSequenceBoom(ButtonCustomize target, boolean playSound, boolean showScore){
		createParticles(target.getCenterX(), target.getCenterY(), target.getType());
		if (showScore) {			
			Label lblAddScore = createScoreLabel(target.getCenterX(), target.getCenterY(), addScore);
			lstScoreAdded.add(lblAddScore);
		}
		if (playSound) {
			AndroidLauncher.me.playBoomSound();
		}		

		if (!is_level_clear) {
			is_level_clear = playLogical.addScoreOneBlock(addScore);
		} else {
			playLogical.addScoreOneBlock(addScore);
		}

		return  Tween.to(target, ButtonAccessor.SCALE_XY, 0.5f)
				.ease(TweenEquations.easeOutBack).target(0,0);

	}


	/**
	 * The table is moved one screen width to the left instead of being removed from the stage.
	 */
	protected void hidePauseScreen(){
		paused = false;	
		tbPauseBtns.setPosition(-w, 0);
	}


	/**
	 * Opens only when no game is over and no tap or pop sequence holds the paused flag.
	 */
	public void showPauseScreen(){
		if(!gameover && !paused){
			paused = true;
			stage.addActor(tbPauseBtns);
			// Show stage info & current score
			lblPopupBest.setText(playLogical.getHigh_score()+"");
			lblPopupScore.setText(playLogical.getCurrent_score()+"");
			lblPopupRanking.setText(playLogical.getRanking());

			tbPauseBtns.setPosition(0, 0);	
			pauseMore();
		}
	}

	/**
	 * clear() removes the labels' actions and listeners; their text is replaced the next time the
	 * overlay opens.
	 */
	protected void hideGameOverScreen(){
		paused = false;
		lblGameOverBest.clear();
		lblGameOverScore.clear();
		lblGameOverRanking.clear();
		tbGameOver.setPosition(-w, 0);
	}

	protected void showGameOverScreen(){
		paused = true;
		stage.addActor(tbGameOver);
		// Show stage info & current score
		lblGameOverBest.setText(playLogical.getHigh_score()+"");
		lblGameOverScore.setText(playLogical.getCurrent_score()+"");
		lblGameOverRanking.setText(playLogical.getRanking());
		AndroidLauncher.me.playEndGameSound();
		tbGameOver.setPosition(0, 0);		
	}



	/**
	 * Releases the GPU resources show() created and drops widget references; the fireworks timer
	 * is stopped and its task cancelled so no more bursts are scheduled once the particle lists
	 * are gone.
	 */
	@Override
	public void hide() {

		// Dispose over all images
		txAll_star.dispose();
		txPause.dispose();
		txPauseScreen.dispose();
		txPauseScreenFront.dispose();
		txGOverScreen.dispose();
		txGOverScreenFront.dispose();
		txResumeUp.dispose();
		txResumeDown.dispose();
		txHomeUp.dispose();
		txHomeDown.dispose();
		txResetUp.dispose();
		txResetDown.dispose();
		txShareUp.dispose();
		txShareDown.dispose();
		txGood.dispose();
		txGood_2.dispose();
		txGood_3.dispose();
		txGood_4.dispose();
		txLevelClear.dispose();
		txPauseRanking.dispose();
		txPauseScore.dispose();
		txPauseBest.dispose();
		txPauseTextBg.dispose();
		texture_bg.dispose();
		board_bg.dispose();
		boomStar_01.dispose();
		boomStar_02.dispose();
		boomStar_03.dispose();
		boomStar_04.dispose();
		boomStar_05.dispose();
		bmFont.dispose();
		bmBiggestFont.dispose();
		bmPopupFont.dispose();
		skin.dispose();

		BaseScreen.tweenManager.killAll();
		BaseScreen.tweenWarningManager.killAll();

		lblScore = null;
		lblLevel = null;
		lblTarget = null;
		lblBest = null;
		lblBestScore = null;
		lblInfo = null;
		lblNewLevel = null;
		lblNewTarget = null;

		lblBonus = null;
		lblBonusScore= null;

		lblGameOverBest = null;
		lblGameOverScore = null;
		lblGameOverRanking = null;

		lblPopupBest = null;		
		lblPopupScore = null;
		lblPopupRanking = null;

		btnPause = null;
		btnResume = null;
		btnReset = null;
		btnHome = null;
		btnResetGOver = null;
		btnHomeGOver = null;
		btnShareGOver = null;

		particles = null;
		container = null;
		tbPauseBtns = null;
		tbGameOver = null;
		tbNewLevel = null;
		tbBonus = null;
		removeBtns = null;

		particles = null;
		particleFireworks = null;

		if (fwTimer!=null) {
			fwTimer.stop();
			fwTimer = null;
		}

		if (fwTimerTask!= null) {
			fwTimerTask.cancel();
			fwTimerTask = null;
		}

		batch.dispose();
		stage.clear();
		System.gc();
	}

	/**
	 * The stage is static, so after this no BaseScreen instance can use it.
	 */
	@Override
	public void dispose() {

		skin.dispose();
		BaseScreen.tweenManager.killAll();
		BaseScreen.tweenWarningManager.killAll();
		batch.dispose();
		stage.dispose();

	}



	/********************************* Listeners *********************************/

	//Sound when click
	private void playSound() {
		AndroidLauncher.me.playClickSound(false);
	}


	public ClickListener pauseClickListener = new ClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			playSound();
			if(!paused) {	
				showPauseScreen();
			}
		}
	};


	public ClickListener resetClickListener = new ClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			playSound();

			// Both overlays are hidden because this one listener serves the reset buttons of the
			// pause and the game-over screens.
			hidePauseScreen();
			hideGameOverScreen();
			initNewLevel(true);

		}
	};


	public ClickListener resumeClickListener = new ClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			playSound();
			hidePauseScreen();
			resumeMore();
		}
	};


	public ClickListener goHomeClickListener = new ClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			playSound();
			// The board is saved only for a running game, so a finished game is not offered again;
			// setScreen then leads to hide() on this screen.
			if (!gameover) {
				AndroidLauncher.me.save(playLogical.getType(), playLogical.saveGame(squares));
			}
			hidePauseScreen();
			game.setScreen(game.mainMenuScreen);
		}
	};


	public ClickListener shareClickListener = new ClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			playSound();
			// The screenshot is written to a fixed path at the root of external storage and then
			// read back from that same path.
			String mPath = Environment.getExternalStorageDirectory() + "/newPopStarScreenShot.png";
			ScreenshotFactory.saveScreenshot(mPath);		
			File screenshot = new File(mPath);
			// length returns 0 for a file that is missing or empty, so the chooser opens only
			// when the screenshot was written. Later putExtra calls with a key already used
			// replace the earlier value.
			if (screenshot.length()!=0) {
				Log.e("FBSharing", screenshot.getName());
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/png");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "NewPopStar");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "NewPopStar");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "My Score:");
				shareIntent.putExtra(Intent.EXTRA_TITLE, "New Pop Star Score");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "My Score:");
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(screenshot));
				AndroidLauncher.me.startActivity(Intent.createChooser(shareIntent, "Share over"));
			}
		}
	};

	/**
	 * Each run adds one burst of 200 particles of a random type at a random x from 10 to w-10 and
	 * a random y from h-extra to h-10. For showFirework(5), bursts fire at 1 to 5 seconds and the
	 * sixth run stops the timer; on a 1080 px screen each particle is 18 px wide.
	 */
	class FwTimerTask extends Timer.Task {

		@Override
		public void run() {
			if (total_firework==0) {
				fwTimer.stop();
				return;
			}			
			AndroidLauncher.me.playFireworkSound();			
			int width = (int)w/60;
			int type = MathUtils.random(1,5);
			int x = MathUtils.random(10, (int)w-10);
			int y = MathUtils.random((int)(h-extra),(int)h-10);

			for(int i=0; i<200; i++) {		
				ParticleFirework pa;

				switch (type) {
				case 1:
					pa = new ParticleFirework(x, y, new Sprite(boomStar_01), width);
					break;

				case 2:
					pa = new ParticleFirework(x, y, new Sprite(boomStar_02), width);
					break;

				case 3:
					pa = new ParticleFirework(x, y, new Sprite(boomStar_03), width);
					break;

				case 4:
					pa = new ParticleFirework(x, y, new Sprite(boomStar_04), width);
					break;

				case 5:
					pa = new ParticleFirework(x, y, new Sprite(boomStar_05), width);
					break;

				default:
					pa = new ParticleFirework(x, y, new Sprite(boomStar_01), width);
					break;
				}

				particleFireworks.add(pa);
			}
			
			total_firework--;

		}
	}

	/**
	 * Both are empty; pausing goes through showPauseScreen and the pause button instead.
	 */
	@Override public void pause() {}
	@Override public void resume() {}
}
