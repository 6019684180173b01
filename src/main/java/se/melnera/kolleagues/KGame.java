/*
 * Sets up the whole application: it loads the shared atlas, sounds, music, fonts and shader,
 * builds every screen around one shared SpriteBatch, and starts a screen state machine in the
 * loading screen. That machine's enter callback calls setScreen, so screens change screens through
 * KGame.stateMachine. Each frame draws the current screen, then covers whatever lies outside the
 * 480×320 game area with black letterbox bars. resize chooses a camera size that keeps the whole
 * game area visible at any aspect ratio. Most fields are static so that screens and world classes
 * can reach them directly.
 */
package se.melnera.kolleagues;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import se.melnera.kolleagues.util.GeneralStateMachine;
import se.melnera.kolleagues.util.StateListener;
import se.melnera.kolleagues.world.Clock;
import se.melnera.kolleagues.world.Person;
import se.melnera.kolleagues.world.SpriteObject;

public class KGame extends Game implements StateListener<Screen> {

	
	    /**
	     * Volumes are in libGDX's 0 to 1 range and are passed to setVolume or play.
	     */
	    public static final float MUSIC_VOLUME = 0.3f;
	    public static final float SPIN_VOLUME = 0.1f;
		public static final float ACTIVATE_VOLUME = 0.3f;
		public static final float BLINK_VOLUME = 0.4f;
		private static final float BUTTON_VOLUME = 0.4f;
		public static final float CLICK_VOLUME = 0.6f;
		public static final float COFFEE_VOLUME = 0.2f;
		public static final float COPY_VOLUME = 0.2f;
		public static final float FLUSH_VOLUME = 0.4f;
		public static final float GOAL_VOLUME = 1f;
		public static final float MENUMUSIC_VOLUME = 0.3f;
		public static final float INFOMUSIC_VOLUME = 0.3f;
		public static final float RUNNINGOUT_VOLUME = 0.4f;
		public static final float SPINSTOP_VOLUME = 0.6f;
		public static final float THUMB_VOLUME = 0.4f;
		public static final float TIMEUP_VOLUME = 0.6f;
		public static final float WIN_VOLUME = 0.6f;
		
		/**
		 * Checked by playButton before the button sound plays.
		 */
		public static boolean soundOn = true;
		
	
	public static final String NAME = "Kolleagues app";
	public static final float SCALE = 0.035f;
	/**
	 * Size of the game area in camera units; resize, the letterbox bars and center all rely on it.
	 */
	static final int GAME_WIDTH = 480;
    static final int GAME_HEIGHT = 320;
    static final boolean DEBUG = false;

	SpriteBatch batch;
	
	private static Sound buttonSound;
	
	public static Score score;
	public static Score highScore;

	public static Music gameMusic;
	static Music menuMusic;
	static Music infoMusic;
	
	static GameScreen gameScreen;
	static Screen menuScreen;
	static Screen loadingScreen;
	static Screen introScreen;
	static WonScreen wonScreen;
	static EndScreen endScreen;
	public static Screen contractScreen;
	public static Screen infoScreen;
	
	
	static BitmapFont typeFont;
	static BitmapFont andrewFont;
	static OrthographicCamera cam;
	static OrthographicCamera dcam;
	/**
	 * Used only for the letterbox bars and the batch projection.
	 */
	private OrthographicCamera lockedcam;
	
	/**
	 * Opaque black packed into one float, written as the colour of each letterbox vertex.
	 */
	private static float black = Color.toFloatBits(0, 0, 0, 255);
	
	private float camHeight;
	private float camWidth;
	private Mesh letterBox1;
	private Mesh letterBox2;
	/**
	 * Position-and-colour shader that the letterbox and the clock meshes are drawn with.
	 */
	public static ShaderProgram shader;
	private int actualHeight;
	private int actualWidth;
	
	/**
	 * Static so that screens can switch screens through KGame.stateMachine.enter.
	 */
	static GeneralStateMachine<Screen> stateMachine;

	@Override
	public void create() {
		
		stateMachine = new GeneralStateMachine(this);
		
		// The atlas must exist before the screens are built, because their field initializers,
		// such as IntroScreen's, create sprites from it.
		SpriteObject.atlas = new TextureAtlas(Gdx.files.internal("data/sprites/pack"));
		Person.setup();
		setupAudio();
		// These calls must follow setupAudio, which assigns the music fields.
		gameMusic.setLooping(true);
		gameMusic.setVolume(MUSIC_VOLUME);
		menuMusic.setLooping(true);
		menuMusic.setVolume(MENUMUSIC_VOLUME);
		infoMusic.setLooping(true);
		infoMusic.setVolume(INFOMUSIC_VOLUME);
		WonScreen.spinMusic.setLooping(true);
		WonScreen.spinMusic.setVolume(SPIN_VOLUME);
		
		// A single batch is shared by all screens, and render resets its projection after each
		// frame.
		batch = new SpriteBatch();
		
		gameScreen = new GameScreen(batch);
		menuScreen = new MenuScreen(batch);
		loadingScreen = new LoadingScreen(batch);
		introScreen = new IntroScreen(batch);
		wonScreen = new WonScreen(batch);
		endScreen = new EndScreen(batch);
		contractScreen = new ContractScreen(batch);
		infoScreen = new InfoScreen(batch);
		
		andrewFont = new BitmapFont(Gdx.files.internal("data/Andrew.fnt"), Gdx.files.internal("data/Andrew.png"), false);
		typeFont = new BitmapFont(Gdx.files.internal("data/Typewriter.fnt"), Gdx.files.internal("data/Typewriter.png"), false);
		typeFont.getData().setScale(0.5f);
		
		// No normals, packed colours and zero texture units, which matches the position-and-colour
		// layout of the letterbox meshes.
		shader = ImmediateModeRenderer20.createDefaultShader(false, true, 0);
		// Meshes used to draw the letterbox bars outside the game area
		letterBox1 = new Mesh(true, 4, 4,  new VertexAttribute(Usage.Position, 3, "a_position"),  new VertexAttribute (Usage.ColorPacked, 4, "a_color"));
		// Each bar is four vertices drawn as a triangle strip, making one quad; the vertices are
		// filled in by resize.
		letterBox2 = new Mesh(true, 4, 4,  new VertexAttribute(Usage.Position, 3, "a_position"),  new VertexAttribute (Usage.ColorPacked, 4, "a_color"));
    	letterBox1.setIndices(new short[]{0, 1, 2, 3});
    	letterBox2.setIndices(new short[]{0, 1, 2, 3});
		
		// This runs enter, which calls setScreen on the loading screen.
		stateMachine.enter(loadingScreen);
	}


	
	private void setupAudio() {
		gameMusic = Gdx.audio.newMusic(Gdx.files.internal("data/audio/gameloop2.mp3"));
		menuMusic = Gdx.audio.newMusic(Gdx.files.internal("data/audio/loop2.mp3"));
		infoMusic = Gdx.audio.newMusic(Gdx.files.internal("data/audio/scorescreenloop1.mp3"));
		WonScreen.spinMusic = Gdx.audio.newMusic(Gdx.files.internal("data/audio/spin1.mp3"));
		Person.blink = loadSound("time_blink1");
		Person.flush = loadSound("flush");
		Person.coffee = loadSound("coffea");
		Person.goal = loadSound("goal");
		Person.copy = loadSound("copy");
		Clock.runningout = loadSound("timerunningout1");
		Clock.blink = loadSound("time_blink1");
		GameScreen.click = loadSound("click");
		GameScreen.timeup = loadSound("timeup1");
		GameScreen.win= loadSound("win");
		buttonSound = loadSound("button2");
		WonScreen.perfekt = loadSound("perfect");
		WonScreen.great = loadSound("great");
		WonScreen.good = loadSound("good");
		WonScreen.spinStopSound = loadSound("spin_stop1");
	}
	
	/**
	 * Builds the path from the name: "click" gives data/audio/click.mp3.
	 */
	private Sound loadSound(String soundName) {
		return Gdx.audio.newSound(Gdx.files.internal("data/audio/" + soundName + ".mp3"));
	
	}

	@Override
	public void resume() {
		super.resume();
	}
	
	@Override
	public void render() {
		// The bars are drawn after the screen, so they cover anything the screen drew outside the
		// game area.
		super.render();
		
		shader.bind();
		shader.setUniformMatrix("u_projModelView", lockedcam.combined);
		letterBox1.render(shader, GL20.GL_TRIANGLE_STRIP, 0, 4);
	    letterBox2.render(shader, GL20.GL_TRIANGLE_STRIP, 0, 4);
	
		// Leaves the batch on the locked camera, so the next frame starts from this projection
		// unless a screen sets its own.
		batch.setProjectionMatrix(lockedcam.combined);
		
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		
		actualWidth = width;
		actualHeight = height;
		float aspect = (float)actualWidth / actualHeight;
		Gdx.app.log(NAME, "aspect " + aspect);
		// True when the window is wider than 3:2. For 1920×1080 the aspect is about 1.778 and 320
		// × 1.778 ≈ 569 > 480, so the height stays 320, the width becomes about 569, and each side
		// bar is about 44.4 wide: one from −44.4 to 0 and one from 480 to 524.4.
		if ((GAME_HEIGHT * aspect) > GAME_WIDTH) {
			camHeight = GAME_HEIGHT;
	    	camWidth = camHeight * aspect;
	    	// Each vertex is x, y, z and packed colour, in strip order, so the four vertices span
	    	// one rectangle.
	    	letterBox1.setVertices(new float[]{0, 0, 0, black, -(camWidth - GAME_WIDTH)/2, 0, 0, black, 0, camHeight, 0, black, -(camWidth - GAME_WIDTH)/2, camHeight, 0, black});
	    	letterBox2.setVertices(new float[]{GAME_WIDTH, 0, 0, black, (camWidth + GAME_WIDTH)/2, 0, 0, black, GAME_WIDTH, camHeight, 0, black, (camWidth + GAME_WIDTH)/2, camHeight, 0, black});
	    } else {
	    	// A 3:2 or taller window: for 1024×768 the aspect is 1.333, so the width stays 480,
	    	// the height becomes 360, and bars 20 high sit below y = 0 and above y = 320. At
	    	// exactly 3:2 the bars have zero height.
	    	camWidth = GAME_WIDTH;
	    	camHeight = camWidth / aspect;
	    	letterBox1.setVertices(new float[]{0, 0, 0, black, GAME_WIDTH, 0, 0, black, 0, -(camHeight - GAME_HEIGHT)/2, 0, black, GAME_WIDTH, -(camHeight - GAME_HEIGHT)/2, 0, black});
	    	letterBox2.setVertices(new float[]{0, GAME_HEIGHT, 0, black, GAME_WIDTH, GAME_HEIGHT, 0, black, 0, (camHeight + GAME_HEIGHT)/2, 0, black, GAME_WIDTH, (camHeight + GAME_HEIGHT)/2, 0, black});
	    }
        // Centring on (240, 160) puts the game area's bottom-left corner at the origin, with the
        // margins split evenly. A new camera is created on each resize, so a reference kept from
        // an earlier call keeps the old viewport.
        cam = new OrthographicCamera(camWidth, camHeight);
        cam.position.set(GAME_WIDTH / 2f, GAME_HEIGHT / 2f, 0);
        cam.update();
        
        lockedcam = new OrthographicCamera(camWidth, camHeight);
        lockedcam.position.set(GAME_WIDTH / 2f, GAME_HEIGHT / 2f, 0);
        lockedcam.update();

		
	}

	@Override
	public void pause() {
		super.pause();
	}
	
	
	@Override
	public void dispose() {
		// super.dispose hides the current screen first; static fields are then set to null after
		// they are disposed.
		super.dispose();
		batch.dispose();
		batch = null;
		shader.dispose();
		shader = null;
		
		SpriteObject.atlas.dispose();
		SpriteObject.atlas = null;
		gameMusic.dispose();
		gameMusic = null;
		infoMusic.dispose();
		infoMusic = null;
		menuMusic.dispose();
		menuMusic = null;
		Person.blink.dispose();
		Person.blink = null;
		Person.coffee.dispose();
		Person.coffee= null;
		Person.copy.dispose();
		Person.copy = null;
		Person.goal.dispose();
		Person.goal = null;
		Person.dispose();
		gameScreen.dispose();
		menuScreen.dispose();
		loadingScreen.dispose();
		introScreen.dispose();
		wonScreen.dispose();
		stateMachine = null;
		andrewFont.dispose();
		andrewFont = null;
		typeFont.dispose();
		typeFont = null;
	}

	@Override
	public void leave(Screen screen) {
	}

	@Override
	public void enter(Screen screen) {
		// libGDX's setScreen hides the old screen and shows the new one, which is how
		// IntroScreen.show installs its input.
		setScreen(screen);
	}

	@Override
	public void run(Screen screen) {
	}



	/**
	 * Centres the sprite in the game area: a 200×100 sprite goes to (140, 110). The same sprite is
	 * returned, so calls can sit inside array literals.
	 */
	public static Sprite center(Sprite sprite) {
		sprite.setPosition((KGame.GAME_WIDTH - sprite.getWidth())/2, (KGame.GAME_HEIGHT - sprite.getHeight())/2);
		return sprite;
	}



	public static void playButton() {
		if (soundOn) buttonSound.play(BUTTON_VOLUME);
	}

}
