package se.melnera.kolleagues;

import com.badlogic.gdx.backends.jogl.JoglApplication;

public class Desktop {
	public static void main(String[] args) {
		// Desktop window at 800 by 480.
		new JoglApplication(new KGame(), "Kolleagues", 800, 480, false);
	}
}
