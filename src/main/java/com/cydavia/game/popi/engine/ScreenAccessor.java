/*
 * Lets the tween engine slide or fade an Android LinearLayout through the view's x, y and alpha,
 * read in getValues and written each frame in setValues.
 */
package com.cydavia.game.popi.engine;

import aurelienribon.tweenengine.TweenAccessor;

import android.widget.LinearLayout;

/** Tweens an Android layout: 1 = x,y; 2 = alpha. */
public class ScreenAccessor implements TweenAccessor<LinearLayout> {

	public static final int POSITION_XY = 1;
	public static final int ALPHA = 2;

	@Override
	public int getValues(LinearLayout target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
		case ALPHA:
			returnValues[0] = target.getAlpha();
			return 1;
		default:
			return -1;
		}
	}

	@Override
	public void setValues(LinearLayout target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_XY:
			// setX and setY place the view on screen by changing its translation, leaving its
			// layout place as it was.
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			break;
		case ALPHA:
			target.setAlpha(newValues[0]);
			break;
		}
	}
}
