package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.math.Vector2;

/**
 * Maps points linearly on each axis from one range to another and negates y.
 */
public class AffineMapper {
    public Vector2 startPoint;
    public Vector2 endPoint;
    public Vector2 startOffset;
    public Vector2 endOffset;
    public Vector2 scale = new Vector2();
    public Vector2 inverseScale = new Vector2();

    public AffineMapper(Vector2 start_Offset,Vector2 xfa,Vector2 start_point, Vector2 end_point, Vector2 end_offset, Vector2 xfb) {
        init(start_Offset,xfa,start_point,end_point,end_offset,xfb);

    }

    public Vector2 map(Vector2 toMap){
        Vector2 mapped = new Vector2();
        mapped.x = startOffset.x+((toMap.x-startPoint.x)*inverseScale.x)+endOffset.x;
        // Negated after mapping, turning a downward y axis into an upward one.
        mapped.y = -(startOffset.y+(((toMap.y-startPoint.y))*inverseScale.y)+endOffset.y);
        return mapped;
    }

    public void init(Vector2 start_Offset,Vector2 xfa,Vector2 start_point, Vector2 end_point, Vector2 end_offset, Vector2 xfb) {
        // If xfb equals end_offset on an axis, scale becomes infinite and inverseScale 0. If the
        // two points coincide, inverseScale becomes infinite.
        scale.x = (end_point.x-start_point.x)/(xfb.x - end_offset.x);
        scale.y = (end_point.y-start_point.y)/(xfb.y - end_offset.y);
        inverseScale.x = 1/scale.x;
        inverseScale.y = 1/scale.y;
        startPoint = start_point;
        endPoint = end_point;
        startOffset = start_Offset;
        endOffset = end_offset;
    }

    @Override
    public String toString() {
        String helper = "";
        // Shows both anchor points next to what map() turns them into.
        helper += startPoint.toString()+" -> "+this.map(startPoint).toString()+"\n";
        helper += endPoint.toString()+" -> "+this.map(endPoint).toString();
        return  helper;
    }
}
