/*
 * Draws a contract sheet with the four values of renderScore, which EndScreen sets before entry,
 * using rotation matrices to slant the text. When sign is false, a pulsing prompt is shown and any
 * release returns to the menu. When sign is true, the sign button is drawn, and only a release on
 * it returns to the menu. Touch points are unprojected through the game camera before the button
 * tests them.
 */
package se.melnera.kolleagues;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

import se.melnera.kolleagues.world.SpriteObject;

public class ContractScreen extends TimedScreen {

	public static Score renderScore;
	private static Sprite background = SpriteObject.atlas.createSprite("kontract");
	/**
	 * A 100-degree turn about the z axis slants the contract lines on the sheet; rot90 turns the
	 * prompt.
	 */
	private static Matrix4 rot100 = new Matrix4().setToRotation(0, 0, 1, 100);
	private static Matrix4 rot90 = new Matrix4().setToRotation(0, 0, 1, 90);
	/**
	 * A zero translation is the identity matrix; it is set at the end of each frame so the next
	 * background and the button draw unrotated.
	 */
	private static Matrix4 identity = new Matrix4().setToTranslation(0, 0, 0);
	public static boolean sign;
	private Vector2 textPos = new Vector2();
	private Vector2 counterPos = new Vector2();
	private Button signButton = new Button("sign", 400, 160, new Runnable() {
		@Override
		public void run() {
			KGame.stateMachine.enter(KGame.menuScreen);
		}
	});
	
	public ContractScreen(SpriteBatch b) {
		super(b);
	}
	
	@Override
	public void show() {
		super.show();
		Gdx.input.setInputProcessor(new Touch());
	}
	
	@Override
	public void render() {
		if (renderScore == null) {
			KGame.stateMachine.enter(KGame.menuScreen);
			Gdx.app.log(KGame.NAME, "No score set for contractscreen!");
		} else {
			batch.begin();
			background.draw(batch);
			batch.end();
			// Pen positions are reset every frame because addLine moves them down and right with
			// each line.
			textPos.set(35, -150);
			counterPos.set(230, -150);
			batch.setTransformMatrix(rot100);
			batch.begin();
			addLine(0, "Salary", renderScore.salary);
			addLine(1, "Work hours", renderScore.workTime);
			addLine(2, "Days off ", renderScore.vacation);
			addLine(3, "Pension age", renderScore.pensionAge);
			batch.end();
			if (!sign) {
				batch.setTransformMatrix(rot90);
				batch.begin();
				KGame.andrewFont.getData().setScale(0.56f);
				// myTime%2 runs from 0 to 2, so |x-1| goes 1, 0, 1: a two-second alpha pulse, for
				// example 0.5 at myTime=0.5.
				float fade = Math.abs(myTime%2-1);
				KGame.andrewFont.setColor(1, 1, 1, fade);
				KGame.andrewFont.draw(batch, "Tap to continue", 160, -400, 0, Align.center, false);
				batch.end();
			}
			batch.setTransformMatrix(identity);
			if (sign) {
				batch.begin();
				signButton.draw(batch);
				batch.end();
			}
			
		}
	}

	private void addLine(int counter, String label, float value) {
		KGame.typeFont.getData().setScale(.56f);
		KGame.typeFont.setColor(0, 0, 0, 1);
		KGame.typeFont.draw(batch, label, textPos.x, textPos.y);
		textPos.y -= 40;
		textPos.x += 4;
		// The value is truncated to int and grouped by thousands, then commas become spaces; in an
		// English locale 25000.7 gives "25 000".
		String val = String.format("%,d", (int) value).replace(',', ' ');
		KGame.typeFont.draw(batch, val, counterPos.x, counterPos.y, 0, Align.right, false);
		counterPos.y -= 45;
		counterPos.x += 5;
	}

	/**
	 * Press and drag highlight the sign button under the pointer; release tries the button, or
	 * before signing leaves at once.
	 */
	public class Touch extends InputAdapter {
		private Vector3 vec = new Vector3();

		@Override public boolean touchDown(int x, int y, int pointer, int button) {
			vec.x = x;
			vec.y = y;
			// unproject turns window pixels, whose origin is the top left, into world coordinates
			// of the game camera.
			KGame.cam.unproject(vec);
			if (sign) {
				signButton.checkTouch(vec.x, vec.y);
			}
			return false;
		}
		
		@Override public boolean touchDragged(int x, int y, int pointer) {
			if (sign) {
				signButton.checkTouch(vec.x, vec.y);
			}
			return touchDown(x, y, pointer, 0);
		}

		@Override public boolean touchUp(int x, int y, int pointer, int button) {
			vec.x = x;
			vec.y = y;
			KGame.cam.unproject(vec);
			if (sign) {
				signButton.checkRelease(vec.x, vec.y);
			} else {
				KGame.stateMachine.enter(KGame.menuScreen);
			}
			return false;
		}
	}
}
