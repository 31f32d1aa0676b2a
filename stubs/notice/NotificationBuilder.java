// Stand-in for the support library's notification builder, over the platform's Notification.Builder.
package notice;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationBuilder {
    public final Notification notification = new Notification();
    public CharSequence title;
    public CharSequence text;
    public PendingIntent contentIntent;
    private final Context context;
    private final String channelId;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void setFlag(int flag, boolean on) {
        this.notification.flags = on ? this.notification.flags | flag : this.notification.flags & ~flag;
    }

    public Notification build() {
        // Only the title, text, small icon, content intent and flags reach the built notification.
        Notification built = new Notification.Builder(this.context, this.channelId)
                .setContentTitle(this.title)
                .setContentText(this.text)
                .setSmallIcon(this.notification.icon)
                .setContentIntent(this.contentIntent)
                .build();
        built.flags |= this.notification.flags;
        return built;
    }
}
