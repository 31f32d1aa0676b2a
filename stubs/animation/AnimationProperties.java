// Stand-in for the animation library's property constants.
package animation;

import android.graphics.PointF;

public final class AnimationProperties {
    public static final PointF defaultPoint = new PointF();
}
