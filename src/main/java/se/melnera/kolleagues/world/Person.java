/*
 * A walking person driven by a dynamic Box2D circle body. moveForce takes a desired velocity,
 * clamps it and picks a walking or standing sprite, while update turns the body to face its
 * heading and syncs position from the body. Inactive persons show a conversion animation until a
 * contact with an active person activates them. pee, copy and coffee freeze the body as static
 * until unfreeze, and finish hides the person and tells the level. The static sprites must be
 * loaded by setup() before any Person is built.
 */
package se.melnera.kolleagues.world;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import se.melnera.kolleagues.KGame;
import se.melnera.kolleagues.Level;
import se.melnera.kolleagues.PartInfo;

public class Person extends PhysicalObject {
    /**
     * Shared sprite sets loaded by setup(). The constructor copies the person1 or person2 set into
     * the instance fields, so setup() must run first. Those copies survive dispose(), which only
     * clears the statics.
     */
    private static Sprite person1;
    private static Sprite person2;
    private static Sprite person1inactive;
    private static Sprite person2inactive;
    private static Sprite personshadow;

    private static Array<Sprite> person1walking;
    private static Array<Sprite> person2walking;
    private static Array<Sprite> person1dizzy;
    private static Array<Sprite> person2dizzy;
    private static Array<Sprite> person1idle;
    private static Array<Sprite> person2idle;
    private static Array<Sprite> person1coffee;
    private static Array<Sprite> person2coffee;
    private static Array<Sprite> convert;

    public static Sound blink;
    public static Sound flush;
    public static Sound copy;
    public static Sound coffee;
    public static Sound goal;

    /**
     * v0 is the zero velocity used to stop the body, and offstage is where finish() parks it.
     */
    private static final Vector2 v0 = new Vector2(0, 0);
    private static final Vector2 offstage = new Vector2(-1000, -1000);

    private Sprite person;
    private Sprite personInactive;

    private Array<Sprite> personWalking;
    private Array<Sprite> personDizzy;
    private Array<Sprite> personIdle;
    private Array<Sprite> personCoffee;

    private final Level level;

    private boolean active;
    private boolean drinkingCoffee;
    /**
     * While set, moveForce and the heading turn in update are skipped.
     */
    private boolean frozen = false;
    /**
     * Sum of the body's speed over moveForce calls, which drives the walking frame.
     */
    private float walkDistance;
    /**
     * myTime at the last freeze, the zero point of the coffee animation.
     */
    private float startTime;
    private float maxSpeed;

    public Person(World world, String name, Level level) {
        super(world, name);

        this.level = level;
        // A name ending in "inactive" starts the person inactive. Any name not starting with
        // "person1" gets the person2 sprites.
        active = !name.endsWith("inactive");

        if (name.startsWith("person1")) {
            person = person1;
            personInactive = person1inactive;
            personWalking = person1walking;
            personDizzy = person1dizzy;
            personIdle = person1idle;
            personCoffee = person1coffee;
        } else {
            person = person2;
            personInactive = person2inactive;
            personWalking = person2walking;
            personDizzy = person2dizzy;
            personIdle = person2idle;
            personCoffee = person2coffee;
        }
    }

    public GameObject setup(PartInfo info) {
        // Fixed size, whatever the part info says
        info.width = 16;
        info.height = 20;
        super.setup(info);
        // The user data lets CollisionDetect and Goal recognise this body as a Person.
        body.setUserData(this);
        // Speed cap derived from the x position. For x >= 0, x % 10 lies in [0, 10), which gives a
        // cap between about 5.69 and 8.16. For example, x 123 gives 1.36 * (4 + 2/4) = 6.12.
        maxSpeed = 1.36f * (4.0f + 2.0f / ((x % 10.0f) + 1.0f));
        return this;
    }

    protected void setupBodyDef(BodyDef bodyDef) {
        bodyDef.type = BodyDef.BodyType.DynamicBody;
    }

    protected void createFixtures() {
        CircleShape circleShape = new CircleShape();
        float w = width * xScale;
        float h = height * yScale;
        // The radius is half the larger scaled side in world units: 16x20 at scale 1 gives 10 *
        // SCALE.
        circleShape.setRadius(KGame.SCALE * (w > h ? w : h) / 2);

        FixtureDef fx = new FixtureDef();
        fx.density = 0.8f;
        // Zero friction, so contacts do not slow the circle as it slides along other bodies.
        fx.friction = 0;
        fx.shape = circleShape;

        body.createFixture(fx);
        circleShape.dispose();
    }

    public static void setup() {
        person1walking = atlas.createSprites("person1walking");
        person1dizzy = atlas.createSprites("person1dizzy");
        person1idle = atlas.createSprites("person1idle");
        person1inactive = atlas.createSprite("person1inactive");
        person1coffee = atlas.createSprites("person1coffee");
        person1 = atlas.createSprite("person1");

        person2walking = atlas.createSprites("person2walking");
        person2dizzy = atlas.createSprites("person2dizzy");
        person2idle = atlas.createSprites("person2idle");
        personshadow = atlas.createSprite("person2shadow");
        person2inactive = atlas.createSprite("person2inactive");
        person2coffee = atlas.createSprites("person2coffee");
        person2 = atlas.createSprite("person2");

        convert = atlas.createSprites("convert");
    }

    public static void dispose() {
        person1walking = null;
        person1dizzy = null;
        person1idle = null;
        person2walking = null;
        person2dizzy = null;
        person2idle = null;
        personshadow = null;
        person1 = null;
        person2 = null;
        person1inactive = null;
        person2inactive = null;
        person1coffee = null;
        person2coffee = null;
        convert = null;
    }

    public void update(float deltaTime) {
        // Change direction if needed
        if (active && !frozen && velocity.len2() > 0.1) {
            float angle = (float)Math.atan2(velocity.y, velocity.x);
            body.setTransform(body.getPosition(), angle);
        }

        if (drinkingCoffee) {
            // Three frames per second since the freeze, wrapping. At 1.5 s with 4 frames this
            // gives 4 % 4 = frame 0.
            int frame = (int) ((myTime - startTime) * 3.0f) % personCoffee.size;
            sprite = reorient(personCoffee.get(frame), 0, 0);
            // Coffee frames are drawn at 20x20, and every other update restores 16x20.
            setSize(20,20);
        } else {
            setSize(16,20);
        }

        // Runs last so the base update syncs position and angle from the body after the turn set
        // above.
        super.update(deltaTime);
    }

    public void moveForce(float x, float y) {
        // Set the body's velocity
        if (active && !frozen) {
            // Measured body speed, read before the new velocity is set. It is added once per call
            // and is not scaled by time.
            float len = body.getLinearVelocity().len();
            walkDistance += len;

            velocity.x = x;
            velocity.y = y;

            float l = velocity.len();
            // For example, (9, 12) has length 15, and with maxSpeed 6 it scales by 0.4 to (3.6,
            // 4.8).
            if (l > maxSpeed)
                velocity.scl(maxSpeed/l);

            // l is the length before clamping. Requests of 0.2 or less stop the body instead of
            // letting it creep.
            if (l > 0.2)
                body.setLinearVelocity(velocity);
            else
                body.setLinearVelocity(v0);

            if (len > 0.2) {
                // Walking -> select proper sprite
                int walkframe = (int) (walkDistance * 0.1f) % personWalking.size;
                sprite = reorient(personWalking.get(walkframe), 0, 0);
            } else
                sprite = reorient(person, 0, 0);
            }
    }

    public void draw(SpriteBatch batch) {
        if (!active) {
            // Ten frames per second from myTime. It is drawn before super.draw so the person
            // sprite lands on top.
            int convertFrame = (int) (myTime / 0.1f) % convert.size;
            reorient(convert.get(convertFrame), -5, -10).draw(batch);
        }
        super.draw(batch);
    }

    public boolean isActive() {
        return active;
    }

    public void activate() {
        active = true;
        // Shows the standing sprite; later calls to moveForce pick the sprite from then on.
        sprite = person;
        if (KGame.soundOn) blink.play(KGame.ACTIVATE_VOLUME);
    }

    public void pee() {
        if (KGame.soundOn) flush.play(KGame.FLUSH_VOLUME);
        freeze();
    }

    /**
     * The physics step does not move a static body, and other bodies cannot push it, so the person
     * stays put until unfreeze.
     */
    private void freeze() {
        frozen = true;
        startTime = myTime;
        body.setLinearVelocity(v0);
        body.setType(BodyDef.BodyType.StaticBody);
    }

    /**
     * Also ends the coffee pose.
     */
    public void unfreeze() {
        frozen = false;
        drinkingCoffee = false;
        body.setType(BodyDef.BodyType.DynamicBody);
    }

    public void copy(float rotation) {
        if (KGame.soundOn) copy.play(KGame.COPY_VOLUME);
        // Faces the body 90 degrees past the machine's rotation, converted to radians for Box2D.
        body.setTransform(body.getPosition(), (90.0f + rotation) * MathUtils.degreesToRadians);
        freeze();
    }

    public void coffee(float rotation) {
        if (KGame.soundOn) coffee.play(KGame.COFFEE_VOLUME);
        body.setTransform(body.getPosition(), (90.0f + rotation) * MathUtils.degreesToRadians);
        drinkingCoffee = true;
        freeze();
    }

    public void finish() {
        visible = false;
        // Parks the body at offstage before the level is notified.
        body.setTransform(offstage, 0);
        if (KGame.soundOn) goal.play(KGame.GOAL_VOLUME);
        level.personFinished();
    }
}
