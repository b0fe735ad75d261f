package info.androidx.cutediarymf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import info.androidx.cutediarymf.db.DayeventDao;

/**
 * 起動時レシーバークラス アラームセット
 * 
 * 
 */
public class OnBootReceiver extends BroadcastReceiver {

	public static final int PERIOD = 60 * 60 * 1000; // １時間に1度
	private DayeventDao mHandDao;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent intentS = new Intent(context, TodoReceiver.class);
		// The type and request code 0 identify this PendingIntent. FLAG_CANCEL_CURRENT and the
		// cancel call below replace any earlier alarm, so repeated broadcasts do not stack alarms.
		intentS.setType("1");
		PendingIntent alarmSender = PendingIntent.getBroadcast(context, 0,
				intentS, PendingIntent.FLAG_CANCEL_CURRENT);

		// The current elapsed time is the trigger, so the first broadcast fires right away.
		long triggerTime = SystemClock.elapsedRealtime();

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(alarmSender);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				triggerTime, PERIOD, alarmSender);
	}
}
