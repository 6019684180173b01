/*
 * Plays a timed intro: a rotated default backdrop for the first second, a splash image until three
 * seconds, then the menu backdrop while nine figure sprites are revealed by an animation built
 * with a 0.2 second step. The constructor places every sprite and wires the animation listener,
 * which collects each entered sprite into the list that render draws. Once the animation reports
 * it is done, render switches the global state machine to the menu screen.
 */
package se.melnera.kolleagues;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

import se.melnera.kolleagues.util.Animation;
import se.melnera.kolleagues.util.StateListenerAdapter;
import se.melnera.kolleagues.world.SpriteObject;

public class LoadingScreen extends TimedScreen {
	
	/**
	 * Time before the splash image is shown.
	 */
	private static final float T1 = 1.0f;
	/**
	 * Time the splash image is shown before the menu background.
	 */
	private static final float T2 = 2.0f;
	/**
	 * Lets the first render restart myTime at zero, so the T1 and T2 thresholds count from the
	 * first drawn frame.
	 */
	private boolean firstRender = true;
	/**
	 * Sprites already revealed by the animation; they accumulate and are all drawn on every frame
	 * after T1+T2.
	 */
	private List<Sprite> onscreen = new ArrayList<Sprite>();
	/**
	 * Current backdrop; render swaps it for the splash and then the menu image, so this one field
	 * is drawn in every phase.
	 */
	private Sprite background = SpriteObject.atlas.createSprite("Default");
	private Sprite splash;
	private Animation<Sprite> anim;
	private Sprite menu;
	
	/**
	 * @param batch
	 */
	public LoadingScreen(SpriteBatch batch) {
		super(batch);
		// Turned a quarter turn counter-clockwise and stretched to the full game size before it is
		// first drawn.
		background.rotate90(false);
		background.setSize(KGame.GAME_WIDTH, KGame.GAME_HEIGHT);
		splash = SpriteObject.atlas.createSprite("facketsplash");
		menu = SpriteObject.atlas.createSprite("menubgr");
		Sprite magnus = SpriteObject.atlas.createSprite("figure_a");
		center(355,0,magnus);
		Sprite stefan = SpriteObject.atlas.createSprite("figure_b");
		center(200,-10,stefan);
		Sprite toomas = SpriteObject.atlas.createSprite("figure_c");
		center(375,0,toomas);
		Sprite ugglan = SpriteObject.atlas.createSprite("ugglan");
		center(440,30,ugglan);
		Sprite elsa  = SpriteObject.atlas.createSprite("figure_d");
		center(250,0,elsa);
		Sprite rasta= SpriteObject.atlas.createSprite("rasta");
		rasta.setScale(0.8f);
		center(130,10,rasta);
		Sprite chick = SpriteObject.atlas.createSprite("chick");
		center(40,10,chick);
		Sprite thinking = SpriteObject.atlas.createSprite("thinking");
		thinking.setScale(0.8f);
		center(395,-60,thinking);
		Sprite sandra =  SpriteObject.atlas.createSprite("figure_e");
		sandra.setScale(0.8f);
		center(80,-70,sandra);
		// The array order is the order in which the figures appear.
		anim = new Animation<Sprite>(0.2f,new Sprite[]{magnus,stefan,toomas,ugglan,elsa,rasta,chick,thinking,sandra});
		anim.setListener(new StateListenerAdapter<Sprite>() {
			@Override
			public void enter(Sprite value) {
				// Each entered sprite plays a click and stays in onscreen, so earlier figures
				// remain visible while later ones are added.
				KGame.playButton();
				onscreen.add(value);
				
			}
		});
	}
	
	/**
	 * Puts the sprite's centre at (x, y+110); e.g. a 100 by 60 sprite given (355, 0) gets its
	 * lower-left corner at (305, 80).
	 */
	private void center(float x, float y, Sprite img)
	{
		img.setPosition(x-img.getWidth()/2, y+110-img.getHeight()/2);
	}
	
	public void render()
	{
		if (firstRender)
		{
			firstRender = false;
			myTime = 0;
		}
		batch.begin();
		// The backdrop is drawn before the phase checks, so a swap made below only shows from the
		// next frame.
		background.draw(batch);
	
		if (myTime > T1+T2)
		{
			background = menu;
			// The animation gets the time elapsed since the figure phase began, not the screen's
			// total time.
			anim.update(myTime-T1-T2);
			for (Sprite s : onscreen)
			{
				s.draw(batch);
			}
			if (anim.done(myTime-T1-T2)) {
				// Leaving happens inside the frame, after the last figures were drawn.
				KGame.stateMachine.enter(KGame.menuScreen);
			}
		} else if (myTime > T1)
		{
			background = splash;
		}
	
		batch.end();
	}
}
