package dormerix.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calsalio.slotsofthrones.R;

/**
 * Receives the reminder alarm that AppActivity.setNotification prepares and posts its
 * notification. The title and text come ready to show in the intent extras; the channel is
 * created by AppActivity before the alarm is set.
 */
public class NotificationPublisher extends BroadcastReceiver
{
	public static final String NOTIFICATION_CHANNEL = "daily_reminder";
	public static final String NOTIFICATION_ID = "notification_id";
	public static final String NOTIFICATION_TITLE = "notification_title";
	public static final String NOTIFICATION_TEXT = "notification_text";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		int id = intent.getIntExtra(NOTIFICATION_ID, 0);
		String title = intent.getStringExtra(NOTIFICATION_TITLE);
		String text = intent.getStringExtra(NOTIFICATION_TEXT);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			builder = new Notification.Builder(context, NOTIFICATION_CHANNEL);
		else
			builder = new Notification.Builder(context);

		builder.setSmallIcon(R.drawable.ic_notification);
		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setAutoCancel(true);

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null)
			notificationManager.notify(id, builder.build());
	}
}
