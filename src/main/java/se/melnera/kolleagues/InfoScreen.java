/*
 * Shows a scrollable about page with the atlas sprites stacked top to bottom from offset y.
 * Dragging moves y directly, and a release turns the last step into a fling speed dy that decays
 * in render. y is clamped between 0, with the top shown, and maxY, with the bottom at the screen
 * edge. The back button returns to the menu.
 */
package se.melnera.kolleagues;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import se.melnera.kolleagues.world.SpriteObject;

public class InfoScreen extends TimedScreen {
	/**
	 * createSprites returns every region named about1, and about2 is appended after them; the
	 * constructor reads indices 0 to 2.
	 */
	public Array<Sprite> about = SpriteObject.atlas.createSprites("about1");
	private float y = 0;
	private float dy = 0;
	private float maxY;
	private Button back;

	public InfoScreen(SpriteBatch b) {
		super(b);
		about.add(SpriteObject.atlas.createSprite("about2"));
		float modalHeight = about.get(0).getHeight() + about.get(2).getHeight();
		// maxY is the height of the first three sprites minus one screen, the furthest scroll that
		// keeps the page filling the view.
		maxY = about.get(1).getHeight() + modalHeight - KGame.GAME_HEIGHT;
		back = new Button("back", 50, 40, new Runnable() {
			@Override
			public void run() {
				KGame.stateMachine.enter(KGame.menuScreen);
			}
		});
	}
	
	@Override
	public void show() {
		dy = 0;
		y  = 0;
		Gdx.input.setInputProcessor(new Touch());
		super.show();
	}
	
	@Override
	public void render() {
		// The speed decays 5% per frame and snaps to zero below 2, so dy=10 stops after about 32
		// frames (0.95^32≈0.19).
		dy *= 0.95;
		if (dy < 2) {
			dy = 0;
		}
		y -= dy;
		if (y < 0) {
			y = 0;
		}
		if (y > maxY) {
			y = maxY;
		}
		batch.begin();
		float cY = y + KGame.GAME_HEIGHT;
		for (int i = 0; i < about.size; i++) {
			// Each sprite is placed below the previous one, overlapping it by half a unit.
			cY -= about.get(i).getHeight() - 0.5;
			about.get(i).setPosition(0, cY);
			about.get(i).draw(batch);
		}
		back.draw(batch);
		batch.end();
	}

	public class Touch extends InputAdapter {
		private float lastY;
		Vector3 v = new Vector3();

		@Override
		public boolean touchDown(int x, int y, int pointer, int button) {
			v.x = x;
			v.y = y;
			KGame.cam.unproject(v);
			// A touch on the button is not recorded as a scroll start.
			if (back.checkTouch(v.x, v.y)) {
				return false;
			}
			lastY = v.y;
			return super.touchDown(x, y, pointer, button);
		}
		
		@Override
		public boolean touchUp(int x, int y, int pointer, int button) {
			v.x = x;
			v.y = y;
			KGame.cam.unproject(v);
			if (back.checkRelease(v.x, v.y)) {
				return false;
			}
			// The last step between events becomes the fling speed for render.
			dy = lastY - v.y;
			InfoScreen.this.y -= dy;
			lastY = v.y;
			return super.touchUp(x, y, pointer, button);
		}

		@Override
		public boolean touchDragged(int x, int y, int pointer) {
			v.x = x;
			v.y = y;
			KGame.cam.unproject(v);
			if (back.checkTouch(v.x, v.y)) {
				return false;
			}

			InfoScreen.this.y -= (lastY - v.y);
			lastY = v.y;
			return super.touchDragged(x, y, pointer);
		}
		
	}
}
