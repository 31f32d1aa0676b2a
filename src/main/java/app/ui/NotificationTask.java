/*
 * Posts a local notification from an AsyncTask that does no background work: doInBackground
 * returns null and everything runs in onPostExecute. It creates the channel on Android O and
 * later, then builds a notification whose tap opens StartPendingActivity with a JSON string extra.
 * Any exception along the way is caught and printed, so the notification can be skipped without
 * notice.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import channel.ChannelSupport;

import com.lady.ivpn.R;
import com.lady.ivpn.StartPendingActivity;

import config.AppSettings;

import factory.ChannelFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import notice.NotificationBuilder;

import org.json.JSONObject;

import text.StringDecoder;

public final class NotificationTask extends AsyncTask {
    @Override
    public final Object doInBackground(Object[] params) {
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        try {
            NotificationManager notificationManager = (NotificationManager) AppSettings.appContext.getSystemService(StringDecoder.decode(-19786766209835L));
            Date date = new Date();
            // The id is the current date formatted with a decoded pattern and parsed as an int.
            // Output with non-digits, or a value above Integer.MAX_VALUE, throws
            // NumberFormatException and no notification is posted.
            int notificationId = Integer.parseInt(new SimpleDateFormat(StringDecoder.decode(-24756043371307L), Locale.US).format(date));
            String channelId = StringDecoder.decode(-19696571896619L);
            String channelName = StringDecoder.decode(-19614967517995L);
            // Notification channels exist only from API 26, so creation is skipped on older
            // versions; creating an existing channel again does not add a duplicate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ChannelSupport.prepare();
                notificationManager.createNotificationChannel(ChannelFactory.create(channelId, channelName));
            }
            NotificationBuilder builder = new NotificationBuilder(AppSettings.appContext, channelId);
            builder.title = NotificationBuilder.limitLength(StringDecoder.decode(-19383039284011L));
            builder.text = NotificationBuilder.limitLength(StringDecoder.decode(-19417399022379L));
            // Tapping dismisses the notification.
            builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
            builder.notification.icon = R.drawable.ic_stroke;
            Intent intent = new Intent(AppSettings.appContext, StartPendingActivity.class);
            // The new task flag is needed to start an activity from the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The payload holds two string entries and one boolean, serialized together into a
            // single intent extra.
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(-20297867318059L), StringDecoder.decode(-20310752219947L));
            payload.put(StringDecoder.decode(-20340816991019L), StringDecoder.decode(-20237737775915L));
            payload.put(StringDecoder.decode(-20233442808619L), true);
            intent.putExtra(StringDecoder.decode(-20199083070251L), payload.toString());
            // With request code 0 and FLAG_UPDATE_CURRENT, a later
            // notification updates the extras of an existing matching PendingIntent.
            builder.contentIntent = PendingIntent.getActivity(AppSettings.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
