// Stand-in for the app's string decoder: it decodes nothing, each id stands for its own text.
package text;

public final class StringDecoder {
    public static String decode(long id) {
        return String.valueOf(id);
    }
}
