// Stand-in for the animation library's key path: names the animation layers a value applies to.
package keypath;

public final class AnimationKeyPath {
    public final String[] keys;

    public AnimationKeyPath(String... keys) {
        this.keys = keys;
    }
}
