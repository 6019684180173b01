package se.melnera.kolleagues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Rules of Level and Score, in the game's window since a level builds its clock's meshes. Levels
 * 98 and 99 are test files.
 */
public class LevelAndScoreTest {
	@Test
	public void levelLogsAFileItCannotParseAndSkipsAnUnknownLayer() throws Throwable {
		List<String> logged = new ArrayList<String>();
		// All of this runs inside now(), on the render thread, because a Level needs the GL
		// context for its meshes.
		GameRun.play(game -> game.now(() -> {
			// Only the message is kept, so the assertions below match messages without their tags.
			Gdx.app.setApplicationLogger(new Lwjgl3ApplicationLogger() {
				@Override
				public void log(String tag, String message) {
					logged.add(message);
				}
			});
			// Times left at 0: the bronze time is past as soon as the level runs.
			Level broken = new Level(99);
			assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(broken.timeGold, broken.timeSilver, broken.timeBronze));
			assertTrue(logged.contains("Failed to read json,level99.txt"));
			broken.dispose();

			// The person on layer "people" is not built: the world holds only the four walls,
			// and with nobody to bring in, the level is done.
			Level unknown = new Level(98);
			assertTrue(logged.contains("unknown layer people"));
			assertEquals(4, unknown.getWorld().getBodyCount());
			assertTrue(unknown.isDone());
			assertEquals(10, unknown.timeBronze);
			unknown.dispose();
			return null;
		}));
	}

	@Test
	public void scoreGrowsByTierAndTimeBonusAndComparesOnSalary() throws Throwable {
		GameRun.play(game -> game.now(() -> {
			Level level = new Level(1);
			// The times are set here, so the expected numbers below do not depend on level 1's
			// file.
			level.timeGold = 10;
			level.timeSilver = 20;
			level.timeBronze = 40;
			// Gold at 5 s: salary +(21 + 35 * 4 / 40) %, work time -(8 + 35 * 2 / 40) %, days off
			// +(20 + 3.5) %, pension age -(10 + 3.5) %.
			Score gold = new Score();
			gold.updateScore(level, 5);
			// 10000 * (1 + 24.5 / 100) = 12450. workTime is 80 * (1 - 9.75 / 100) = 72.2, vacation
			// is 8 * 1.235 = 9.88, and pensionAge is 100 * 0.865 = 86.5.
			assertEquals(12450, gold.salary, 0.1);
			assertEquals(72.2, gold.workTime, 0.01);
			assertEquals(9.88, gold.vacation, 0.01);
			assertEquals(86.5, gold.pensionAge, 0.01);
			Score silver = new Score();
			silver.updateScore(level, 15);
			// 15 s is between gold and silver: 10000 * 1.20 = 12000.
			assertEquals(10000 * (1 + (17.5 + 2.5) / 100), silver.salary, 0.1);
			Score bronze = new Score();
			bronze.updateScore(level, 30);
			// With int operands, (15 + 1) / 100 would be 0, hence the 100f. The result is 11600.
			assertEquals(10000 * (1 + (15 + 1) / 100f), bronze.salary, 0.1);
			level.dispose();

			// A missing score is beaten by any score.
			assertTrue(bronze.betterThan(null));
			assertFalse(bronze.betterThan(gold));
			assertTrue(gold.betterThan(bronze));
			return null;
		}));
	}
}
