/*
 * Posts a transaction-result notification that opens the TransactionLog screen when tapped. The
 * public notify builds it from the given title and text, and the private notify creates the
 * channel where needed and posts it under one fixed tag and id. cancel uses the same tag and id to
 * remove it.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.TransactionLog;

public class Notifier {
    private static final String NOTIFICATION_TAG = "Notifier";

    public static void notify(final Context context,
                              final String msg, final String tipe, final int notifid) {

        final Resources res = context.getResources();

        // This image is used as the notification's large icon (thumbnail).
        final Bitmap picture = BitmapFactory.decodeResource(res, R.drawable.kep_icon);

        // Because the ID remains unchanged, the existing notification is
        // updated.

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, NOTIFICATION_TAG);

        // notifid is only shown as the notification's number and is never used as its id; request
        // code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent.
        builder
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_stat_notifier)
                .setContentTitle(tipe)
                .setContentText(msg)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setLargeIcon(picture)
                .setTicker(msg)
                .setNumber(notifid)
                // Open the transaction log when the user touches the notification.
                .setContentIntent(PendingIntent.getActivity(context,
                        0,
                        new Intent(context, TransactionLog.class), PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);

        // Invoke the notification.
        notify(context, builder.build());
    }

    /**
     * From Android 8.0, a notification shows only on an existing channel, so the channel is
     * created on each call; creating one that already exists does not reset its importance.
     */
    private static void notify(final Context context, final Notification notification) {
            final NotificationManager nm = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(new NotificationChannel(NOTIFICATION_TAG, NOTIFICATION_TAG, NotificationManager.IMPORTANCE_DEFAULT));
            }
            nm.notify(NOTIFICATION_TAG, 0, notification);
    }

    /**
     * Removes whatever notify last posted by matching its tag and id 0.
     */
    public static void cancel(final Context context) {
        final NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_TAG, 0);
    }
}
