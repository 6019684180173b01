/*
 * Ends a run. On show, it compares KGame.score with the high score, keeps a copy if the new score
 * is better, and passes the score and the result to ContractScreen through its static fields. It
 * then draws a message chosen by that result with a pulsing prompt, and any release opens the
 * contract screen.
 */
package se.melnera.kolleagues;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

import se.melnera.kolleagues.world.SpriteObject;

public class EndScreen extends TimedScreen {
	private static Sprite background = SpriteObject.atlas.createSprite("lost");
	private static Sprite negotiate = SpriteObject.atlas.createSprite("timetonegotiate");
	private static Sprite sorry = SpriteObject.atlas.createSprite("sorry");
	private boolean better;
	
	public EndScreen(SpriteBatch b) {
		super(b);
		// Both messages are centred on the same point because only one is drawn at a time.
		center(330, 190, negotiate);
		center(330, 190, sorry);
	}
	
	@Override
	public void show() {
		super.show();
		Gdx.input.setInputProcessor(new Touch());
		if (KGame.score.betterThan(KGame.highScore)) {
			better = true;
			KGame.highScore = KGame.score.copy();
		} else {
			better = false;
		}
		// These must be set before the contract screen is entered, since its render reads them and
		// falls back to the menu when the score is null.
		ContractScreen.renderScore = KGame.score;
		// sign decides whether the contract shows its sign button or leaves on any tap.
		ContractScreen.sign = better;
	}
	
	@Override
	public void render() {
		batch.begin();
		background.draw(batch);
		if (better) {
			negotiate.draw(batch);
		} else {
			sorry.draw(batch);
		}
		KGame.andrewFont.getData().setScale(0.52f);
		float fade = Math.abs(myTime%2-1);
		KGame.andrewFont.setColor(1, 1, 1, fade);
		KGame.andrewFont.draw(batch, "Tap to see contract", 340, 43, 0, Align.center, false);
		batch.end();
	}

	private void center(float x, float y, Sprite s) {
		s.setPosition(x - s.getWidth()/2,y - s.getHeight()/2);
	}
	
	public class Touch extends InputAdapter {
		@Override public boolean touchUp(int x, int y, int pointer, int button) {
			KGame.stateMachine.enter(KGame.contractScreen);
			return false;
		}
	}
}
