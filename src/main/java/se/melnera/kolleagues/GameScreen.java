/*
 * Runs play through its own state machine. The scroll state slides the camera from the old level
 * to a new one. Countdown shows the level title and 3-2-1, running steps the world and moves the
 * player, and fail or win wait for a tap before the end screen. Levels count from 1 to 15; a
 * sixteenth scroll goes to win, and running past timeBronze goes to fail. Movement comes from the
 * accelerometer on Android and from arrow keys elsewhere.
 */
package se.melnera.kolleagues;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

import se.melnera.kolleagues.util.Animation;
import se.melnera.kolleagues.util.State;
import se.melnera.kolleagues.util.StateAdapter;
import se.melnera.kolleagues.util.StateListenerAdapter;
import se.melnera.kolleagues.util.StateMachine;
import se.melnera.kolleagues.world.Clock;
import se.melnera.kolleagues.world.SpriteObject;

public class GameScreen extends TimedScreen {
	private static final float SCROLL_TIME = 2.0f;
	private int levelCount = 0;
	
	private Level previousLevel;

	private float startTime;

	public static Sound click;
	public static Sound win;
	public static Sound timeup;
	private StateMachine stateMachine = new StateMachine();
	
	private State scrollState = new StateAdapter() {
		public void enter() {
			// A count of 1 starts a fresh Score, so the score carries across the levels of one
			// run.
			levelCount++;
			Gdx.app.log(KGame.NAME, "Level " + levelCount);
			if (levelCount == 1) {
				KGame.score = new Score();
			}
			// After level 15 the counter resets and win takes over, while level stays as the last
			// one so win can keep drawing it.
			if (levelCount > 15) {
				levelCount = 0;
				stateMachine.enter(winState);
			} else {
				previousLevel = level;
				level = new Level(levelCount);
				// With no previous level there is nothing to scroll from, so the countdown follows
				// at once.
				if (previousLevel == null) {
					stateMachine .enter(countdownState);
				}
				startTime = myTime;

			}
		}
		
		public void run() {
			float transition = myTime - startTime;
			// The old level is drawn with the camera pushed up to one screen along its transition
			// direction. With transitionX=1 at 1s, tween=1-0.5^1.7≈0.69, so the camera x is about
			// 1.19·GAME_WIDTH.
			KGame.cam.position.set(KGame.GAME_WIDTH/2+previousLevel.transitionX*KGame.GAME_WIDTH*tween(transition), KGame.GAME_HEIGHT/2+previousLevel.transitionY*KGame.GAME_HEIGHT*tween(transition), 0);
			KGame.cam.update();
			batch.setProjectionMatrix(KGame.cam.combined);
			batch.begin();
			previousLevel.render(batch, 0);
			batch.end();
			// The same offset minus one screen places the new level one screen along that
			// direction, so at tween=1 the camera sits on its centre.
			KGame.cam.position.set(KGame.GAME_WIDTH/2 - previousLevel.transitionX*KGame.GAME_WIDTH + previousLevel.transitionX*KGame.GAME_WIDTH*tween(transition),
					KGame.GAME_HEIGHT/2 - previousLevel.transitionY*KGame.GAME_HEIGHT + previousLevel.transitionY*KGame.GAME_HEIGHT*tween(transition), 0);
			KGame.cam.update();
			renderLevel();
			// After SCROLL_TIME the countdown begins, and this state's leave frees the old level.
			if (transition >= SCROLL_TIME) {
				stateMachine.enter(countdownState);
			}
		}
		
		public void leave() {
			disposePreviousLevel();
		}
	};
	
	protected State countdownState = new StateAdapter(){
		
		public void enter() {
			KGame.cam.position.set(KGame.GAME_WIDTH/2, KGame.GAME_HEIGHT/2, 0);
			KGame.cam.update();
			// Slot 0 gets this level's title sprite on every entry, ahead of the fixed 3, 2 and 1
			// slots.
			downsprites[0] = SpriteObject.atlas.createSprite("level"+levelCount);
			KGame.center(downsprites[0]);
			countdownAnimation.reset(myTime);
		}
		
		public void run() {
			if (countdownAnimation.done(myTime)) {
				stateMachine.enter(runningState);
			}
			renderLevel();
			batch.begin();
			countdownAnimation.update(myTime).draw(batch);
			batch.end();
		}
	};
	
	protected State failState = new StateAdapter(){
		private Sprite failSprite = KGame.center(SpriteObject.atlas.createSprite("timeisup"));
		private float start;

		public void enter() {
			if (KGame.soundOn) {
				timeup.play(KGame.TIMEUP_VOLUME);
			}
			KGame.andrewFont.getData().setScale(.48f);
			start = myTime;
		}
		
		public void run() {
			renderLevel();
			batch.begin();
			failSprite.draw(batch);
			// The pulse is measured from entry, so alpha starts at 1 and fades out over the first
			// second.
			float fade = Math.abs((myTime-start)%2-1);
			KGame.andrewFont.setColor(0, 0, 0, fade);
			KGame.andrewFont.draw(batch, "Tap to continue", 255, 94, 0, Align.center, false);
			batch.end();
		}
	};
	
	protected State winState = new StateAdapter(){
		private Sprite winSprite = KGame.center(SpriteObject.atlas.createSprite("kongrats")); 

		public void enter() {
			if (KGame.soundOn) {
				win.play(KGame.WIN_VOLUME);
			}
		}
		
		public void run() {
			renderLevel();
			batch.begin();
			winSprite.draw(batch);
			batch.end();
		}
	};
	protected State runningState = new StateAdapter(){
		private float playTime;
		
		public void enter() {
			playTime = myTime;
			if (KGame.soundOn) {
				KGame.gameMusic.play();
			}
		}
		
		public void leave() {
			Clock.runningout.stop();
		}
		
		public void run() {
			// The world advances by the frame time with 5 and 2 solver iterations.
			level.getWorld().step(deltaTime, 5, 2);
			float x,y;
			if (Gdx.app.getType() == Application.ApplicationType.Android) {
				// The accelerometer axes are swapped and one is negated to match a landscape
				// screen.
				x = Gdx.input.getAccelerometerY();
				y = -Gdx.input.getAccelerometerX();
			} else {
				x = deltaX;
				y = deltaY;
			}
			level.updatePlayerMovement(x, y);
			renderLevel();
			level.renderClock(myTime - playTime, batch);
			// Running past timeBronze resets the count so the next run starts at level 1.
			if (myTime - playTime > level.timeBronze) {
				levelCount = 0;
				stateMachine.enter(failState);
			}
			if (level.isDone()) {
				Clock.runningout.stop();
				// levelCount is kept here, so the next show scrolls on to the following level,
				// with this one as previousLevel.
				KGame.wonScreen.setScore(myTime - playTime);
				KGame.stateMachine.enter(KGame.wonScreen);
			}
		}
		
		
	};
	/**
	 * The field is static so getLevel can expose it; it survives between shows and becomes the
	 * previous level on the next scroll.
	 */
	private static Level level;
	private Sprite[] downsprites = new Sprite[4];
	private Animation<Sprite> countdownAnimation;
	private float deltaY;
	private float deltaX;
	
	GameScreen(SpriteBatch b) {
		super(b);

		downsprites[1] = KGame.center(SpriteObject.atlas.createSprite("3"));
		downsprites[2] = KGame.center(SpriteObject.atlas.createSprite("2"));
		downsprites[3] = KGame.center(SpriteObject.atlas.createSprite("1"));

		// Each frame lasts one time unit; slot 0 is filled on every countdown entry.
		countdownAnimation = new Animation<Sprite>(1,downsprites);
		countdownAnimation.setListener(new StateListenerAdapter<Sprite>() {
			@Override public void enter(Sprite current) {
				for (int i = 1; i < 4; i++) {
					// The click plays on the 3, 2 and 1 frames but not on the title.
					if (current == downsprites[i] && KGame.soundOn) {
						click.play(KGame.CLICK_VOLUME);
					}
				}
			}
		});
	}
	
	@Override
	public void render() {
		if (stateMachine.idle()) {
			stateMachine.enter(scrollState);
		}
		// If a state changes during run, the new state runs in the same frame too, so its first
		// frame is drawn at once.
		State before = stateMachine.state();
		stateMachine.run();
		if (stateMachine.state() != before) {
			stateMachine.run();
		}
	}
	
	private void renderLevel() {
		batch.setProjectionMatrix(KGame.cam.combined);
		batch.begin();
		level.render(batch, deltaTime);
		batch.end();
	}

	private float tween(float t) {
		// Ease-out: 1-(1-t/2)^1.7 goes from 0 at t=0 to 1 at t=2, fast at first and slowing near
		// the end.
		return (float) (1 - Math.pow(1-t/SCROLL_TIME, 1.7));
	}	
	
	@Override
	public void show() {
		Gdx.input.setInputProcessor(new Touch());
		// Keys let go on another screen never reached this Touch, so none counts as held.
		deltaX = 0;
		deltaY = 0;
		KGame.menuMusic.stop();
		stateMachine.enter(scrollState);
	}

	@Override
	public void hide() {
		KGame.gameMusic.stop();
		
	}
	
	private void disposePreviousLevel() {
		if (previousLevel != null) {
			previousLevel.dispose();
		}
		previousLevel = null;
	}

	/**
	 * Disposes both levels and goes to the end screen.
	 */
	private void goToEndScreen() {
		// The count resets so the next game starts at level 1. level is nulled so the next scroll
		// has no previous level and goes straight to the countdown.
		levelCount = 0;
		disposePreviousLevel();
		level.dispose();
		level = null;
		KGame.stateMachine.enter(KGame.endScreen);
	}

	public static Level getLevel() {
		return level;
	}
	
	private class Touch extends InputAdapter {
		@Override public boolean touchUp(int x, int y, int pointer, int button) {
			// Only fail and win react to a tap.
			if (stateMachine.state() == failState) {
				goToEndScreen();
			}
			if (stateMachine.state() == winState) {
				goToEndScreen();
			}

			return false;
		}

		@Override public boolean keyDown(int keycode) {
			// Each arrow key sets a fixed speed of 7 on its axis, and keyUp zeroes it. Opposite
			// keys on one axis overwrite each other.
			if (keycode == Input.Keys.DOWN) {
				deltaY = -7f;
			}
			if (keycode == Input.Keys.UP) {
				deltaY = 7;
			}
			if (keycode == Input.Keys.LEFT) {
				deltaX = -7f;
			}
			if (keycode == Input.Keys.RIGHT) {
				deltaX = 7;
			}
			return false;
		}
		
		@Override public boolean keyUp(int keycode) {
			if (keycode == Input.Keys.DOWN) {
				deltaY = 0f;
			}
			if (keycode == Input.Keys.UP) {
				deltaY = 0;
			}
			if (keycode == Input.Keys.LEFT) {
				deltaX = 0f;
			}
			if (keycode == Input.Keys.RIGHT) {
				deltaX = 0;
			}
			return false;
		}
	}
}
