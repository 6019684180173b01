/*
 * Box2D contact listener that spreads activation. When two bodies carrying Person user data start
 * touching and exactly one is active, the inactive one is activated. Two active persons, two
 * inactive persons, or any contact with a non-person change nothing. The other contact callbacks
 * do nothing.
 */
package se.melnera.kolleagues.world;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

public class CollisionDetect implements ContactListener {
    public CollisionDetect() {
    }

    public void beginContact(Contact contact) {
        if (contact.getFixtureA().getBody().getUserData() instanceof Person &&
           contact.getFixtureB().getBody().getUserData() instanceof Person) {
            Person a = (Person)contact.getFixtureA().getBody().getUserData();
            Person b = (Person)contact.getFixtureB().getBody().getUserData();

            if (!a.isActive() && b.isActive())
                a.activate();
            else if (!b.isActive() && a.isActive())
                b.activate();
        }
    }

    public void endContact(Contact contact) { }

    public void preSolve(Contact contact, Manifold oldManifold) { }

    public void postSolve(Contact contact, ContactImpulse impulse) { }
}
