package com.cydavia.game.popi.engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/** Tweens the home screen's sliding buttons: 2 = y. */
public class DefaultAccessor implements TweenAccessor<ImageButton> {

	public static final int POSITION_Y = 2;

	@Override
	public int getValues(ImageButton target, int tweenType, float[] returnValues) {
		if (tweenType == POSITION_Y) {
			returnValues[0] = target.getY();
			return 1;
		}
		return -1;
	}

	@Override
	public void setValues(ImageButton target, int tweenType, float[] newValues) {
		if (tweenType == POSITION_Y) {
			target.setY(newValues[0]);
		}
	}
}
