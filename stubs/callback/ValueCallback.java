// Stand-in for the animation library's value callback: hands the same value to every frame.
package callback;

public final class ValueCallback {
    public final Object value;

    public ValueCallback(Object value) {
        this.value = value;
    }
}
