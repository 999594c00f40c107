package com.cydavia.game.popi;

import com.badlogic.gdx.Game;
import com.cydavia.game.popi.screen.MainScreen;
import com.cydavia.game.popi.screen.PlayScreenStyle1;

/** The game: the home screen and the play screen, starting at home. */
public class MyGame extends Game {

	public MainScreen mainMenuScreen;
	public PlayScreenStyle1 playScreenType01;

	@Override
	public void create() {
		mainMenuScreen = new MainScreen(this);
		playScreenType01 = new PlayScreenStyle1(this);
		setScreen(mainMenuScreen);
	}
}
