package com.cydavia.game.popi;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * A star on the board. It is a plain Button with no child actor, so that ButtonAccessor tweens it
 * and the click handler can take it from event.getTarget().
 */
public class ButtonCustomize extends Button {

	private int type;
	private Dimention dimen;
	private int need_move_down, need_move_left;
	// The group search's visited mark.
	private boolean selected;

	public ButtonCustomize(ButtonStyle style) {
		super(style);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Dimention getDimen() {
		return dimen;
	}

	public void setDimen(Dimention dimen) {
		this.dimen = dimen;
	}

	public int getNeed_move_down() {
		return need_move_down;
	}

	public void setNeed_move_down(int need_move_down) {
		this.need_move_down = need_move_down;
	}

	public int getNeed_move_left() {
		return need_move_left;
	}

	public void setNeed_move_left(int need_move_left) {
		this.need_move_left = need_move_left;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public float getCenterX() {
		return getX() + getWidth() / 2;
	}

	public float getCenterY() {
		return getY() + getHeight() / 2;
	}
}
