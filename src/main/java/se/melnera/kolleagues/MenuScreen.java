/*
 * Shows the main menu and routes taps on its buttons to the global state machine: play, info, a
 * sound toggle and, once a high score exists, a contract button. Rendering and the touch handler
 * read the same two flags, KGame.soundOn and KGame.highScore, so the buttons that are drawn are
 * also the ones tested for touches. show starts the menu music when sound is on and installs a
 * fresh touch handler, which converts screen coordinates through the shared camera before testing
 * each button.
 */
package se.melnera.kolleagues;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import se.melnera.kolleagues.world.SpriteObject;

public class MenuScreen extends TimedScreen {

	private Sprite menu = KGame.center(SpriteObject.atlas.createSprite("menu"));
	private Button play = new Button("play",240,80,new Runnable(){
		@Override
		public void run() {
			KGame.stateMachine.enter(KGame.introScreen);
		}
	});
	private Button info = new Button("info",50,40,new Runnable(){
		@Override
		public void run() {
			KGame.stateMachine.enter(KGame.infoScreen);
		};
	});
	/**
	 * sound and soundoff sit at the same spot; only the one matching soundOn is drawn and tested,
	 * so a tap there flips the flag and stops or starts the menu music.
	 */
	private Button sound = new Button("sound",430,40,new Runnable(){
		@Override
		public void run() {
			KGame.soundOn = false;
			KGame.menuMusic.stop();
		};
	});
	private Button soundoff = new Button("soundoff",430,40,new Runnable(){
		@Override
		public void run() {
			KGame.soundOn = true;
			KGame.menuMusic.play();		};
	});
	private Button contract = new Button("contract",380,40,new Runnable(){
		@Override
		public void run() {
			// The contract screen is seeded with the stored high score and told not to ask for a
			// signature before it is entered.
			ContractScreen.renderScore = KGame.highScore;
			ContractScreen.sign  = false;
			KGame.stateMachine.enter(KGame.contractScreen);
		};
	});


	public MenuScreen(SpriteBatch batch) {
		super(batch);
		// The smaller buttons are scaled down once here, since the fields are built before the
		// constructor body runs.
		contract.setScale(0.8f);
		info.setScale(0.8f);
		sound.setScale(0.8f);
		soundoff.setScale(0.8f);
	}

	@Override
	public void show() {
		super.show();
		if (KGame.soundOn)
			KGame.menuMusic.play();
		Gdx.input.setInputProcessor(new Touch());
	}

	@Override
	public void render() {

		// Recentres the shared camera at the middle of the game area each frame and loads its
		// matrix into the batch, so drawing uses game coordinates wherever the camera was last
		// left.
		KGame.cam.position.set(KGame.GAME_WIDTH/2f, KGame.GAME_HEIGHT/2f, 0);
		KGame.cam.update();
		batch.setProjectionMatrix(KGame.cam.combined);
		batch.begin();
		menu.draw(batch);
		play.draw(batch);
		info.draw(batch);
		if (KGame.soundOn) {
			sound.draw(batch);
		} else {
			soundoff.draw(batch);
		}

		// highScore stays null until a score has been stored, and until then the contract button
		// is neither drawn nor touchable.
		if (KGame.highScore!=null)
			contract.draw(batch);

		batch.end();
	}

	/**
	 * Down and drag both run the press check, so sliding a finger onto a button presses it; up
	 * runs the release check on the same set of buttons.
	 */
	private class Touch extends InputAdapter {
		private Vector3 vec = new Vector3();

		public boolean touchDown(int x, int y, int pointer, int button) {
			vec.x = x;
			vec.y = y;
			// unproject maps window pixels, with y growing downward, into the camera's world
			// coordinates that the buttons are placed in.
			KGame.cam.unproject(vec);
			play.checkTouch(vec.x, vec.y);
			info.checkTouch(vec.x, vec.y);
			if (KGame.soundOn) {
				sound.checkTouch(vec.x, vec.y);
			} else {
				soundoff.checkTouch(vec.x, vec.y);
			}
			if (KGame.highScore!=null)
				contract.checkTouch(vec.x, vec.y);

			// Returning false reports the event as not consumed.
			return false;
		}

		@Override
		public boolean touchUp(int x, int y, int pointer, int button) {
			vec.x = x;
			vec.y = y;
			KGame.cam.unproject(vec);
			play.checkRelease(vec.x, vec.y);
			info.checkRelease(vec.x, vec.y);
			if (KGame.soundOn) {
				sound.checkRelease(vec.x, vec.y);
			} else {
				soundoff.checkRelease(vec.x, vec.y);
			}
			if (KGame.highScore!=null)
				contract.checkRelease(vec.x, vec.y);
			return false;
		}

		@Override
		public boolean touchDragged(int x, int y, int pointer) {
			vec.x = x;
			vec.y = y;
			KGame.cam.unproject(vec);
			play.checkTouch(vec.x, vec.y);
			info.checkTouch(vec.x, vec.y);
			if (KGame.soundOn) {
				sound.checkTouch(vec.x, vec.y);
			} else {
				soundoff.checkTouch(vec.x, vec.y);
			}
			if (KGame.highScore!=null)
				contract.checkTouch(vec.x, vec.y);

			return false;
		}
	}
}
