/*
 * Lets the tween engine move or fade a Sprite: getValues hands over the current x,y or alpha, and
 * setValues writes each computed frame back.
 */
package com.cydavia.game.popi.engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/** Tweens a sprite: 1 = x,y; 2 = alpha. */
public class ParticleAccessor implements TweenAccessor<Sprite> {

	public static final int POSITION_XY = 1;
	public static final int ALPHA = 2;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
		case ALPHA:
			returnValues[0] = target.getColor().a;
			return 1;
		default:
			return -1;
		}
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_XY:
			// x and y are the sprite's bottom-left corner, not its center.
			target.setPosition(newValues[0], newValues[1]);
			break;
		case ALPHA:
			// setAlpha keeps the sprite's tint and changes only its opacity.
			target.setAlpha(newValues[0]);
			break;
		}
	}
}
