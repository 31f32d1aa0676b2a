// Stand-in for the animation library's property constants.
package animation;

public final class AnimationProperties {
    public static final Integer COLOR = 1;
}
