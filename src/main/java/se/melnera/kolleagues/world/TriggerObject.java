/*
 * Static object that reacts when a Person stands inside its trigger rectangle. TriggerManager's
 * query calls reportFixture, which skips fixtures during the active or cooldown window and
 * requires the person's position, not just the fixture, to be inside. A hit starts a four-second
 * timed animation and applies doTo. draw plays the frames while the timer runs, then restores the
 * first sprite and calls release once.
 */
package se.melnera.kolleagues.world;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public abstract class TriggerObject extends StaticObject implements Trigger {

    protected TriggerRect trigger;
    /**
     * Field initialisers run after the superclass constructor, so this holds the atlas sprite
     * chosen there.
     */
    protected Sprite original = sprite;
    protected Array<Sprite> animation;
    private Person lockedPerson;
    private boolean active;
    protected float timer = myTime;

    public TriggerObject(World world, String gfx) {
        super(world, gfx);
    }

    public TriggerRect getTriggerRect() {
        return trigger;
    }

    @Override
    public boolean reportFixture(Fixture fixture) {
        // Returning true keeps the query going, so other fixtures are still reported.
        if (timer + 5.0f > myTime) {
            return true;
        } else {

            Object userData = fixture.getBody().getUserData();

            if (userData instanceof Person) {
                lockedPerson = (Person) userData;

                if (!TriggerManager.contains(trigger, lockedPerson.x, lockedPerson.y)) {
                    /* Person is still outside of trigger */
                    return true;
                }

                // 4 second animation, then a 5 second cooldown
                timer = myTime + 4.0f;

                doTo(lockedPerson);
                active = true;

                /* Stop the query */
                return false;
            }
        }

        return true;
    }

    @Override
    public void draw(SpriteBatch batch) {

        if (timer > myTime) {

            // Seconds since the animation began, because timer marks its end four seconds after
            // the start.
            float invertTime = myTime - (timer - 4.0f);

            // 4 frames per second
            int nowSprite = (int) (invertTime * 4.0f) % animation.size;

            sprite = reorient(animation.get(nowSprite), 0, 0);
            sprite.setSize(width, height);

        } else if (active) {
            // Cleared first, so release runs only once per activation.
            active = false;
            sprite = original;

            release(lockedPerson);
        }

        super.draw(batch);
    }

    protected abstract void doTo(Person person);

    protected abstract void release(Person person);
}
