package se.melnera.kolleagues;

import org.junit.Test;

/** All fifteen levels won in a row, by holding the right and up arrows in each. */
public class WholeGameTest {
	@Test
	public void afterLevelFifteenCongratulationsThenTheEndScreen() throws Throwable {
		GameRun.play(game -> {
			game.toLevel(3);
			// Each win is followed by next(), the fifteenth as well. Only after that does the
			// congratulations show at the centre.
			for (int level = 1; level <= 15; level++) {
				game.winLevel();
				game.next();
			}
			game.waitFor("the congratulations", 5, () -> GameRun.color(240, 160) == 0x78E196);
			game.tap(240, 160);
			game.waitFor("the end screen", 5, () -> KGame.stateMachine.state() == KGame.endScreen);
		});
	}
}
