/*
 * Runs the game's home screen. show() loads every texture and builds the play, ranking, sound and
 * rate buttons, plus three overlay panels (resume or reset, ranking, quit confirmation), on a
 * shared static Stage. It then calls startScreen(), which tweens the two main buttons upward and
 * starts a one-second timer that drops firework bursts. render() draws the background and the live
 * particles through a SpriteBatch, then acts and draws the stage. Overlays wait off-screen and
 * slide in by being positioned at 0, and the isPause flag, set while one is open, makes the home
 * buttons refuse touches. hide() releases textures, font, skin and batch and stops the timer, so
 * show() must run again before the next render().
 */
package com.cydavia.game.popi.screen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.LinearLayout;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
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
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.cydavia.game.popi.AndroidLauncher;
import com.cydavia.game.popi.MyGame;
import com.cydavia.game.popi.Particle;
import com.cydavia.game.popi.SkinManager;
import com.cydavia.game.popi.engine.DefaultAccessor;
import com.cydavia.game.popi.engine.ParticleAccessor;
import com.cydavia.game.popi.engine.ScreenAccessor;
import com.cydavia.game.popi.engine.TableAccessor;
import com.cydavia.game.popi.share.ScreenshotFactory;

import java.io.File;
import java.util.ArrayList;

public class MainScreen implements Screen {

	protected Texture texture;
	SpriteBatch batch;
	private MyGame game;
	private OrthographicCamera cam;
	/**
	 * Screen size in pixels, captured in show(). The camera, the layout and the particle spawn
	 * area all derive from it.
	 */
	private float w, h;
	protected Skin skin;

	/**
	 * Static, so every MainScreen instance shares one stage. show() empties it before adding this
	 * instance's actors, and hide() empties it again.
	 */
	private static final Stage stage = new Stage();

	/**
	 * Ratio of screen width to background image width, set in show() and multiplied into every
	 * button and panel size. It is public and static so other code can read MainScreen.scale, and
	 * it stays 0 until show() runs.
	 */
	public static float scale = 0f;
	/**
	 * Both tween managers are advanced by fixed amounts per frame in render(), so tween durations
	 * are counted in those units rather than in seconds.
	 */
	private static final TweenManager tweenManager = new TweenManager();
	private static final TweenManager tweenManagerMenu = new TweenManager();

	/**
	 * One style object shared by both popup labels; show() puts a freshly created font into it
	 * each time.
	 */
	public static final LabelStyle lsPopupScore = new LabelStyle();
	protected BitmapFont bmPopupFont;
	protected Label lblPopupBest, lblPopupRanking;

	protected Button playBtn, rankingBtn, logoHomeSprite;

	/**
	 * Live firework particles, appended by createParticles() and pruned in render() once each
	 * reports shouldRemove(). The list is null after hide().
	 */
	protected ArrayList<Particle> particles;

	// Home buttons
	protected Texture playUp, playDown, rankingUp, rankingDown;

	// Menu screen
	protected Table tbPauseBtns, tbRanking, tbQuitConfirm;
	/**
	 * txPauseScreen backs all three overlay tables; each Front texture backs the centred card
	 * inside one of them.
	 */
	protected Texture txPauseScreen, txResumeScreenFront,
			txRankingScreenFront, txQuitScreenFront;
	protected Button btnResume, btnReset;
	protected Texture txResumeUp, txResumeDown, txResetUp, txResetDown;
	protected Texture txAcceptUp, txAcceptDown;
	protected Button btnQuitAccept, btnQuitCancel;

	// Stars
	protected Texture boomStar_01, boomStar_02, boomStar_03, boomStar_04,
			boomStar_05;
	// Sound button
	protected Button soundBtn, soundDisableBtn, rateBtn;
	protected Texture soundBtnTextureDisable, soundBtnTextureEnable, txRate;
	
	protected Button btnShare;
	protected Texture txShareUp, txShareDown;
	protected Button btnClose;
	protected Texture txCloseUp, txCloseDown;

	// Ranking screen
	protected Texture txRankingWorld, txRankingWorldScore, txRankingBest;

	/**
	 * Constructor
	 */
	public MainScreen(MyGame game) {
		this.game = game;
	}
	
	/**
	 * Adds one burst of 40 particles at (x, y), each drawing a texture picked at random from the
	 * five star images.
	 */
	protected void createParticles(float x, float y, int type){
		// Particle size is a twentieth of the screen width, truncated to an int; for w = 1080 each
		// star gets 54.
		int width = (int) (w / 20);
		for (int i = 0; i < 40; i++) {
			Particle pa;
		
			// MathUtils.random(1, 5) includes both ends, so each of the five star textures is
			// equally likely.
			switch (MathUtils.random(1, 5)) {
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

			this.particles.add(pa);
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Tweens advance by a fixed 10 and 15 units each frame, ignoring delta, so animation speed
		// follows the frame rate. A 500-unit tween on the menu manager therefore finishes in about
		// 34 frames (500 / 15).
		tweenManager.update(10.0f);
		tweenManagerMenu.update(15.0f);

		// CAMERA
		batch.setProjectionMatrix(cam.combined);
		// show() set the camera to screen-sized y-up coordinates, so batch coordinates match
		// pixels.
		batch.begin();

		// Background
		batch.draw(texture, 0, 0, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());

		// Each particle is updated and drawn with a fixed step of 0.15 and the open batch, then
		// dropped if it reports that it is done.
		for (int i = 0; i < particles.size(); i++) {
			particles.get(i).update(0.15f, batch);
			Particle pa = particles.get(i);
			if (pa.shouldRemove()) {
				// Removing an element shifts the next particle into slot i, so i is stepped back
				// to visit that particle instead of skipping it.
				particles.remove(i);
				i--;
			}
		}

		batch.end();
		// The stage is drawn after batch.end() so buttons and overlays appear over the background
		// and the particles.
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {

		AndroidLauncher.homeScreen = true;
		// The static stage may still hold actors from an earlier show(), so it is emptied before
		// the input processor points at it.
		stage.clear();
		Gdx.input.setInputProcessor(stage);

		// get the screen height and width
		w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();
		// The skin is picked by screen width and disposed in hide().
		skin = SkinManager.getSkin(w);
		cam = new OrthographicCamera();
		cam.setToOrtho(false, w, h);

		particles = new ArrayList<Particle>();

		// Batch
		this.batch = new SpriteBatch();

		// The background is loaded before anything is sized because scale comes from its width. A
		// 1080-pixel-wide screen and a 720-pixel-wide image give scale 1.5, and every
		// texture-based size below is multiplied by it.
		this.texture = new Texture("home_screen_bg.jpg");
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Scale
		scale = (float) Gdx.graphics.getWidth() / texture.getWidth();

		bmPopupFont = SkinManager.getPopupFont(w, 1);
		lsPopupScore.font = bmPopupFont;
		// The initial label text comes from the launcher's stored best score and ranking. The
		// ranking button refreshes both labels before it shows its panel.
		lblPopupBest = new Label(AndroidLauncher.highest_01 + "", skin);
		lblPopupRanking = new Label(AndroidLauncher.ranking, skin);

		lblPopupBest.setAlignment(Align.center);
		lblPopupBest.setWrap(true);
		lblPopupBest.setStyle(lsPopupScore);

		lblPopupRanking.setAlignment(Align.center);
		lblPopupRanking.setWrap(true);
		lblPopupRanking.setStyle(lsPopupScore);
		
		// Tween particle using Tween Engine
		Tween.registerAccessor(Sprite.class, new ParticleAccessor());
		// Tweens look up an accessor by the target's class, so these registrations must come
		// before startScreen(), which tweens ImageButton instances.
		Tween.registerAccessor(ImageButton.class, new DefaultAccessor());
		Tween.registerAccessor(LinearLayout.class, new ScreenAccessor());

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

		playUp = new Texture("play_button.png");
		playDown = new Texture("play_button_press.png");
		playUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		playDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		rankingUp = new Texture("ranking_button.png");
		rankingDown = new Texture("ranking_button_press.png");
		rankingUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		rankingDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		ImageButtonStyle style = new ImageButtonStyle();
		TextureRegion plRegion = new TextureRegion(playUp);
		TextureRegion plRegionDown = new TextureRegion(playDown);
		style.imageUp = new TextureRegionDrawable(plRegion);
		style.imageDown = new TextureRegionDrawable(plRegionDown);
		playBtn = new ImageButton(style);
		playBtn.setWidth(playUp.getWidth() * scale);
		playBtn.setHeight(playUp.getHeight() * scale);

		// Both main buttons start at y = 0 and centred horizontally, and startScreen() then tweens
		// their y upward. With scale 1.5 and a 300-pixel play texture, the button is 450 wide and
		// x = (1080 - 450) / 2 = 315.
		defaultPlayY = 0;
		playBtn.setPosition((w - playUp.getWidth() * scale) / 2, defaultPlayY);

		ImageButtonStyle ranStyle = new ImageButtonStyle();
		TextureRegion ranRegion = new TextureRegion(rankingUp);
		TextureRegion ranRegionDown = new TextureRegion(rankingDown);
		ranStyle.imageUp = new TextureRegionDrawable(ranRegion);
		ranStyle.imageDown = new TextureRegionDrawable(ranRegionDown);
		rankingBtn = new ImageButton(ranStyle);
		rankingBtn.setWidth(rankingUp.getWidth() * scale);
		rankingBtn.setHeight(rankingUp.getHeight() * scale);
		defaultPlayY = 0;
		rankingBtn.setPosition((w - rankingUp.getWidth() * scale) / 2, defaultPlayY);

		// Pause screen
		txPauseScreen = new Texture("pause_screen_bg_back.png");
		txPauseScreen.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Resume screen
		txResumeScreenFront = new Texture("resume_screen_bg.png");
		txResumeScreenFront.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Ranking screen front
		txRankingScreenFront = new Texture("ranking_screen_bg.png");
		txRankingScreenFront.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Quit screen front
		txQuitScreenFront = new Texture("quit_screen_bg.png");
		txQuitScreenFront.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Ranking stuff
		txRankingWorld = new Texture("ranking_screen_world.png");
		txRankingWorld.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txRankingWorldScore = new Texture("ranking_screen_text_bg.png");
		txRankingWorldScore.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txRankingBest = new Texture("ranking_screen_best.png");
		txRankingBest.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txResumeUp = new Texture("resume_up.png");
		txResumeUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txResumeDown = new Texture("resume_down.png");
		txResumeDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txResetUp = new Texture("reset_up.png");
		txResetUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		txResetDown = new Texture("reset_down.png");
		txResetDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		ImageButtonStyle resumeStyle = new ImageButtonStyle();
		TextureRegion resumeRegion = new TextureRegion(txResumeUp);
		TextureRegion resumeRegionDown = new TextureRegion(txResumeDown);
		resumeStyle.imageUp = new TextureRegionDrawable(resumeRegion);
		resumeStyle.imageDown = new TextureRegionDrawable(resumeRegionDown);
		btnResume = new ImageButton(resumeStyle);
		// The listeners are fields initialised during construction, so they already exist when
		// show() attaches them.
		btnResume.addListener(resumeClickListener);

		ImageButtonStyle resetStyle = new ImageButtonStyle();
		TextureRegion resetRegion = new TextureRegion(txResetUp);
		TextureRegion resetRegionDown = new TextureRegion(txResetDown);
		resetStyle.imageUp = new TextureRegionDrawable(resetRegion);
		resetStyle.imageDown = new TextureRegionDrawable(resetRegionDown);
		btnReset = new ImageButton(resetStyle);
		btnReset.addListener(resetClickListener);

		// Table pause buttons
		tbPauseBtns = new Table();
		// setFillParent(true) makes the table fill the stage at layout, overriding the size set
		// here.
		tbPauseBtns.setSize(txPauseScreen.getWidth() * scale,
				txPauseScreen.getHeight() * scale);
		tbPauseBtns.setBackground(new TextureRegionDrawable(new TextureRegion(
				txPauseScreen)));
		// Each overlay starts one screen width to the left, outside the visible 0..w range.
		// Showing it means setPosition(0, 0), and closing it moves it to x = w.
		tbPauseBtns.setPosition(-w, 0);
		tbPauseBtns.row();
		tbPauseBtns.setFillParent(true);

		// Resume background
		Table resumeFront = new Table();
		resumeFront.debug();
		resumeFront.setSize(txResumeScreenFront.getWidth() * MainScreen.scale,
				txResumeScreenFront.getHeight() * MainScreen.scale);
		resumeFront.setBackground(new TextureRegionDrawable(new TextureRegion(
				txResumeScreenFront)));

		// The card's height is fixed to its scaled texture height, and the card is centred in the
		// full-screen table.
		tbPauseBtns
				.add(resumeFront)
				.height(txResumeScreenFront.getHeight() * MainScreen.scale)
				.center();
		// A padTop of half the card height pushes the button row into the lower half of the card.
		// pad(20) sets all four sides first, and padLeft(80) then overrides the left side.
		resumeFront.add(btnResume)
				.width(txResumeUp.getWidth() * MainScreen.scale)
				.height(txResumeUp.getHeight() * MainScreen.scale).pad(20)
				.padLeft(80).align(Align.right).bottom()
				.padTop(txResumeScreenFront.getHeight() / 2 * MainScreen.scale);
		// Reset is sized from the resume texture so the two buttons match.
		resumeFront.add(btnReset)
				.width(txResumeUp.getWidth() * MainScreen.scale)
				.height(txResumeUp.getHeight() * MainScreen.scale).pad(20)
				.padRight(80).align(Align.left).bottom();

		// Table ranking
		tbRanking = new Table();
		tbRanking.setSize(txPauseScreen.getWidth() * scale,
				txPauseScreen.getHeight() * scale);
		tbRanking.setBackground(new TextureRegionDrawable(new TextureRegion(
				txPauseScreen)));
		tbRanking.setPosition(-w, 0);
		tbRanking.row();
		tbRanking.setFillParent(true);

		Table rankingFront = new Table();
		Table rankingWorld = new Table();
		Table rankingWorldScore = new Table();
		Table rankingBest = new Table();
		Table rankingBestScore = new Table();
		Table rankingBtns = new Table();

		rankingFront.debug();
		rankingFront.setSize(txRankingScreenFront.getWidth() * MainScreen.scale,
				txRankingScreenFront.getHeight() * MainScreen.scale);
		rankingFront.setBackground(new TextureRegionDrawable(new TextureRegion(
				txRankingScreenFront)));
		// The ranking card stacks five rows: world header, world score box holding
		// lblPopupRanking, best header, best score box holding lblPopupBest, and a row with the
		// share and close buttons.
		tbRanking.add(rankingFront)
				.height(txRankingScreenFront.getHeight() * MainScreen.scale)
				.center();
		rankingFront.row();
		rankingWorld.setSize(txRankingWorld.getWidth() * MainScreen.scale,
				txRankingWorld.getHeight() * MainScreen.scale);
		rankingWorld.setBackground(new TextureRegionDrawable(new TextureRegion(
				txRankingWorld)));
		// Every row takes the world header's width, so the column lines up even though the score
		// boxes and the best header have their own textures.
		rankingFront.add(rankingWorld)
				.height(txRankingWorld.getHeight() * MainScreen.scale).center()
				.width(txRankingWorld.getWidth() * MainScreen.scale)
				.padTop(SkinManager.getPaddingBig(w));
		rankingFront.row();
		rankingWorldScore
				.setSize(txRankingWorldScore.getWidth() * MainScreen.scale,
						txRankingWorldScore.getHeight() * MainScreen.scale);
		rankingWorldScore.setBackground(new TextureRegionDrawable(
				new TextureRegion(txRankingWorldScore)));
		rankingFront.add(rankingWorldScore)
				.height(txRankingWorldScore.getHeight() * MainScreen.scale)
				.center().width(txRankingWorld.getWidth() * MainScreen.scale);
		rankingWorldScore.add(lblPopupRanking).center();
		rankingFront.row();
		rankingBest.setSize(txRankingBest.getWidth() * MainScreen.scale,
				txRankingBest.getHeight() * MainScreen.scale);
		rankingBest.setBackground(new TextureRegionDrawable(new TextureRegion(
				txRankingBest)));
		rankingFront.add(rankingBest)
				.height(txRankingBest.getHeight() * MainScreen.scale).center()
				.width(txRankingWorld.getWidth() * MainScreen.scale);
		rankingFront.row();
		// The best score box reuses the world score background texture.
		rankingBestScore.setSize(txRankingWorldScore.getWidth()
				* MainScreen.scale, txRankingWorldScore.getHeight()
				* MainScreen.scale);
		rankingBestScore.setBackground(new TextureRegionDrawable(
				new TextureRegion(txRankingWorldScore)));
		rankingFront.add(rankingBestScore)
				.height(txRankingWorldScore.getHeight() * MainScreen.scale)
				.center().width(txRankingWorld.getWidth() * MainScreen.scale);
		rankingBestScore.add(lblPopupBest).center();
		rankingFront.row();

		txShareUp = new Texture("share_up.png");
		txShareUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		txShareDown = new Texture("share_down.png");
		txShareDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		txCloseUp = new Texture("close_up.png");
		txCloseUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		txCloseDown = new Texture("close_down.png");
		txCloseDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		ImageButtonStyle shareStyle = new ImageButtonStyle();
		TextureRegion shareRegion = new TextureRegion(txShareUp);
		TextureRegion shareRegionDown = new TextureRegion(txShareDown);
		shareStyle.imageUp = new TextureRegionDrawable(shareRegion);
		shareStyle.imageDown = new TextureRegionDrawable(shareRegionDown);
		btnShare = new ImageButton(shareStyle);
		btnShare.addListener(shareClickListener);

		ImageButtonStyle closeStyle = new ImageButtonStyle();
		TextureRegion closeRegion = new TextureRegion(txCloseUp);
		TextureRegion closeRegionDown = new TextureRegion(txCloseDown);
		closeStyle.imageUp = new TextureRegionDrawable(closeRegion);
		closeStyle.imageDown = new TextureRegionDrawable(closeRegionDown);
		btnClose = new ImageButton(closeStyle);
		btnClose.addListener(closeClickListener);

		// Share and close use the resume texture's size and the same padding as the resume and
		// reset pair, so all overlay buttons match.
		rankingBtns.add(btnShare)
				.width(txResumeUp.getWidth() * MainScreen.scale)
				.height(txResumeUp.getHeight() * MainScreen.scale).pad(20)
				.padLeft(80).align(Align.right).bottom();
		rankingBtns.add(btnClose)
				.width(txResumeUp.getWidth() * MainScreen.scale)
				.height(txResumeUp.getHeight() * MainScreen.scale).pad(20)
				.padRight(80).align(Align.left).bottom();
		rankingFront.add(rankingBtns)
				.height(txResumeUp.getHeight() * MainScreen.scale).center();

		// Table quit confirm
		tbQuitConfirm = new Table();
		tbQuitConfirm.setSize(txPauseScreen.getWidth() * scale,
				txPauseScreen.getHeight() * scale);
		tbQuitConfirm.setBackground(new TextureRegionDrawable(new TextureRegion(
				txPauseScreen)));
		tbQuitConfirm.setPosition(-w, 0);
		tbQuitConfirm.row();
		tbQuitConfirm.setFillParent(true);

		Table quitConfirmFront = new Table();
		quitConfirmFront.debug();
		quitConfirmFront.setSize(txQuitScreenFront.getWidth() * MainScreen.scale,
				txQuitScreenFront.getHeight() * MainScreen.scale);
		quitConfirmFront.setBackground(new TextureRegionDrawable(
				new TextureRegion(txQuitScreenFront)));

		tbQuitConfirm
				.add(quitConfirmFront)
				.height(txQuitScreenFront.getHeight() * MainScreen.scale)
				.center();

		txAcceptUp = new Texture("accept_up.png");
		txAcceptUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		txAcceptDown = new Texture("accept_down.png");
		txAcceptDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		ImageButtonStyle acceptStyle = new ImageButtonStyle();
		TextureRegion acceptRegion = new TextureRegion(txAcceptUp);
		TextureRegion acceptRegionDown = new TextureRegion(txAcceptDown);
		acceptStyle.imageUp = new TextureRegionDrawable(acceptRegion);
		acceptStyle.imageDown = new TextureRegionDrawable(acceptRegionDown);
		btnQuitAccept = new ImageButton(acceptStyle);
		btnQuitAccept.addListener(quitClickListener);
		// Cancel reuses the close button's style, so it shows the close images. It sits on the
		// left and accept sits on the right.
		btnQuitCancel = new ImageButton(closeStyle);
		btnQuitCancel.addListener(cancelClickListener);

		quitConfirmFront
				.add(btnQuitCancel)
				.width(txResumeUp.getWidth() * MainScreen.scale)
				.height(txResumeUp.getHeight() * MainScreen.scale)
				.pad(20)
				.padLeft(80)
				.align(Align.right)
				.bottom()
				.padTop(txQuitScreenFront.getHeight() / 2 * MainScreen.scale);
		quitConfirmFront.add(btnQuitAccept)
				.width(txResumeUp.getWidth() * MainScreen.scale)
				.height(txResumeUp.getHeight() * MainScreen.scale).pad(20)
				.padRight(80).align(Align.left).bottom();

		// Sound button
		float moreY = h / 2 - 2 * playBtn.getHeight();
		soundBtnTextureEnable = new Texture("sound_enable.png");
		soundBtnTextureDisable = new Texture("sound_disabled.png");
		soundBtnTextureEnable.setFilter(TextureFilter.Linear,
				TextureFilter.Linear);
		soundBtnTextureDisable.setFilter(TextureFilter.Linear,
				TextureFilter.Linear);

		ImageButtonStyle soundEnableStyle = new ImageButtonStyle();
		TextureRegion soundEnableRegion = new TextureRegion(
				soundBtnTextureEnable);
		soundEnableStyle.imageUp = new TextureRegionDrawable(soundEnableRegion);
		soundBtn = new ImageButton(soundEnableStyle);
		soundBtn.setWidth(soundBtnTextureEnable.getWidth() * scale);
		soundBtn.setHeight(soundBtnTextureEnable.getHeight() * scale);
		defaultSoundX = 0 - soundBtn.getWidth();
		// Sound and rate buttons share a row centred vertically on moreY = h / 2 - 2 × play
		// height. With h = 1920 and a 150-pixel play button, moreY = 660. With w = 1080, play
		// width 450 and a 120-pixel sound button, x = 540 - 225 - 180 = 135, to the left of the
		// play button's column.
		soundBtn.setPosition(w / 2 - playBtn.getWidth() / 2 - 1.5f
				* soundBtn.getWidth(), moreY - soundBtn.getHeight() / 2);

		ImageButtonStyle soundDisableStyle = new ImageButtonStyle();
		TextureRegion soundDisableRegion = new TextureRegion(
				soundBtnTextureDisable);
		soundDisableStyle.imageUp = new TextureRegionDrawable(
				soundDisableRegion);
		soundDisableBtn = new ImageButton(soundDisableStyle);
		// Both sound buttons use the same size and position. Only one is visible at a time, as
		// chosen by toggleSoundButton().
		soundDisableBtn.setWidth(soundBtn.getWidth());
		soundDisableBtn.setHeight(soundBtn.getHeight());
		soundDisableBtn.setPosition(w / 2 - playBtn.getWidth() / 2 - 1.5f
				* soundBtn.getWidth(), moreY - soundBtn.getHeight() / 2);

		// Rate button
		txRate = new Texture("rate.png");
		txRate.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		ImageButtonStyle rateStyle = new ImageButtonStyle();
		TextureRegion rateRegion = new TextureRegion(txRate);
		rateStyle.imageUp = new TextureRegionDrawable(rateRegion);
		rateBtn = new ImageButton(rateStyle);
		rateBtn.setWidth(txRate.getWidth() * scale);
		rateBtn.setHeight(txRate.getHeight() * scale);
		// Rate mirrors the sound button on the right: x = w/2 + play width/2 + half its own width,
		// e.g. 540 + 225 + 60 = 825 for a 120-pixel button. Its y uses the sound button's height.
		rateBtn.setPosition(w / 2 + playBtn.getWidth() / 2 + rateBtn.getWidth() / 2, moreY
				- soundBtn.getHeight() / 2);

		// While a panel is open, touchDown returns false, so the stage never sends this listener
		// the matching touchUp and the press is ignored entirely. Once touchDown has returned
		// true, touchUp runs wherever the finger is lifted.
		playBtn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (!isPause) {
					playSound(false);
					return true;
				} else {
					return false;
				}
			}

			// A non-null loadGame(type) result opens the resume and reset panel instead of
			// starting play. isPause is set so the home buttons go dead behind the panel.
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// check if old games
				if (AndroidLauncher.me.loadGame(type) != null) {
					isPause = true;
					tbPauseBtns.setPosition(0, 0);
				} else {
					// start new game
					play();
				}
			}
		});

		rankingBtn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (!isPause) {
					playSound(false);
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// The labels are refreshed from the launcher here, so a score that changed since
				// show() is displayed.
				isPause = true;
				lblPopupBest.setText(AndroidLauncher.highest_01 + "");
				lblPopupRanking.setText(AndroidLauncher.ranking);
				tbRanking.setPosition(0, 0);
			}
		});

		soundBtn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// This press turns sound off, so it plays no click sound.
				if (!isPause) {
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (!isPause) {
					// The launcher flag is set before toggleSoundButton(), which reads it to pick
					// the visible button and to save the choice.
					AndroidLauncher.playSound = false;
					toggleSoundButton();
				}
			}
		});

		soundDisableBtn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (!isPause) {
					// Passes true where every other button passes false, at the moment sound is
					// being turned back on.
					playSound(true);
					return true;
				} else {
					return false;
				}

			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (!isPause) {
					AndroidLauncher.playSound = true;
					toggleSoundButton();
				}
			}
		});

		rateBtn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (!isPause) {
					playSound(false);
					return true;
				} else {
					return false;
				}

			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Opens the store page for AndroidLauncher.APP_PNAME through a market: URI with
				// ACTION_VIEW.
				if (!isPause)
					AndroidLauncher.me.startActivity(new Intent(
							Intent.ACTION_VIEW, Uri
									.parse("market://details?id="
											+ AndroidLauncher.APP_PNAME)));
			}
		});

		// Called before the buttons join the stage, so from the first frame only the button
		// matching the current sound setting is visible; the call also writes the setting to
		// preferences.
		toggleSoundButton();
		stage.addActor(playBtn);
		stage.addActor(rankingBtn);
		stage.addActor(soundBtn);
		stage.addActor(soundDisableBtn);
		stage.addActor(rateBtn);
		// Overlays are added last, so they draw above the home buttons and the stage hit-tests
		// them first where they overlap.
		stage.addActor(tbPauseBtns);
		stage.addActor(tbRanking);
		stage.addActor(tbQuitConfirm);

		// Do all the animation
		startScreen();
	}

	// Add click listener
	InputListener resumeClickListener = new InputListener() {
		// Resume clears isPause on touchDown and switches screens on touchUp, leaving the stored
		// game as it is.
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			playSound(false);
			isPause = false;
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			play();
		}
	};

	InputListener cancelClickListener = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			playSound(false);
			isPause = false;
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			// Cancel slides the quit panel out to the right; isPause was already cleared on
			// touchDown.
			tbQuitConfirm.setPosition(w, 0);
		}
	};

	/**
	 * Unlike the InputListeners here, a ClickListener fires only when the press is released over
	 * the button.
	 */
	public ClickListener shareClickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			playSound(false);
			// Do the screen shot
			String fileLocate = Environment.getExternalStorageDirectory()
					+ "/newPopStarScreenShot" + ".png"; // Define the file
			// The screenshot is written to a fixed name on external storage, so each share
			// overwrites the previous file.
			ScreenshotFactory.saveScreenshot(fileLocate);
			File screenshot = new File(fileLocate);
			// File.length() returns 0 for a missing file, so the share chooser opens only if the
			// save produced data.
			if (screenshot.length() != 0) {
				Log.e("FBSharing", screenshot.getName());
				Intent shareIntent = new Intent(Intent.ACTION_SEND); // image sharing
				shareIntent.setType("image/png");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "NewPopStar");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "NewPopStar");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "My Score:");
				shareIntent.putExtra(Intent.EXTRA_TITLE, "New Pop Star Score");
				shareIntent.putExtra(
						Intent.EXTRA_TEXT,
						"My Score:");

				// The image is attached as a file URI built from the external-storage path.
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(screenshot)); // share the file from external storage

				AndroidLauncher.me.startActivity(Intent.createChooser(shareIntent,
						"Share over"));
			}
		}
	};

	InputListener closeClickListener = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			playSound(false);
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			// Close clears isPause on touchUp rather than touchDown, so the home buttons stay dead
			// until the finger is lifted.
			tbRanking.setPosition(w, 0);
			isPause = false;
		}
	};

	InputListener resetClickListener = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			playSound(false);
			isPause = false;
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			// save(type, null) runs before play(), so the slot that loadGame(type) found is
			// overwritten with null before the play screen opens.
			AndroidLauncher.me.save(type, null);
			play();
		}
	};

	InputListener quitClickListener = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			playSound(false);
			isPause = false;
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			AndroidLauncher.me.exit();
		}
	};

	// play the normal game
	private int type = 1;

	/**
	 * play() chooses the play screen by type, and both the case for 1 and the default lead to
	 * playScreenType01.
	 */
	private void play() {
		switch (type) {
		case 1:
			game.setScreen(game.playScreenType01);
			break;
		default:
			game.setScreen(game.playScreenType01);
			break;
		}
	}

	//
	// Sound
	//
	private void playSound(boolean always) {
		// Every button click sound goes through the launcher; only the sound-enable button passes
		// true.
		AndroidLauncher.me.playClickSound(always);
	}

	private float defaultPlayY, defaultMoreX, defaultSoundX;

	/**
	 * Called at the end of show(), after every actor exists. The main buttons rise together over
	 * 500 menu-tween units with an overshooting ease. For h = 1920 and a 150-pixel play button,
	 * play targets 960 - 375 = 585 and ranking sits 1.5 × 150 lower, at 360.
	 */
	private void startScreen() {
		// Button run
		float firstbtn = h / 2 - 2.5f * playBtn.getHeight();
		Timeline
				.createParallel()
				.push(Tween.to(playBtn, TableAccessor.POSITION_Y, 500.0f).target(firstbtn).delay(0.0f)
						.ease(TweenEquations.easeOutBack))
				.push(Tween.to(rankingBtn, TableAccessor.POSITION_Y, 500.0f)
						.target(firstbtn - 1.5f * playBtn.getHeight())
						.delay(0.0f).ease(TweenEquations.easeOutBack))
				.start(tweenManagerMenu);

		// Start the timer
		myTimerTask = new MyTimerTask();
		// hide() sets timer to null, so each show() that follows a hide() creates a fresh Timer
		// here.
		if (timer == null)
			timer = new Timer();
		timer.stop();
		// The first run comes after one second and then one follows every second, with no end
		// until hide() cancels the task.
		timer.scheduleTask(myTimerTask, 1, 1);
		timer.start();
	}

	// class random boom
	class MyTimerTask extends Task {
		int runs = 0;

		@Override
		public void run() {
			
			// Even-numbered runs only, so with the one-second schedule a burst fires at 1 s, 3 s,
			// 5 s and so on. The first run (runs = 0) already fires.
			if (runs % 2 == 0) {
				AndroidLauncher.me.playFireworkSound();
				// Bursts spawn at least 10 pixels inside the left and right edges and in the upper
				// half of the y-up screen. For w = 1080 and h = 1920, x falls in 10..1070 and y in
				// 960..1910.
				int x = MathUtils.random(10,(int) w-10);
				int y = MathUtils.random((int)h/2,(int)h-10);
				createParticles(x, y, MathUtils.random(1, 5));
			}
			runs++;
		}
	};

	// Timer for star screen
	MyTimerTask myTimerTask;
	/**
	 * Created by startScreen() and released by hide().
	 */
	Timer timer;

	/**
	 * If a panel is open, the pause, ranking and quit panels are moved off to the right and
	 * isPause is cleared. Otherwise the quit confirmation opens and isPause is set.
	 */
	public void showExitScreen() {
		if (isPause) {
			// Panels close to x = w, the opposite side from the -w they start at; both positions
			// lie outside the visible range.
			tbPauseBtns.setPosition(w, 0);
			tbRanking.setPosition(w, 0);
			tbQuitConfirm.setPosition(w, 0);
			isPause = false;

		} else {
			isPause = true;
			tbQuitConfirm.setPosition(0, 0);
		}
	}

	/**
	 * True while an overlay panel is shown. Home-button touchDown handlers return false while it
	 * is set, and the panel buttons and showExitScreen() clear it.
	 */
	protected boolean isPause = false;

	// Button stuff
	private void toggleSoundButton() {
		// Exactly one of the two stacked sound buttons is visible, matching
		// AndroidLauncher.playSound. The choice is saved as 1 or 0 under playsound in the popipopi
		// preferences.
		if (AndroidLauncher.playSound) {
			this.soundBtn.setVisible(true);
			this.soundDisableBtn.setVisible(false);
			// Preferences are written only when the launcher instance exists; the visibility
			// change happens either way.
			if (AndroidLauncher.me != null) {
				SharedPreferences settings = AndroidLauncher.me
						.getSharedPreferences("popipopi",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("playsound", 1);
				// commit() writes the change synchronously on the calling thread.
				editor.commit();
			}
		} else {
			this.soundBtn.setVisible(false);
			this.soundDisableBtn.setVisible(true);
			if (AndroidLauncher.me != null) {
				SharedPreferences settings = AndroidLauncher.me
						.getSharedPreferences("popipopi",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("playsound", 0);
				editor.commit();
			}
		}
	}

	//
	// PAUSE, RESUME, DISPOSE, HIDE
	//

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
		// This screen releases its resources here; dispose() does nothing. The managers are
		// static, so killAll() ends any button tweens still running before those buttons are
		// dropped.
		tweenManager.killAll();
		tweenManagerMenu.killAll();
		texture.dispose();
		playUp.dispose();
		playDown.dispose();
		rankingUp.dispose();
		rankingDown.dispose();
		txResumeUp.dispose();
		txResumeDown.dispose();
		txResetUp.dispose();
		txResetDown.dispose();
		txPauseScreen.dispose();
		txResumeScreenFront.dispose();
		txRankingScreenFront.dispose();
		soundBtnTextureEnable.dispose();
		soundBtnTextureDisable.dispose();
		txRate.dispose();
		
		txRankingWorld.dispose();
		txRankingBest.dispose();
		txRankingWorldScore.dispose();
		
		txShareUp.dispose();
		txShareDown.dispose();
		txCloseUp.dispose();
		txCloseDown.dispose();
		
		txAcceptUp.dispose();
		txAcceptDown.dispose();
		txQuitScreenFront.dispose();

		boomStar_01.dispose();
		boomStar_02.dispose();
		boomStar_03.dispose();
		boomStar_04.dispose();
		boomStar_05.dispose();
		bmPopupFont.dispose();
		skin.dispose();

		// References are dropped so the actors can be collected. particles becomes null, so
		// render() must not run again until show() rebuilds it.
		tbRanking = null;
		tbQuitConfirm = null;
		tbPauseBtns = null;
		btnResume = null;
		btnReset = null;
		btnClose = null;
		btnQuitAccept = null;
		btnQuitCancel = null;
		btnShare = null;
		lblPopupBest = null;
		lblPopupRanking = null;
		playBtn = null;
		soundBtn = null;
		rankingBtn = null;
		soundDisableBtn = null;
		rateBtn = null;
		logoHomeSprite = null;
		particles = null;

		// Cancelling the task stops further bursts, which would otherwise call createParticles()
		// on the now-null list.
		myTimerTask.cancel();
		timer.stop();
		timer = null;
		myTimerTask = null;

		batch.dispose();
		// The stage is static and outlives this screen, so its actors are cleared rather than the
		// stage being disposed.
		stage.clear();

		// Only a request; the runtime may ignore it.
		System.gc();
	}

	/**
	 * Nothing is released here; all cleanup happens in hide().
	 */
	@Override
	public void dispose() {
	}

}
