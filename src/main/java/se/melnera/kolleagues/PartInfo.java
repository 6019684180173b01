/*
 * Holds one part's size, position, scale and rotation, filled by parse from a JSON object whose
 * seven keys must all be present and numeric, or org.json throws JSONException; each double is
 * narrowed to float.
 */
package se.melnera.kolleagues;

import org.json.JSONException;
import org.json.JSONObject;

public class PartInfo {
    public float width;
    public float height;
    public float x,y;
    public float xScale,yScale;
    public float rotation;
    
    public void parse(JSONObject part) throws JSONException
    {
      width  = (float)part.getDouble("width");
      height = (float)part.getDouble("height");
      x = (float)part.getDouble("x");
      y = (float)part.getDouble("y");
      xScale = (float)part.getDouble("scale_x");
      yScale = (float)part.getDouble("scale_y");

      rotation = (float)part.getDouble("rotation");        
    }

}
