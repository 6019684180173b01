/*
 * Starts the game in an 800×480 desktop window titled Kolleagues.
 */
package se.melnera.kolleagues;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class Desktop {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Kolleagues");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new KGame(), config);
	}
}
