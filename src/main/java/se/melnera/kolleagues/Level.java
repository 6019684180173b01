/*
 * Builds one level from the JSON file data/config/level<id>.txt. It sets up a gravity-free Box2D
 * world closed by four walls and a fixed list of layers. Each entry in "parts" becomes an object
 * in the layer it names, with its class chosen by the layer type and the sprite name. Entries in
 * "properties" set the medal times and the direction to the next scene. Layers are rendered in the
 * order they were created, each person counts toward completion, and the clock is built last from
 * the bronze time.
 */
package se.melnera.kolleagues;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.melnera.kolleagues.world.Clock;
import se.melnera.kolleagues.world.CoffeeBreak;
import se.melnera.kolleagues.world.CollisionDetect;
import se.melnera.kolleagues.world.CopyMachine;
import se.melnera.kolleagues.world.DynamicObject;
import se.melnera.kolleagues.world.GameObject;
import se.melnera.kolleagues.world.Goal;
import se.melnera.kolleagues.world.Person;
import se.melnera.kolleagues.world.SpriteObject;
import se.melnera.kolleagues.world.StaticObject;
import se.melnera.kolleagues.world.Trigger;
import se.melnera.kolleagues.world.TriggerManager;
import se.melnera.kolleagues.world.WC;

public class Level {

	private HashMap<String, Layer> layerIndex = new HashMap();
	private Array<Layer> layers = new Array();
	public TriggerManager triggers;
	PartInfo info = new PartInfo();
	private Clock clock;
	
	public int timeGold;
	public int timeSilver;
	public int timeBronze;
	public int transitionX;
	public int transitionY;

	private int personCount;
	private World world;
	
	public Level(int id) {
		setupLayers();
		// Zero gravity, with sleeping allowed for resting bodies.
		world = new World(new Vector2(0,0), true);
		world.setContactListener(new CollisionDetect());
		triggers = new TriggerManager();
		addBoundaries();
		String levelFile = "level" + id + ".txt";
		// For id 3 this reads data/config/level3.txt.
		FileHandle level = Gdx.files.internal("data/config/" + levelFile);
		String levelJsonString = level.readString();

		JSONObject project;
		try {
			project = new JSONObject(levelJsonString);

			JSONArray parts = project.getJSONArray("parts");
			for (int i = 0; i < parts.length(); i++) { 
				parse(parts.getJSONObject(i));
			}
			JSONArray properties = project.getJSONArray("properties");
			for (int i = 0; i < properties.length(); i++) { 
				propParse(properties.getJSONObject(i));
			}		
		} catch (JSONException e) {
				Gdx.app.log(KGame.NAME, "Failed to read json," + levelFile);
		}
		
		// Built after the properties are read, so that timeBronze is set.
		clock = new Clock(timeBronze);
	}




	/**
	 * Names starting with time_ are read as ints, and any time_ name other than the three known
	 * ones is ignored. next_scene becomes a unit direction: "left" gives (−1, 0). An unknown value
	 * leaves the direction at (0, 0).
	 */
	private void propParse(JSONObject prop) throws JSONException {
		String name = prop.getString("name");
		if (name.startsWith("time_")) {
			int value = prop.getInt("value");
			if (name.equals("time_gold")) this.timeGold = value;
			else if (name.equals("time_silver")) this.timeSilver = value;
			else if (name.equals("time_bronze")) this.timeBronze = value;
		} else if (name.equals("next_scene")) {
			String value = prop.getString("value");
			if (value.equals("down")) {this.transitionX = 0; this.transitionY = -1; }
			else if (value.equals("up")) {this.transitionX = 0; this.transitionY = 1; }
			else if (value.equals("left")) {this.transitionX = -1; this.transitionY = 0; }
			else if (value.equals("right")) {this.transitionX = 1; this.transitionY = 0; }
		}
		
	}




	/**
	 * Every wall is a box with half-extents 8.4 × 1.75. The floor spans x 0 to 16.8 below y = 0,
	 * and the ceiling spans y 11.2 to 14.7. The side walls are rotated 90°, centred at y = 5.6,
	 * and lie just outside x = 0 and x = 16.8. This leaves a 16.8 × 11.2 interior, which is 480 ×
	 * 320 times KGame.SCALE.
	 */
	private void addBoundaries() {
		// Four static walls enclosing the play area
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.x = 8.4f;
		bodyDef.position.y = -1.75f;
		bodyDef.angle = 0;
		bodyDef.type = BodyDef.BodyType.StaticBody;
		Body body = world.createBody(bodyDef);
		PolygonShape groundPoly = new PolygonShape();
		groundPoly.setAsBox(8.4f, 1.75f);
		body.createFixture(groundPoly, 10.0f);
		// The same BodyDef is reused, so the ceiling keeps x = 8.4 and only y changes.
		bodyDef.position.y = 12.95f;
		Body body2 = world.createBody(bodyDef);
		body2.createFixture(groundPoly, 10.0f);
		bodyDef.position.x = -1.75f;
		bodyDef.position.y = 5.6f;
		bodyDef.angle = MathUtils.HALF_PI;
		Body body3 = world.createBody(bodyDef);
		body3.createFixture(groundPoly, 10.0f);
		bodyDef.position.x = 18.55f;
		Body body4 = world.createBody(bodyDef);
		body4.createFixture(groundPoly, 10.0f);
		// Box2D copies the shape into each fixture, so the one shape can be reused and then
		// disposed.
		groundPoly.dispose();


	}

	
	
	public World getWorld() {
		return world;
	}
	
	/**
	 * Creation order is drawing order, back to front. The numeric types match Layer's constants: 1
	 * decoration, 2 static, 3 movable and 4 person.
	 */
	private void setupLayers() {
		createLayer("background", 1);
		createLayer("decorations", 1);
		createLayer("movable", 3);
		createLayer("walls", 2);
		createLayer("non-movable", 2);
		createLayer("persons", 4);

		createLayer("lamps", 2);
		createLayer("triggers", 2);
		createLayer("lights", 1);
		createLayer("top", 1);
	}

	private void parse(JSONObject part) throws JSONException {
		String layerID = part.getString("layer");
		String name = part.getString("name");
		Layer layer = layerIndex.get(layerID);
		// A part whose layer name is unknown is logged and skipped.
		if (layer == null) {
			Gdx.app.log(KGame.NAME, "unknown layer " + layerID);
		} else {
			GameObject obj = createObject(layer, part, name);
			if (obj != null) layer.add(obj);
			else Gdx.app.log(KGame.NAME, "Unknown sprite: " + name);
		}
	}

	private Layer createLayer(String name, int type) {
		Layer layer = new Layer(name, type);
		layers.add(layer);
		// Lookup is by name; a repeated name would replace the index entry while both layers
		// stayed in the draw list.
		layerIndex.put(name, layer);
		return layer;
	}

	private GameObject createObject(Layer layer, JSONObject part, String name) throws JSONException {
		GameObject obj;
		// Underscores are removed from the name: "trigger_goal" becomes "triggergoal".
		String spriteName = name.replaceAll("_", "");
		// info is one shared instance, refilled for each part before setup reads it.
		info.parse(part);
		if (layer.getType() == Layer.STATIC) {
			// On static layers, four sprite names build special objects that are also registered
			// as triggers; any other name becomes a plain StaticObject.
			if (spriteName.equals("triggergoal")){
				obj = new Goal(spriteName);
				triggers.add((Trigger)obj);
			}
			else if (spriteName.equals("wc1")) {
				obj = new WC(world);
				triggers.add((Trigger)obj);
			} else if (spriteName.equals("coffemachine1")) {
				obj = new CoffeeBreak(world, spriteName);
				triggers.add((Trigger)obj);
			} else if (spriteName.equals("copymachine1")) {
				obj = new CopyMachine(world, spriteName);
				triggers.add((Trigger)obj);
			}
			else obj = new StaticObject(world, spriteName);
		} else if (layer.getType() == Layer.MOVABLE) {
			obj = new DynamicObject(world, spriteName);
		} else if (layer.getType() == Layer.PERSON) {
			obj = new Person(world, spriteName, this);
			// Each person counts toward isDone, and personFinished decrements the count.
			personCount++;
		}else {
			obj = new SpriteObject(spriteName);
		}
		obj.setup(info);
		return obj;
	}

	public void render(SpriteBatch batch, float deltaTime) {
		for (Layer layer: layers) {
			// The lights layer is drawn additively
			if (layer.name.equals("lights")) batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			else batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			layer.draw(batch, deltaTime);
		}
	}
	
	public void dispose() {
		// After this, getWorld returns null.
		world.dispose();
		world = null;
		clock.dispose();
		clock = null;
	}
	
	public void updatePlayerMovement(float x, float y) {
		// Triggers are checked before forces are applied. Every person gets the same input force;
		// the cast holds because only the "persons" layer has the PERSON type.
		triggers.check(world);
		Array<GameObject> persons = layerIndex.get("persons").getObjects();
		for (GameObject o: persons) {
			Person person = (Person)o;
			person.moveForce(x, y);
		}
	}

	public void personFinished() {
		personCount--;
	}

	public boolean isDone() {
		// With 3 persons, three personFinished calls bring the count to 0 and the level is done. A
		// level with no persons is done immediately.
		return personCount < 1;
	}

	public void renderClock(float time, SpriteBatch batch) {
		clock.render(time, batch);
	}

}
