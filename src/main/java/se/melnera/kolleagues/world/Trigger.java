/*
 * A Box2D query callback that also names the area to query.
 */
package se.melnera.kolleagues.world;

import com.badlogic.gdx.physics.box2d.QueryCallback;

public interface Trigger extends QueryCallback {

    TriggerRect getTriggerRect();
}
