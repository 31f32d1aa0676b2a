// Stand-in for the support library's channel check: the platform's channel API needs no preparing.
package channel;

public final class ChannelSupport {
    public static void prepare() {
    }
}
