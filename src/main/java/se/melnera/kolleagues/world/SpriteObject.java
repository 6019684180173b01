/*
 * Draws a game object with one sprite taken from the shared static texture atlas, which must be
 * assigned before any instance is built. Each overridden transform setter passes to the superclass
 * first and then copies the result onto the sprite, so size, scale, rotation and position stay in
 * step. setSize should come before setPosition, since the sprite bounds are computed from the
 * current width and height. A name missing from the atlas hides the object and gives it an empty
 * sprite.
 */
package se.melnera.kolleagues.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import se.melnera.kolleagues.KGame;
import se.melnera.kolleagues.PartInfo;

public class SpriteObject extends GameObject {

    /**
     * Shared by every sprite object; a null atlas makes the constructor throw
     * NullPointerException.
     */
    public static TextureAtlas atlas;

    protected Sprite sprite;

    public SpriteObject(String name) {
        super(name);

        sprite = atlas.createSprite(name);
        if (sprite == null) {
            Gdx.app.log(KGame.NAME, "Unknown sprite in atlas: " + name);
            visible = false;
            // An empty sprite keeps the later size and position calls working; it is never drawn.
            sprite = new Sprite();
        }

        // Light parts are drawn half transparent.
        if (name.startsWith("light")) {
            sprite.setColor(1f, 1f, 1f, 0.5f);
        }
    }

    public GameObject setup(PartInfo partInfo) {
        return super.setup(partInfo);
    }

    public Sprite getSprite() {
        return sprite;
    }


    public void setSize(float width, float height) {
        super.setSize(width, height);

        // Centring the origin makes scale and rotation pivot about the middle of the object.
        sprite.setOrigin(width / 2.0f, height / 2.0f);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        sprite.setScale(xScale, yScale);
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        sprite.setRotation(degrees);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // x and y are the centre, so the sprite's corner is offset by half its size; with width 20
        // and x 100 the left edge is 90.
        sprite.setBounds(x - width / 2.0f, y - height / 2.0f, width, height);
    }


    public void update(float delta) {
        super.update(delta);
    }

    public void draw(SpriteBatch batch) {
        super.draw(batch);
        sprite.draw(batch);
    }

    /**
     * Copies this sprite's rotation and corner position, plus an offset, onto another sprite so it
     * can be drawn in the same place.
     */
    protected Sprite reorient(Sprite sprite, float offsetX, float offsetY) {
        sprite.setRotation(this.sprite.getRotation());
        sprite.setPosition(this.sprite.getX() + offsetX, this.sprite.getY() + offsetY);
        return sprite;
    }

}
