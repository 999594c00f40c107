package com.cydavia.game.popi;

import com.badlogic.gdx.graphics.g2d.Sprite;

/** A firework spark: it spreads wider and lives longer than a Particle. */
public class ParticleFirework extends Particle {

	public ParticleFirework(float x, float y, Sprite sprite, int width) {
		super(x, y, sprite, width, 12f, 6f);
	}
}
