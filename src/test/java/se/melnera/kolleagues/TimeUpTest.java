package se.melnera.kolleagues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Two runs that stand still in level 1 until the time is up: the first beats the empty high score
 * and signs its contract, the second ties it and is sorry. The colours are those of the
 * placeholder regions.
 */
public class TimeUpTest {
	private static void timeUp(GameRun game, int introTaps) throws Exception {
		game.toLevel(introTaps);
		long start = System.currentTimeMillis();
		game.waitFor("time is up", 20, () -> GameRun.color(150, 200) == 0xEBE178);
		// The countdown's 4 s and level 1's bronze time of 10 s.
		assertTrue(System.currentTimeMillis() - start > 13500);
		game.tap(240, 160);
		game.waitFor("the end screen", 5, () -> KGame.stateMachine.state() == KGame.endScreen);
	}

	@Test
	public void timeUpEndScreenContractAndTheMenusHighScore() throws Throwable {
		// Clearing the static high score lets the first run beat it, whatever earlier tests in the
		// JVM left behind.
		KGame.highScore = null;
		GameRun.play(game -> {
			timeUp(game, 3);
			// A run that beats the high score shows this colour at (250, 190), and a tie shows
			// 0x964646.
			assertEquals(0x469650, (int) game.now(() -> GameRun.color(250, 190)));
			assertNotNull(KGame.highScore);
			game.tap(240, 160);
			game.waitFor("the contract", 5, () -> KGame.stateMachine.state() == KGame.contractScreen);
			assertSame(KGame.score, ContractScreen.renderScore);
			assertTrue(ContractScreen.sign);
			// While signing, a tap at the centre keeps the contract screen; the tap at (400, 160)
			// leaves it.
			game.tap(240, 160);
			assertEquals(KGame.contractScreen, game.now(KGame.stateMachine::state));
			game.tap(400, 160);
			game.waitFor("the menu", 5, () -> KGame.stateMachine.state() == KGame.menuScreen);

			// The menu's contract button shows the high score, read-only: a tap goes back.
			assertEquals(0x78288C, (int) game.now(() -> GameRun.color(380, 40)));
			game.tap(380, 40);
			game.waitFor("the contract", 5, () -> KGame.stateMachine.state() == KGame.contractScreen);
			assertSame(KGame.highScore, ContractScreen.renderScore);
			assertFalse(ContractScreen.sign);
			game.tap(240, 160);
			game.waitFor("the menu", 5, () -> KGame.stateMachine.state() == KGame.menuScreen);

			Score best = KGame.highScore;
			// Here there are two intro taps, against three in the first run.
			timeUp(game, 2);
			assertEquals(0x964646, (int) game.now(() -> GameRun.color(250, 190)));
			// A tie keeps the old high score object.
			assertSame(best, KGame.highScore);
			game.tap(240, 160);
			game.waitFor("the contract", 5, () -> KGame.stateMachine.state() == KGame.contractScreen);
			assertSame(KGame.score, ContractScreen.renderScore);
			assertFalse(ContractScreen.sign);
			game.tap(240, 160);
			game.waitFor("the menu", 5, () -> KGame.stateMachine.state() == KGame.menuScreen);
		});
	}
}
