package se.melnera.kolleagues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The start up to the menu, and the menu's info and sound buttons, each in its own window. The
 * colours are those of the placeholder regions in data/sprites/pack.
 */
public class MenuTest {
	private static final int MENU = 0xAACDEB;

	/**
	 * Each mark is recorded once, on the first frame its colour shows, so seen lists the marks in
	 * the order they first appeared.
	 */
	private static void note(Map<String, float[]> marks, List<String> seen) {
		for (Map.Entry<String, float[]> mark : marks.entrySet()) {
			float[] m = mark.getValue();
			// Colours up to 0xFFFFFF fit a float's 24-bit mantissa exactly, so the int cast
			// recovers the colour unchanged.
			if (!seen.contains(mark.getKey()) && GameRun.color(m[0], m[1]) == (int) m[2]) seen.add(mark.getKey());
		}
	}

	@Test
	public void startShowsSplashFiguresThenMenuBetweenBars() throws Throwable {
		// The centre turns from blank to the splash to the menu background, and each figure shows
		// at its own centre in the order that they pop in.
		Map<String, float[]> marks = new LinkedHashMap<String, float[]>();
		marks.put("blank", new float[] { 240, 160, 0x181818 });
		marks.put("splash", new float[] { 240, 160, 0xE68C28 });
		marks.put("menu background", new float[] { 240, 160, 0x96BEE6 });
		Map<String, float[]> figures = new LinkedHashMap<String, float[]>();
		figures.put("figure_a", new float[] { 355, 110, 0xC83C3C });
		figures.put("figure_b", new float[] { 200, 100, 0x3CA03C });
		figures.put("figure_c", new float[] { 375, 110, 0x3C3CC8 });
		figures.put("ugglan", new float[] { 440, 140, 0x785A32 });
		figures.put("figure_d", new float[] { 250, 110, 0xC8A028 });
		figures.put("rasta", new float[] { 130, 120, 0x288C8C });
		figures.put("chick", new float[] { 40, 120, 0xF078AA });
		figures.put("thinking", new float[] { 395, 50, 0xFAFAFA });
		figures.put("figure_e", new float[] { 80, 40, 0xA03CA0 });
		List<String> seen = new ArrayList<String>();
		List<String> seenFigures = new ArrayList<String>();
		GameRun.play(game -> {
			// The marks are sampled inside the condition, which means after every frame until the
			// menu is up.
			game.waitFor("the menu", 20, () -> {
				note(marks, seen);
				note(figures, seenFigures);
				return KGame.stateMachine.state() == KGame.menuScreen;
			});
			// The LinkedHashMap keeps insertion order, so this checks the order of appearance as
			// well as the set.
			assertEquals(new ArrayList<String>(marks.keySet()), seen);
			assertEquals(new ArrayList<String>(figures.keySet()), seenFigures);
			game.now(() -> {
				assertEquals(800, Gdx.graphics.getWidth());
				assertEquals(480, Gdx.graphics.getHeight());
				assertEquals(MENU, GameRun.color(240, 160));
				// Points beyond the game's left and right edges fall on the bars, which read as 0.
				assertEquals(0, GameRun.color(-10, 160));
				assertEquals(0, GameRun.color(490, 160));
				return null;
			});
		});
	}

	@Test
	public void infoScrollsBetweenTopAndEndAndGoesBack() throws Throwable {
		GameRun.play(game -> {
			game.toMenu();
			game.tap(50, 40);
			game.waitFor("the about page", 5, () -> KGame.stateMachine.state() == KGame.infoScreen);
			// Dragging down at the top holds it there: dragging up as far then shows the next piece.
			game.swipe(240, 200, 100);
			assertEquals(Arrays.asList(0xD2D2D2, 0xD2D2D2), game.now(() -> Arrays.asList(GameRun.color(240, 310), GameRun.color(240, 160))));
			game.swipe(240, 100, 200);
			assertEquals(0xBEBEBE, (int) game.now(() -> GameRun.color(240, 60)));
			// Five long upward drags carry the page past its end, where it is held.
			for (int i = 0; i < 5; i++) {
				game.swipe(240, 20, 300);
			}
			// Far up holds the last piece at the bottom: dragging down from there shows the piece
			// before it.
			assertEquals(Arrays.asList(0xAAAAAA, 0xAAAAAA), game.now(() -> Arrays.asList(GameRun.color(240, 310), GameRun.color(240, 10))));
			game.swipe(240, 200, 100);
			assertEquals(Arrays.asList(0xBEBEBE, 0xAAAAAA), game.now(() -> Arrays.asList(GameRun.color(240, 300), GameRun.color(240, 160))));
			game.tap(50, 40);
			game.waitFor("the menu", 5, () -> KGame.stateMachine.state() == KGame.menuScreen);
		});
	}

	@Test
	public void soundButtonTurnsMusicAndSoundsOffAndOn() throws Throwable {
		// The static field outlives earlier windows in the same JVM, so it is set before this
		// window opens.
		KGame.soundOn = true;
		GameRun.play(game -> {
			game.toMenu();
			assertTrue(game.now(() -> KGame.menuMusic.isPlaying()));
			game.tap(430, 40);
			// Read straight from the script thread: tap returns only after the touch has run on
			// the render thread.
			assertFalse(KGame.soundOn);
			assertEquals(Arrays.asList(false, 0x5A5A5A), game.now(() -> Arrays.asList(KGame.menuMusic.isPlaying(), GameRun.color(430, 40))));
			game.tap(430, 40);
			assertTrue(KGame.soundOn);
			assertEquals(Arrays.asList(true, 0x1E3CA0), game.now(() -> Arrays.asList(KGame.menuMusic.isPlaying(), GameRun.color(430, 40))));
			// With the sound off, the contract's values spin in without the spin music.
			game.tap(430, 40);
			game.toLevel(3);
			game.winLevel();
			game.tap(240, 160);
			// This gives the spin time to start, if it were going to play.
			Thread.sleep(500);
			assertFalse(game.now(() -> WonScreen.spinMusic.isPlaying()));
		});
	}
}
