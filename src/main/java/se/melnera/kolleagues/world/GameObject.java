/*
 * Base scene object holding pixel-space position, size, scale and rotation in degrees, plus a
 * visibility flag and a running clock. setup copies these from a PartInfo in size, scale,
 * rotation, position order and returns this for chaining. The subclasses shown extend setup and
 * update and call these versions.
 */
package se.melnera.kolleagues.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import se.melnera.kolleagues.PartInfo;

public class GameObject {
    protected boolean visible = true;

    protected float x;
    protected float y;

    protected float width;
    protected float height;

    protected float xScale;
    protected float yScale;

    protected float rotation;

    /**
     * Seconds summed from update's deltaTime. Person uses it to time the coffee and conversion
     * animations.
     */
    protected float myTime;

    protected String name;

    public GameObject(String name) {
        this.name = name;
    }

    public GameObject setup(PartInfo info) {
        setSize(info.width, info.height);
        setScale(info.xScale, info.yScale);
        setRotation(info.rotation);
        setPosition(info.x, info.y);
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setScale(float x, float y) {
        this.xScale = x;
        this.yScale = y;
    }

    public void setRotation(float r) {
        this.rotation = r;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void update(float deltaTime) {
        myTime += deltaTime;

    }

    public void draw(SpriteBatch batch) {
    }
}
