/*
 * Holds a named group of game objects together with a type constant that Level uses to decide
 * which object class to build.
 */
package se.melnera.kolleagues;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import se.melnera.kolleagues.world.GameObject;

public class Layer {

	public static final int DECORATION = 1;
	public static final int STATIC = 2;
	public static final int MOVABLE = 3;
	public static final int PERSON = 4;
	private int type;
	
	String name;
	private Array<GameObject>objects = new Array();

	Layer(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public void add(GameObject object) {
		objects.add(object);
		
	}
	/**
	 * Objects are drawn in the order they were added, and only visible ones are updated or drawn.
	 */
	public void draw(SpriteBatch batch, float deltaTime) {
		for (GameObject obj: objects) {
			if (obj.isVisible()) {
				obj.update(deltaTime);
				obj.draw(batch);
			}
		}
	}

	public int getType() {
		return type;
	}

	public Array<GameObject> getObjects() {
		return objects;
	}
}
