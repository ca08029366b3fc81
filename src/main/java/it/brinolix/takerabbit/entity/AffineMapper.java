/*
 * Maps 2D points linearly from one coordinate space into another, axis by axis. init derives a
 * per-axis scale from the two reference points and the target span between endOffset and endLimit.
 * map shifts by startPoint, multiplies by the inverse scale, adds both offsets and negates the y
 * result.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.math.Vector2;

public class AffineMapper {
    public Vector2 startPoint;
    public Vector2 endPoint;
    public Vector2 startOffset;
    public Vector2 endOffset;
    public Vector2 scale = new Vector2();
    public Vector2 inverseScale = new Vector2();

    public AffineMapper(Vector2 startOffset,Vector2 startLimit,Vector2 startPoint, Vector2 endPoint, Vector2 endOffset, Vector2 endLimit) {
        init(startOffset,startLimit,startPoint,endPoint,endOffset,endLimit);

    }

    /**
     * Trace: startPoint (0,0), endPoint (10,10), offsets (0,0) and endLimit (100,100) give scale
     * 0.1 and inverseScale 10, so (5,5) maps to (50,-50).
     */
    public Vector2 map(Vector2 toMap){
        Vector2 mapped = new Vector2();
        mapped.x = startOffset.x+((toMap.x-startPoint.x)*inverseScale.x)+endOffset.x;
        mapped.y = -(startOffset.y+(((toMap.y-startPoint.y))*inverseScale.y)+endOffset.y);
        return mapped;
    }

    public void init(Vector2 startOffset,Vector2 startLimit,Vector2 startPoint, Vector2 endPoint, Vector2 endOffset, Vector2 endLimit) {
        // If endLimit equals endOffset on an axis, scale becomes infinite and inverseScale 0. If
        // the two points coincide, inverseScale becomes infinite.
        scale.x = (endPoint.x-startPoint.x)/(endLimit.x - endOffset.x);
        scale.y = (endPoint.y-startPoint.y)/(endLimit.y - endOffset.y);
        inverseScale.x = 1/scale.x;
        inverseScale.y = 1/scale.y;
        // The caller's vectors are stored by reference, so changing them later changes what map
        // returns.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public String toString() {
        String helper = "";
        helper += startPoint.toString()+" -> "+this.map(startPoint).toString()+"\n";
        helper += endPoint.toString()+" -> "+this.map(endPoint).toString();
        return  helper;
    }
}
