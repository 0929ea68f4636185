/*
 * Posts an auto-cancelling status-bar notification that shows the SDK icon, a ticker and a title
 * and text.
 */
package cn.uc.gamesdk.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.uc.gamesdk.R;

public class NotificationUtil {
	
	public static void showNotification(Context paramContext, CharSequence tickerText, CharSequence contentTitle, CharSequence contentText) {		
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) paramContext.getSystemService(ns);
		int icon = R.drawable.uc_notification;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = new Intent();
		// Wraps an empty Intent with request code 0 and no flags.
		PendingIntent contentIntent = PendingIntent.getActivity(paramContext, 0,notificationIntent, 0);
		notification.setLatestEventInfo(paramContext, contentTitle, contentText, contentIntent);
		// The fixed id 999 means each call replaces the notification this method posted before.
		mNotificationManager.notify(999, notification);		
	}

}
