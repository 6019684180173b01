package se.melnera.kolleagues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Play from the menu through the intro into level 1, win it, see the contract and go on to level
 * 2, then back to the menu. The colours are those of the placeholder regions.
 */
public class PlayTest {
	private static final int THUMB = 0xF0C828;

	private static Vector2 person() {
		// World units to game points, as in the level files.
		return GameRun.persons().get(0).getPosition().cpy().scl(1 / 0.035f);
	}

	@Test
	public void playLevelOneWinItAndGoOnToLevelTwo() throws Throwable {
		GameRun.play(game -> {
			game.toMenu();
			game.tap(240, 80);
			// intro1, intro2 and the tilt tutorial, a tap each.
			for (int scene : new int[] { 0xC8B48C, 0xB4C88C }) {
				game.waitFor("intro scene " + Integer.toHexString(scene), 5, () -> GameRun.color(240, 160) == scene);
				game.tap(240, 160);
			}
			// The tilt tutorial may show either of two colours at the centre.
			game.waitFor("the tilt tutorial", 5, () -> Arrays.asList(0x8CB4C8, 0x78A0BE).contains(GameRun.color(240, 160)));
			game.tap(240, 160);
			game.waitFor("the game", 5, () -> KGame.stateMachine.state() == KGame.gameScreen);

			// The title, then 3, 2, 1, then the level itself.
			// On the clock two points of the full pie: one right of its top, one lower left.
			List<Integer> shown = new ArrayList<Integer>();
			int[] clock = new int[2];
			game.waitFor("the countdown's end", 10, () -> {
				int c = GameRun.color(240, 160);
				// A colour is added only when it changes, so each stage of the countdown appears
				// once.
				if (shown.isEmpty() || shown.get(shown.size() - 1) != c) shown.add(c);
				clock[0] = GameRun.color(34.6f, 304.3f);
				clock[1] = GameRun.color(24.9f, 275.9f);
				return c == 0xCDC3AA;
			});
			assertEquals(Arrays.asList(0x28285B, 0xFAFAFA, 0xFAE6E6, 0xE6FAE6, 0xCDC3AA), shown);
			// While the clock is full, both sample points show the same colour.
			assertEquals(clock[0], clock[1]);
			// The time to win is measured from the end of the countdown.
			long start = System.currentTimeMillis();

			// The arrow keys steer the person; without them it stands.
			Vector2 from = game.now(PlayTest::person);
			game.keys(true, Input.Keys.RIGHT);
			Thread.sleep(500);
			game.keys(false, Input.Keys.RIGHT);
			Vector2 to = game.now(PlayTest::person);
			assertTrue(to.x > from.x + 50);
			assertEquals(from.y, to.y, 1);
			Thread.sleep(300);
			// Once the key is let go, the person stays exactly where it was.
			assertEquals(to, game.now(PlayTest::person));

			Thread.sleep(300);
			// The clock empties from its top: the slice right of it is gone, the rest still stands.
			assertEquals(Arrays.asList(true, clock[1]), game.now(() -> Arrays.asList(GameRun.color(34.6f, 304.3f) != clock[0], GameRun.color(24.9f, 275.9f))));

			// Within the gold time: three thumbs and the perfect result, under the time.
			game.winLevel();
			assertTrue(System.currentTimeMillis() - start < 4000);
			// The score is copied at the win, so the later asserts see it as won.
			Score won = KGame.score.copy();
			Thread.sleep(1500);
			game.now(() -> {
				assertEquals(0xFAAA14, GameRun.color(320, 250));
				assertEquals(Arrays.asList(THUMB, THUMB, THUMB), Arrays.asList(GameRun.color(300, 95), GameRun.color(340, 95), GameRun.color(380, 95)));
				// Only three thumbs: the slot left of them stays empty.
				assertNotEquals(THUMB, GameRun.color(260, 95));
				Vector3 corner = KGame.cam.project(new Vector3(280, 134, 0));
				// Like project(), createFromFrameBuffer takes a bottom-left origin.
				Pixmap time = Pixmap.createFromFrameBuffer((int) corner.x, (int) corner.y, 150, 18);
				int dark = 0;
				for (int x = 0; x < 150; x++) {
					for (int y = 0; y < 18; y++) {
						// getPixel gives RGBA8888, so the top byte is red. A red below 100 counts
						// as dark ink.
						if ((time.getPixel(x, y) >>> 24) < 100) dark++;
					}
				}
				time.dispose();
				assertTrue("the time is written", dark > 20);
				return null;
			});

			// A tap spins the four values in; back and next show when all four stand.
			game.tap(240, 160);
			game.waitFor("the contract's buttons", 15, () -> GameRun.color(430, 35) == 0x288C3C && GameRun.color(190, 35) == 0xAA2828);
			assertTrue(won.salary > 10000 && won.workTime < 80 && won.vacation > 8 && won.pensionAge < 100);

			Level one = GameScreen.getLevel();
			game.tap(430, 35);
			game.waitFor("the next level", 5, () -> KGame.stateMachine.state() == KGame.gameScreen);
			assertNotSame(one, GameScreen.getLevel());
			// Keys let go on the won screen count as let go: level 2's person stands until steered.
			game.waitFor("level 2's title", 5, () -> GameRun.color(240, 160) == 0x28285C);
			game.waitFor("level 2 running", 10, () -> GameRun.color(240, 160) == 0xCDC3AA);
			Thread.sleep(300);
			// The person is still at its start point (60, 60) after 300 ms.
			assertTrue(game.now(PlayTest::person).epsilonEquals(60, 60, 0.5f));
			game.winLevel();
			game.tap(240, 160);
			game.tap(190, 35);
			game.waitFor("the menu", 5, () -> KGame.stateMachine.state() == KGame.menuScreen);
		});
	}
}
