package se.melnera.kolleagues;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * The real KGame in an 800x480 window, opened as Desktop opens it, with a script that runs on its
 * own thread and acts on the game right after a frame is drawn.
 */
class GameRun extends KGame {
	interface Script {
		void run(GameRun game) throws Exception;
	}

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
			afterFrame.add(() -> Gdx.app.exit());
		});
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void render() {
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
		return result.get(10, TimeUnit.SECONDS);
	}

	/** Checks the condition after every frame until it holds; fails after the given seconds. */
	void waitFor(String what, float seconds, Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (!now(condition)) {
			if (System.nanoTime() > end) throw new AssertionError("timed out waiting for " + what);
		}
	}

	/** The colour drawn at game point (x, y) in the frame just drawn, as 0xRRGGBB; call it in now. */
	static int color(float x, float y) {
		Vector3 v = cam.project(new Vector3(x, y, 0));
		ByteBuffer pixel = BufferUtils.newByteBuffer(4);
		Gdx.gl.glReadPixels((int) v.x, (int) v.y, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixel);
		return (pixel.get(0) & 255) << 16 | (pixel.get(1) & 255) << 8 | (pixel.get(2) & 255);
	}

	/** Touches the current screen at game point (x, y): "down", "drag" or "up". */
	void touch(String kind, float x, float y) throws Exception {
		now(() -> {
			Vector3 v = cam.project(new Vector3(x, y, 0));
			int wx = (int) v.x, wy = Gdx.graphics.getHeight() - (int) v.y;
			if (kind.equals("down")) Gdx.input.getInputProcessor().touchDown(wx, wy, 0, 0);
			else if (kind.equals("drag")) Gdx.input.getInputProcessor().touchDragged(wx, wy, 0);
			else Gdx.input.getInputProcessor().touchUp(wx, wy, 0, 0);
			return null;
		});
	}

	void tap(float x, float y) throws Exception {
		touch("down", x, y);
		touch("up", x, y);
	}
}
