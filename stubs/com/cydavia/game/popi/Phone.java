/*
 * Device stand-in: the phone's screen, GL thread and touch panel around AndroidLauncher, which
 * runs under Robolectric. It makes the surface, renders frames at 60 per second of game time,
 * taps with real touch events through the game's view and prints what the screen shows.
 *
 * mvn -q test -Dtest=Phone -Dseed=1 -Dplay="tap play_button.png;cell 0 0"
 * Steps: tap NAME, cell I J, back, wait N, restart. Each but wait renders 600 frames after it.
 */
package com.cydavia.game.popi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cydavia.game.popi.screen.BaseScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Phone {

	static final int FRAMES = 600;
	private static final long FRAME_NANOS = 1000000000L / 60;

	// The GL10 that the surface callbacks get: it answers glGetString and does nothing else.
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				if (method.getName().equals("glGetString")) {
					return (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "";
				}
				Class<?> type = method.getReturnType();
				return type == int.class ? 0 : type == boolean.class ? false : null;
			});
	private final Long seed = Long.getLong("seed");
	AndroidLauncher activity;
	// Frames rendered after each step; a test may look sooner.
	int after = FRAMES;

	@Test
	public void start() {
		System.out.print(launch());
		for (String step : System.getProperty("play", "").split(";")) {
			if (!step.trim().isEmpty()) {
				System.out.print(step(step));
			}
		}
	}

	/** Launches AndroidLauncher, makes its surface and renders 600 frames. */
	public String launch() {
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		AndroidGraphics graphics = graphics();
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, graphics.getWidth(), graphics.getHeight());
		frames(FRAMES);
		return screen("launch");
	}

	/** Plays one step and returns what the screen shows after it. */
	public String step(String step) {
		step = step.trim();
		if (seed != null) {
			MathUtils.random.setSeed(seed);
		}
		String[] words = step.split("\\s+");
		switch (words[0]) {
		case "tap":
			tap(find(step.substring(4).trim()));
			break;
		case "cell":
			tap(BaseScreen.squares[Integer.parseInt(words[1])][Integer.parseInt(words[2])]);
			break;
		case "back":
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "wait":
			frames(Integer.parseInt(words[1]));
			return screen(step);
		case "restart":
			launch();
			return screen(step);
		default:
			throw new IllegalArgumentException("unknown step: " + step);
		}
		frames(after);
		return screen(step);
	}

	AndroidGraphics graphics() {
		return (AndroidGraphics) activity.getGraphics();
	}

	/** Renders n frames on this thread, each 1/60 s after the one before. */
	public void frames(int n) {
		try {
			Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
			last.setAccessible(true);
			for (int i = 0; i < n; i++) {
				last.setLong(graphics(), System.nanoTime() - FRAME_NANOS);
				graphics().onDrawFrame(gl);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private Stage stage() {
		return (Stage) Gdx.input.getInputProcessor();
	}

	/** Touches the centre of the actor with a down and an up event through the game's view. */
	private void tap(Actor actor) {
		if (actor == null) {
			throw new IllegalArgumentException("nothing to tap there");
		}
		Vector2 at = stage().stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		long time = SystemClock.uptimeMillis();
		touch(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		// A finger rests as long as a button shows its pressed look.
		try {
			Thread.sleep(120);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
		touch(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, at.x, at.y, 0));
	}

	private void touch(MotionEvent event) {
		graphics().getView().dispatchTouchEvent(event);
		frames(1);
	}

	/** The topmost actor on screen that draws the asset. */
	private Actor find(String name) {
		Actor[] found = new Actor[1];
		visit(stage().getRoot(), (actor, asset) -> {
			if (name.equals(asset)) {
				found[0] = actor;
			}
		});
		if (found[0] == null) {
			throw new IllegalArgumentException("no " + name + " on screen");
		}
		return found[0];
	}

	interface Visitor {
		void seen(Actor actor, String asset);
	}

	// Walks the visible actors on screen in drawing order, leaving the stars out.
	private void visit(Actor actor, Visitor visitor) {
		if (!actor.isVisible() || actor instanceof ButtonCustomize) {
			return;
		}
		Drawable drawable = actor instanceof Table ? ((Table) actor).getBackground()
				: actor instanceof Image ? ((Image) actor).getDrawable() : null;
		if (onScreen(actor)) {
			visitor.seen(actor, asset(drawable));
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				visit(child, visitor);
			}
		}
	}

	private boolean onScreen(Actor actor) {
		Vector2 low = actor.localToStageCoordinates(new Vector2(0, 0));
		Vector2 high = actor.localToStageCoordinates(
				new Vector2(Math.max(actor.getWidth(), 1), Math.max(actor.getHeight(), 1)));
		return low.x < stage().getWidth() && high.x > 0 && low.y < stage().getHeight() && high.y > 0;
	}

	private static String asset(Drawable drawable) {
		if (drawable instanceof TextureRegionDrawable) {
			TextureRegion region = ((TextureRegionDrawable) drawable).getRegion();
			if (region.getTexture().getTextureData() instanceof FileTextureData) {
				return ((FileTextureData) region.getTexture().getTextureData()).getFileHandle().name();
			}
		}
		return null;
	}

	/** What the phone shows now. */
	public String screen(String step) {
		StringBuilder out = new StringBuilder("== " + step + " ==\n");
		visit(stage().getRoot(), (actor, asset) -> {
			if (asset != null) {
				out.append("image ").append(asset).append('\n');
			}
			if (actor instanceof Label && ((Label) actor).getText().length > 0) {
				out.append("label ").append(((Label) actor).getText()).append('\n');
			}
		});
		MyGame game = (MyGame) Gdx.app.getApplicationListener();
		if (game.getScreen() == game.playScreenType01) {
			out.append("board\n");
			for (int j = 9; j >= 0; j--) {
				for (int i = 0; i < 10; i++) {
					ButtonCustomize star = BaseScreen.squares[i][j];
					out.append(star == null ? '.' : star.isChecked() ? '*' : (char) ('0' + star.getType()));
				}
				out.append('\n');
			}
		}
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			out.append("started ").append(describe(started));
			Intent wrapped = started.getParcelableExtra(Intent.EXTRA_INTENT);
			if (wrapped != null) {
				out.append(" -> ").append(describe(wrapped)).append(' ')
						.append((Uri) wrapped.getParcelableExtra(Intent.EXTRA_STREAM));
			}
			out.append('\n');
		}
		if (activity.isFinishing()) {
			out.append("finishing\n");
		}
		return out.toString();
	}

	private static String describe(Intent intent) {
		return intent.getAction() + " " + intent.getData() + " " + intent.getType();
	}
}
