package com.cydavia.game.popi;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

/**
 * One spark of a burst: it flies from (x, y) in a random direction, shrinks and fades out.
 */
public class Particle {

	private final Sprite sprite;
	private final float dx, dy, life;
	private float x, y, time;

	public Particle(float x, float y, Sprite sprite, int width) {
		this(x, y, sprite, width, 2f, 3f);
	}

	/** speed is in sprite widths per time unit, life in time units. */
	protected Particle(float x, float y, Sprite sprite, int width, float speed, float life) {
		this.sprite = sprite;
		this.x = x;
		this.y = y;
		this.life = life;
		sprite.setSize(width, width);
		sprite.setOriginCenter();
		float angle = MathUtils.random(MathUtils.PI2);
		float velocity = MathUtils.random(0.2f, 1f) * speed * width;
		dx = MathUtils.cos(angle) * velocity;
		dy = MathUtils.sin(angle) * velocity;
	}

	/** Moves the spark by dt and draws it inside the caller's batch.begin/end. */
	public void update(float dt, SpriteBatch batch) {
		time += dt;
		x += dx * dt;
		y += dy * dt;
		float left = Math.max(0, 1 - time / life);
		sprite.setCenter(x, y);
		sprite.setScale(left);
		sprite.setAlpha(left);
		sprite.draw(batch);
	}

	public boolean shouldRemove() {
		return time >= life;
	}
}
