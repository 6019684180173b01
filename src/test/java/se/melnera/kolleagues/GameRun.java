package se.melnera.kolleagues;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import se.melnera.kolleagues.world.Person;

/**
 * The real KGame in an 800x480 window, opened as Desktop opens it, with a script that runs on its
 * own thread and acts on the game right after a frame is drawn.
 */
class GameRun extends KGame {
	interface Script {
		void run(GameRun game) throws Exception;
	}

	/**
	 * The script thread fills this queue and the render thread drains it. Every call into the game
	 * therefore runs on the thread that owns the GL context.
	 */
	private final ConcurrentLinkedQueue<Runnable> afterFrame = new ConcurrentLinkedQueue<Runnable>();
	private final Script script;
	private volatile Throwable failure;

	private GameRun(Script script) {
		this.script = script;
	}

	static void play(Script script) throws Throwable {
		GameRun game = new GameRun(script);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Kolleagues");
		config.setWindowedMode(800, 480);
		// The constructor runs the frame loop and returns only once the window has closed. The
		// script's failure can therefore be rethrown right after it.
		new Lwjgl3Application(game, config);
		if (game.failure != null) throw game.failure;
	}

	@Override
	public void create() {
		super.create();
		Thread thread = new Thread(() -> {
			try {
				script.run(this);
			} catch (Throwable e) {
				failure = e;
			}
			// The exit is queued whether the script passed or threw, so a failing test still
			// closes the window instead of hanging.
			afterFrame.add(() -> Gdx.app.exit());
		});
		// As a daemon, a script stuck in a wait cannot keep the JVM alive after the window closes.
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void render() {
		// The game draws first, so queued tasks see the frame just drawn and color() reads it.
		super.render();
		// What a task adds waits for the next frame.
		for (int n = afterFrame.size(); n > 0; n--) afterFrame.poll().run();
	}

	/** Runs the call after the next frame and returns what it gives. */
	<T> T now(Callable<T> call) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		afterFrame.add(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		// If no frame runs within 10 s, this throws a TimeoutException instead of blocking the
		// script forever.
		return result.get(10, TimeUnit.SECONDS);
	}

	/** Checks the condition after every frame until it holds; fails after the given seconds. */
	void waitFor(String what, float seconds, Callable<Boolean> condition) throws Exception {
		// For example, 20 s becomes 2e10 ns. The condition is always checked at least once, and
		// each check waits for a frame.
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (!now(condition)) {
			if (System.nanoTime() > end) throw new AssertionError("timed out waiting for " + what);
		}
	}

	/** The colour drawn at game point (x, y) in the frame just drawn, as 0xRRGGBB; call it in now. */
	static int color(float x, float y) {
		Vector3 v = cam.project(new Vector3(x, y, 0));
		ByteBuffer pixel = BufferUtils.newByteBuffer(4);
		// Both project() and glReadPixels count y from the bottom, so no flip is needed here.
		Gdx.gl.glReadPixels((int) v.x, (int) v.y, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixel);
		// The alpha byte is dropped, so transparent and opaque pixels of one colour compare equal.
		return (pixel.get(0) & 255) << 16 | (pixel.get(1) & 255) << 8 | (pixel.get(2) & 255);
	}

	/** Touches the current screen at game point (x, y): "down", "drag" or "up". */
	void touch(String kind, float x, float y) throws Exception {
		now(() -> {
			Vector3 v = cam.project(new Vector3(x, y, 0));
			// Touch input counts y from the top. In a 480-high window, a projected y of 400
			// becomes 80.
			int wx = (int) v.x, wy = Gdx.graphics.getHeight() - (int) v.y;
			if (kind.equals("down")) Gdx.input.getInputProcessor().touchDown(wx, wy, 0, 0);
			else if (kind.equals("drag")) Gdx.input.getInputProcessor().touchDragged(wx, wy, 0);
			else Gdx.input.getInputProcessor().touchUp(wx, wy, 0, 0);
			return null;
		});
	}

	/** Waits for the menu at the end of the start. */
	void toMenu() throws Exception {
		waitFor("the menu", 20, () -> stateMachine.state() == menuScreen);
	}

	/** Waits for the menu, taps its play button and then each intro scene away. */
	void toLevel(int introTaps) throws Exception {
		toMenu();
		tap(240, 80);
		waitFor("the intro", 5, () -> stateMachine.state() == introScreen);
		for (int i = 0; i < introTaps; i++) tap(240, 160);
		waitFor("the game", 5, () -> stateMachine.state() == gameScreen);
	}

	/** Holds the right and up arrows until the level is won. */
	void winLevel() throws Exception {
		keys(true, Input.Keys.RIGHT, Input.Keys.UP);
		waitFor("the level won", 40, () -> stateMachine.state() == wonScreen);
		keys(false, Input.Keys.RIGHT, Input.Keys.UP);
	}

	/** On the won screen: a tap for the contract, then its next button. */
	void next() throws Exception {
		tap(240, 160);
		tap(430, 35);
		waitFor("the next level", 5, () -> stateMachine.state() == gameScreen);
	}

	/** Presses (true) or lets go of (false) the keys on the current screen. */
	void keys(boolean down, int... keycodes) throws Exception {
		now(() -> {
			for (int key : keycodes) {
				if (down) Gdx.input.getInputProcessor().keyDown(key);
				else Gdx.input.getInputProcessor().keyUp(key);
			}
			return null;
		});
	}

	/** The people of the level being played; call it in now. */
	static List<Body> persons() {
		Array<Body> bodies = new Array<Body>();
		// The world belongs to the render thread, which is why this must run inside now().
		GameScreen.getLevel().getWorld().getBodies(bodies);
		List<Body> persons = new ArrayList<Body>();
		for (Body body : bodies) {
			if (body.getUserData() instanceof Person) persons.add(body);
		}
		return persons;
	}

	/** Drags a finger from (x, fromY) to (x, toY) and lifts it there. */
	void swipe(float x, float fromY, float toY) throws Exception {
		touch("down", x, fromY);
		touch("drag", x, toY);
		touch("up", x, toY);
	}

	void tap(float x, float y) throws Exception {
		touch("down", x, y);
		touch("up", x, y);
	}
}
