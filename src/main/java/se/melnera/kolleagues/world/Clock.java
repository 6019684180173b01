/*
 * Draws a countdown disc as a triangle fan over a clock-face sprite. The number of drawn vertices
 * shrinks from the full disc at time zero to none at maxTime. Three coloured copies of the same
 * disc are built once: green for normal, bright green for two short blinks in the first second,
 * and red once 6.2 seconds or less remain. Each switch plays a sound when sound is on. render
 * takes the elapsed time, and dispose frees the three meshes.
 */
package se.melnera.kolleagues.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

import se.melnera.kolleagues.KGame;

public class Clock {
    private static final int R = 22;
    private static final int SIZE = 4;
    private static final int X = 30;
    private static final int Y = 290;
    /**
     * Vertices per disc: one centre plus 99 on the rim.
     */
    private static final int V = 100;

    private static final float COLOR = Color.toFloatBits(0,127,0,190);

    private final float maxTime;

    /**
     * Last 0.2 s step handled by the blink logic. It starts at 0, so step 0 does nothing.
     */
    private int oldBlinkFrame;

    private Mesh circle_green;
    private Mesh circle_red;
    private Mesh circle_blink;
    private Mesh circle;
    private Sprite face;

    /**
     * Played by render when KGame.soundOn is set, so they must be assigned before then.
     */
    public static Sound blink;
    public static Sound runningout;

    public Clock(float maxTime) {
        this.maxTime = maxTime;
        face = SpriteObject.atlas.createSprite("clockoverlay");
        face.setPosition(8, 268);

        circle_green = makeCircle(COLOR);
        circle_blink = makeCircle(Color.toFloatBits(0,255,0,190));
        circle_red = makeCircle(Color.toFloatBits(127,0,0,190));
        circle = circle_green;
    }

    private Mesh makeCircle(float color) {
        // Three position floats, then the colour packed into one float
        Mesh circle = new Mesh(true, V, V,
                new VertexAttribute(Usage.Position, 3,
                        "a_position"),
                new VertexAttribute(Usage.ColorPacked, 4,
                        "a_color")
        );
        float[] verts = new float[V * 4];
        short[] indices = new short[V];
        float r = 21;
        // set center vertex for clock
        verts[0] = X;
        verts[1] = Y;
        verts[2] = 0;
        verts[3] = color;

        // Rim vertex 1 sits at 90 degrees (the top) and vertex 99 at 90 + 360, so the fan closes.
        // The radius steps at 25, 50 and 75 go 21 to 22 to 22.75 to 22.25. indices[0] stays 0, the
        // centre.
        for (int i = 1; i < V; i++) {
            if (i==25) r=r+1;
            if (i==50) r=(float)(r+0.75);
            if (i==75) r=(float)(r-0.5);
            indices[i] = (short)i;
            double rad = (90.0f + ((i-1.0f) / 98.0f * 360.0f)) * MathUtils.degreesToRadians;
            verts[i * 4 + 0] = X + (float)(r * Math.cos(rad));
            verts[i * 4 + 1] = Y + (float)(r * Math.sin(rad));
            verts[i * 4 + 2] = 0;
            verts[i * 4 + 3] = color;
        }
        circle.setVertices(verts);
        circle.setIndices(indices);

        return circle;
    }

    public void render(float time, SpriteBatch batch) {
        // Blending is needed for the 190 alpha of the disc colours.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Checked only while the green mesh is shown, so it fires on the switch and not every
        // frame.
        if (maxTime - time <= 6.2 && circle == circle_green)
        {
            circle = circle_red;
            if (KGame.soundOn) runningout.play(KGame.RUNNINGOUT_VOLUME);
        }

        // Time is split into 0.2 s steps, and only steps below 10 (the first 2 s) are acted on,
        // each once. Steps 1 and 3 (0.2 to 0.4 s and 0.6 to 0.8 s) show the bright mesh with a
        // sound. The other steps restore green.
        int blinkFrame = (int) (time/0.2f);
        if (blinkFrame > oldBlinkFrame && blinkFrame < 10) {
            oldBlinkFrame = blinkFrame;
            if (blinkFrame == 1 || blinkFrame == 3) {
                circle = circle_blink;
                if (KGame.soundOn) blink.play(KGame.BLINK_VOLUME);
            } else {
                circle = circle_green;
            }
        }

        KGame.shader.bind();
        // Uses the batch's projection so the mesh lines up with the sprites drawn after it.
        KGame.shader.setUniformMatrix("u_projModelView", batch.getProjectionMatrix());
        // The vertex count falls linearly with time. With maxTime 60 at time 30 it draws 50
        // vertices: the centre plus 49 rim points spanning about 176 degrees from the top.
        circle.render(KGame.shader, GL20.GL_TRIANGLE_FAN, 0, (int)((1.0f - time / (maxTime)) * V));

        batch.begin();
        face.draw(batch);
        batch.end();
    }

    public void dispose() {
        circle_green.dispose();
        circle_blink.dispose();
        circle_red.dispose();
    }
}
