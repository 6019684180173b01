/*
 * Plays levels 1 and 2 to reach levels 3 to 5. In each of those it times how long the first
 * person's body stays static at a machine, and checks that it stays in place meanwhile. Level 6
 * then wakes the inactive person by walking into it and steers it. It also requires a frame with
 * only one person in before the win.
 */
package se.melnera.kolleagues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import java.util.List;

import org.junit.Test;

import se.melnera.kolleagues.world.Person;

/**
 * Levels 3 to 6: the WC, the coffee machine and the copy machine on the way, then a colleague
 * asleep on it.
 */
public class OfficeTest {
	@Test
	public void machinesHoldFourSecondsAndASleeperWakesAndIsSteered() throws Throwable {
		GameRun.play(game -> {
			game.toLevel(3);
			game.winLevel();
			game.next();
			game.winLevel();
			game.next();
			for (String machine : new String[] { "wc1", "coffemachine1", "copymachine1" }) {
				game.keys(true, Input.Keys.RIGHT, Input.Keys.UP);
				// frozen holds the millisecond clock at the moment the body turned static and at
				// the moment it turned dynamic again; zero means that moment has not come yet.
				long[] frozen = new long[2];
				Vector2 at = new Vector2();
				game.waitFor("the freeze at " + machine, 15, () -> {
					Body body = GameRun.persons().get(0);
					boolean still = body.getType() == BodyType.StaticBody;
					if (still && frozen[0] == 0) {
						frozen[0] = System.currentTimeMillis();
						at.set(body.getPosition()).scl(1 / 0.035f);
					}
					// While static, the body must stay within 0.01 of the point where it froze.
					if (still) assertTrue(at.epsilonEquals(body.getPosition().cpy().scl(1 / 0.035f), 0.01f));
					if (!still && frozen[0] != 0) frozen[1] = System.currentTimeMillis();
					return frozen[1] != 0;
				});
				long held = frozen[1] - frozen[0];
				// The four seconds are checked with slack: any hold from 3.7 s to 4.6 s passes.
				assertTrue(machine + " held " + held + " ms", held > 3700 && held < 4600);
				assertEquals(machine, 240, at.x, 10);
				assertEquals(machine, 310, at.y, 1);
				game.waitFor("the level won", 10, () -> KGame.stateMachine.state() == KGame.wonScreen);
				game.keys(false, Input.Keys.RIGHT, Input.Keys.UP);
				game.next();
			}

			// The sleeper wakes when bumped into, then both are steered, and the level is won
			// only when both have reached the goal.
			List<Body> bodies = game.now(GameRun::persons);
			// Two persons are expected here; the one not yet active is the sleeper.
			Body sleeperBody = ((Person) bodies.get(0).getUserData()).isActive() ? bodies.get(1) : bodies.get(0);
			Person sleeper = (Person) sleeperBody.getUserData();
			assertFalse(game.now(sleeper::isActive));
			game.keys(true, Input.Keys.RIGHT, Input.Keys.UP);
			game.waitFor("the sleeper to wake", 10, sleeper::isActive);
			// Swapping up for down must move the woken sleeper more than 1 body unit down within
			// 300 ms, which shows it is steered too.
			game.keys(false, Input.Keys.UP);
			game.keys(true, Input.Keys.DOWN);
			float y = game.now(() -> sleeperBody.getPosition().y);
			Thread.sleep(300);
			assertTrue(game.now(() -> sleeperBody.getPosition().y) < y - 1);
			game.keys(false, Input.Keys.DOWN);
			game.keys(true, Input.Keys.UP);
			// A person that is no longer visible counts as in. oneIn records a frame with exactly
			// one person in while the game screen still runs.
			boolean[] oneIn = new boolean[1];
			game.waitFor("the level won", 15, () -> {
				int in = 0;
				for (Body body : bodies) {
					if (!((Person) body.getUserData()).isVisible()) in++;
				}
				if (in == 1 && KGame.stateMachine.state() == KGame.gameScreen) oneIn[0] = true;
				return KGame.stateMachine.state() == KGame.wonScreen;
			});
			assertTrue(oneIn[0]);
		});
	}
}
