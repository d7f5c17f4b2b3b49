/*
 * Shows a message as a toast built from the notification layout and pinned to the top centre of
 * the screen. Each call builds a new plain Toast rather than an instance of this subclass. The
 * resource-id overload resolves its string and then delegates to the String version.
 */
package jp.co.evbelio.jakomo;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class Notification extends Toast {

	public Notification(Context context) {
		super(context);
	}

	public static void createAndShow(Activity activity, String message, int duration) {

		Toast toast = new Toast(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		View v = inflater.inflate(R.layout.notification, null);
		TextView tv = (TextView) v.findViewById(R.id.toast_message);
		tv.setText(message);

		toast.setDuration(duration);
		toast.setView(v);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}

	public static void createAndShow(Activity activity, int message, int duration) {
		createAndShow(activity, activity.getString(message), duration);
	}
}
