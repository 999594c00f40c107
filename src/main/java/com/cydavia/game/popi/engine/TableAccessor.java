/*
 * Lets the tween engine animate one value of a scene2d Actor at a time: x, y, alpha, width or
 * height, each filling a single slot. Its subclasses add no types, so they tween through the same
 * five codes.
 */
package com.cydavia.game.popi.engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tweens the panels and banners, and through its subclasses the floating scores and the home
 * screen's buttons: 1 = x; 2 = y; 3 = alpha; 4 = width; 5 = height.
 */
public class TableAccessor implements TweenAccessor<Actor> {

	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int ALPHA = 3;
	public static final int WIDTH = 4;
	public static final int HEIGHT = 5;

	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_X:
			returnValues[0] = target.getX();
			return 1;
		case POSITION_Y:
			returnValues[0] = target.getY();
			return 1;
		case ALPHA:
			returnValues[0] = target.getColor().a;
			return 1;
		case WIDTH:
			returnValues[0] = target.getWidth();
			return 1;
		case HEIGHT:
			returnValues[0] = target.getHeight();
			return 1;
		default:
			return -1;
		}
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_X:
			target.setX(newValues[0]);
			break;
		case POSITION_Y:
			target.setY(newValues[0]);
			break;
		case ALPHA:
			// getColor gives the actor's own Color, so setting its alpha here fades the actor at
			// its next draw.
			target.getColor().a = newValues[0];
			break;
		case WIDTH:
			// Resizing leaves x and y as they are, so the actor grows from its bottom-left corner.
			target.setWidth(newValues[0]);
			break;
		case HEIGHT:
			target.setHeight(newValues[0]);
			break;
		}
	}
}
