package com.cydavia.game.popi;

/**
 * A cell of the 10×10 board: i is the column and j the row, with row 0 at the bottom.
 */
public class Dimention {

	private int i, j;

	public Dimention(int i, int j) {
		this.i = i;
		this.j = j;
	}

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}

	public int getJ() {
		return j;
	}

	public void setJ(int j) {
		this.j = j;
	}

	public boolean isOutBorder() {
		return i < 0 || i > 9 || j < 0 || j > 9;
	}

	public boolean isSame(Dimention other) {
		return other != null && i == other.i && j == other.j;
	}

	// Pixel position of a column: the board spans the screen width.
	public static float getPositionX(float item_width, int i) {
		return i * item_width;
	}

	// Pixel position of a row, where extra is the y of the board's bottom edge.
	public static float getPositionY(float item_width, int j, float extra) {
		return extra + j * item_width;
	}
}
