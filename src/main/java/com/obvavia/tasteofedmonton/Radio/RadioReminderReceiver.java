package com.obvavia.tasteofedmonton.Radio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.MainActivity;

/**
 * Receives the radio reminder's alarm (SlackerRadioReminderDialogListener.ACTION_EVENT_REMINDER)
 * at the show's start and posts a notification saying the show is starting; its tap opens the app.
 */
public class RadioReminderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The event's id, under the reminder's own tag, is the notification's id: each show has its
		// own reminder, apart from the beacons' notifications.
		int eventID = (int) intent.getLongExtra("EventID", 0);
		PendingIntent open = PendingIntent.getActivity(context, eventID, new Intent(context, MainActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.radio_reminder_text))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(intent.getAction(), eventID, notification);
	}
}
