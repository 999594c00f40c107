/*
 * Lets the tween engine move or scale a Button: getValues hands over the current values and
 * returns how many it filled, and setValues writes each computed frame back.
 */
package com.cydavia.game.popi.engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

/** Tweens the stars: 1 = x,y; 7 = scale x,y; 8 = y. */
public class ButtonAccessor implements TweenAccessor<Button> {

	public static final int POSITION_XY = 1;
	public static final int SCALE_XY = 7;
	public static final int POSITION_Y = 8;

	@Override
	public int getValues(Button target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			// Two slots are filled, so the engine tweens both values together.
			return 2;
		case SCALE_XY:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			return 2;
		// Only y is tweened here, so the x stays as it is.
		case POSITION_Y:
			returnValues[0] = target.getY();
			return 1;
		default:
			return -1;
		}
	}

	@Override
	public void setValues(Button target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_XY:
			target.setPosition(newValues[0], newValues[1]);
			break;
		case SCALE_XY:
			target.setScale(newValues[0], newValues[1]);
			break;
		case POSITION_Y:
			target.setY(newValues[0]);
			break;
		}
	}
}
