/*
 * Handles push-message intents on an IntentService worker thread and can build local notifications
 * from a message's extras. onHandleIntent reads the extras and then releases the wake lock held by
 * the WakefulBroadcastReceiver that started the service. showNotification turns the "message" and
 * "notifcode" extras into a notification whose tap target depends on the code. sendNotification
 * posts plain text under one fixed id.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SQToSO.ActivityApproveSQ;
import dev.arg.tribintang.goffi.logistik.modulLogin.LogonActivity;

public class GCMIntentService extends IntentService{
    /**
     * Fixed id used by sendNotification, so each notification it posts replaces the one before.
     */
    public static final int NOTIFICATION_ID = 1;
    public static final int NOTIFICATION_TYPE_SQ = 10;

    private NotificationManager mNotificationManager;
    public NotificationCompat.Builder builder;

    private static final String TAG = "DNY";

    public GCMIntentService() {
        super("GcmIntentService");
    }

    private void sendNotification(String pesan) {
        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, LogonActivity.class), 0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.igiri_icon)
                .setContentTitle("GCM Notification")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(pesan))
                .setContentText(pesan)
                .setContentIntent(contentIntent);

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Runs on the service's worker thread, one intent at a time; the wake lock must be released on
     * every path, or it stays held until its timeout.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        extras.isEmpty();  // has effect of unparcelling Bundle
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void showNotification(Bundle extras) {
        String pesan = extras.getString("message");
        String notiftype = extras.getString("notiftype");
        // The code arrives as a string, and a missing or non-numeric value makes Integer.valueOf
        // throw NumberFormatException; the code is also the notification id, so two messages with
        // the same code replace each other.
        int notifcode = Integer.valueOf(extras.getString("notifcode"));
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, LogonActivity.class), 0);

        // Code 10 opens ActivityApproveSQ, and every other code keeps the LogonActivity target.
        switch (notifcode){
            case NOTIFICATION_TYPE_SQ :
                contentIntent = PendingIntent.getActivity(this, 0,
                        new Intent(this, ActivityApproveSQ.class), 0);
                break;
        }

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        // The vibrate pattern waits 0 ms, vibrates for 100 ms, pauses for 200 ms, then vibrates
        // for 300 ms.
        mBuilder.setSmallIcon(R.drawable.igiri_icon)
                .setContentTitle("Batik")
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(pesan))
                .setContentText(pesan)
                .setSound(alarmSound)
                .setVibrate(new long[]{0, 100, 200, 300})
                .setContentIntent(contentIntent);

        mNotificationManager.notify(notifcode, mBuilder.build());
    }
}
