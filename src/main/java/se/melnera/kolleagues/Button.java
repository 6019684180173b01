/*
 * Shows one of two atlas sprites centred on a fixed point and swaps them as the pointer moves.
 * Press and drag call checkTouch to show the hover sprite; release calls checkRelease, which runs
 * the action only if the pointer is still inside.
 */
package se.melnera.kolleagues;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import se.melnera.kolleagues.world.SpriteObject;

public class Button {
	private final float x;
	private final float y;
	private Runnable action;
	private Sprite normal;
	private Sprite hover;
	private Sprite current;
	
	public Button(String name, float x, float y, Runnable action) {
		super();
		this.x = x;
		this.y = y;
		this.action = action;
		normal = SpriteObject.atlas.createSprite(name);
		hover = SpriteObject.atlas.createSprite(name + "selected");

		current = normal;
		centerOn(x, y, normal);
		centerOn(x, y, hover);
	}
	
	private void centerOn(float x, float y, Sprite s) {
		s.setPosition(x - s.getWidth()/2,y - s.getHeight()/2);
	}

	public boolean checkTouch(float tx, float ty) {
		if (contains(tx, ty)) {
			current = hover;
			return true;
		} else {
			current = normal;
			return false;
		}
	}
	
	private boolean contains(float tx, float ty) {
		// Bounds are strict and come from whichever sprite is showing, so a point exactly on an
		// edge does not count.
		return tx > current.getX() && tx < current.getX() + current.getWidth() && ty > current.getY() && ty < current.getY() + current.getHeight();
	}

	public void draw(SpriteBatch batch) {
		current.draw(batch);
	}

	public boolean checkRelease(float tx, float ty) {
		if (contains(tx, ty)) {
			// The normal sprite is restored before the action runs, so the button shows unpressed
			// if it is drawn again.
			current = normal;
			action.run();
			return true;
		} else {
			return false;
		}
	}

	public void setScale(float n) {
		normal.setScale(n);
		hover.setScale(n);
	}
}
