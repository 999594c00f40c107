package com.cydavia.game.popi.engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** Tweens the floating scores: 2 = y; 3 = alpha. */
public class LabelAccessor implements TweenAccessor<Label> {

	public static final int POSITION_Y = 2;
	public static final int ALPHA = 3;

	@Override
	public int getValues(Label target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_Y:
			returnValues[0] = target.getY();
			return 1;
		case ALPHA:
			returnValues[0] = target.getColor().a;
			return 1;
		default:
			return -1;
		}
	}

	@Override
	public void setValues(Label target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_Y:
			target.setY(newValues[0]);
			break;
		case ALPHA:
			target.getColor().a = newValues[0];
			break;
		}
	}
}
