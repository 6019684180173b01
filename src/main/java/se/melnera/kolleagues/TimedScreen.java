package se.melnera.kolleagues;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Base of every screen: keeps the frame's delta, advances the screen's own time and then calls
 * render().
 */
public abstract class TimedScreen implements Screen {
	protected SpriteBatch batch;
	protected float myTime;
	protected float deltaTime;

	public TimedScreen(SpriteBatch batch) {
		this.batch = batch;
	}

	@Override
	public void render(float delta) {
		// deltaTime is stored before render() is called, so subclasses read this frame's delta
		// there. myTime only grows and is never reset here.
		deltaTime = delta;
		myTime += delta;
		render();
	}

	public abstract void render();

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void dispose() {
	}
}
