/*
 * Runs the intro as a small state machine whose states are animations: each tap moves from intro1
 * to intro2 to tilt, and a tap on tilt resets to intro1 and switches the game's screen machine to
 * the game screen. The screen is also the listener of its own scene machine, so entering a scene
 * records the start time, leaving one plays the button sound, and running one draws it with a
 * pulsing prompt. Once the tutorial flag is cleared, entering tilt jumps straight to the game.
 */
package se.melnera.kolleagues;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

import se.melnera.kolleagues.util.Animation;
import se.melnera.kolleagues.util.GeneralStateMachine;
import se.melnera.kolleagues.util.StateListener;
import se.melnera.kolleagues.world.SpriteObject;

public class IntroScreen extends TimedScreen implements StateListener<Animation<Sprite>> {
	
	private float startTime;

	/**
	 * Each slide is a single sprite placed in the middle of the 480×320 game area by KGame.center.
	 */
	Animation<Sprite> intro1 = new Animation(1f, new Sprite[] { KGame.center(SpriteObject.atlas.createSprite("intro1")), });
	Animation<Sprite> intro2 = new Animation(1f, new Sprite[] { KGame.center(SpriteObject.atlas.createSprite("intro2")), });
	Animation<Sprite> tilt = new Animation(0.6f, 0, true, new Sprite[] { KGame.center(SpriteObject.atlas.createSprite("tilt1")), KGame.center(SpriteObject.atlas.createSprite("tilt2")) });
	/**
	 * Stays true until the player first taps past tilt; from then on, enter() skips tilt.
	 */
	public boolean showTutorial = true;
	
	public class Touch extends InputAdapter {
		@Override
		public boolean touchUp (int x, int y, int pointer, int button) {
			// Scenes are matched by identity against the three animation fields.
			if (scenes.state() == intro1) scenes.enter(intro2);
			else if (scenes.state() == intro2) scenes.enter(tilt);
			else {
				if (scenes.state() == tilt) {
					scenes.enter(intro1);
					// The scene is reset before the screen switch, so the next visit to this
					// screen starts at the first slide.
					KGame.stateMachine.enter(KGame.gameScreen);
					showTutorial = false;
				}
			}
			// Returning false reports the touch as not handled.
			return false;
		}
	}
	
	public IntroScreen(SpriteBatch batch) {
		super(batch);
		// Field initializers run before the constructor body, so scenes already exists here even
		// though it is declared further down.
		scenes.enter(intro1);
	}


	@Override
	public void render() {
		scenes.run();
	}
	
	@Override
	public void show() {
		// A new processor is installed on each show, replacing whatever the previous screen had
		// set.
		Gdx.input.setInputProcessor(new Touch());
	}

	private GeneralStateMachine<Animation<Sprite>> scenes = new GeneralStateMachine(this);

	@Override
	public void leave(Animation<Sprite> animation) {
		KGame.playButton();
	}

	@Override
	public void enter(Animation<Sprite> animation) {
		startTime = myTime;
		// Once the tutorial has been seen, skip the tilt scene and go straight to the game
		if ((animation == tilt) && (showTutorial == false)) {
			scenes.enter(intro1);
			KGame.stateMachine.enter(KGame.gameScreen);
		}
	}

	@Override
	public void run(Animation<Sprite> animation) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batch.begin();
		animation.update(myTime).draw(batch);
		KGame.andrewFont.getData().setScale(0.52f);
		// A triangle wave with a 2-unit period: myTime 0 gives alpha 1, 1 gives 0, 1.5 gives 0.5
		// and 2 gives 1 again.
		float fade = Math.abs((myTime %2)-1);
		KGame.andrewFont.setColor(1, 1, 1, fade);
		// With width 0 and Align.center, the text is centred on x = 340 and never wraps.
		KGame.andrewFont.draw(batch, "Tap to continue", 340, 28, 0, Align.center, false);
		batch.end();
	}
	
}
