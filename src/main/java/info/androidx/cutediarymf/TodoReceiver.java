package info.androidx.cutediarymf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import info.androidx.cutediarymf.db.Code;
import info.androidx.cutediarymf.db.CodeDao;
import info.androidx.cutediarymf.db.Osirase;
import info.androidx.cutediarymf.db.OsiraseDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodoReceiver extends BroadcastReceiver {
	private Todo mTodo;
	private List<Todo> mTodoList = new ArrayList<Todo>();
	private TodoDao mTodoDao;
	private CodeDao mCodeDao;
	private Osirase mOsirase;
	private OsiraseDao mOsiraseDao;
	private Calendar mNowcalen;
	private String mNowdate;
	private Calendar mTmpcal = Calendar.getInstance();
	private MediaPlayer mp;
    private AudioManager audio;
    private SoundTask  mSoundTask;
    private SharedPreferences sharedPreferences;

	@Override
	public void onReceive(Context context, Intent intent) {

		String keyhiduke = "";

		// The FuncApp settings read below, such as mAlermVibrator and mSelectSound, are only read
		// after this call.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	    FuncApp.getSharedPreferences(sharedPreferences, context);

		UtilEtc.logWrite("TodoReceiver.start");

		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		mTodoDao = new TodoDao(context);
		mOsiraseDao = new OsiraseDao(context);
		mCodeDao = new CodeDao(context);
		mNowcalen = Calendar.getInstance();
		mNowdate = UtilString.dateformat(String.valueOf(mNowcalen.get(Calendar.YEAR)) + "-" +
				String.valueOf(mNowcalen.get(Calendar.MONTH) + 1) + "-" +
				String.valueOf(mNowcalen.get(Calendar.DAY_OF_MONTH)));

		String wheres = "";
		String[] args;
		args = new String[]{mNowdate};
		wheres += "hiduke = ?";

		mTodoList = mTodoDao.list(wheres, args, "hiduke,sports,priority,_id");

		// The window end is one hour ahead, unless that crosses midnight; at 23:30, +1h gives
		// 00:30 the next day, so the end becomes 23:59:59 today and the window never spans two
		// dates.
		Calendar nextcalen = Calendar.getInstance();
		nextcalen.add(Calendar.HOUR_OF_DAY, 1);
		if (mNowcalen.get(Calendar.DAY_OF_MONTH) != nextcalen.get(Calendar.DAY_OF_MONTH)) {
			nextcalen.set(Calendar.YEAR, mNowcalen.get(Calendar.YEAR));
			nextcalen.set(Calendar.MONTH, mNowcalen.get(Calendar.MONTH));
			nextcalen.set(Calendar.DAY_OF_MONTH, mNowcalen.get(Calendar.DAY_OF_MONTH));
			nextcalen.set(Calendar.HOUR_OF_DAY, 23);
			nextcalen.set(Calendar.MINUTE, 59);
			nextcalen.set(Calendar.SECOND, 59);
		}
		// Slot times count as due when they fall within [nowtime, nexttime], both ends inclusive.
		long  nowtime = mNowcalen.getTimeInMillis();
		long  nexttime = nextcalen.getTimeInMillis();

		Bundle extras = intent.getExtras();
		if (extras != null) {
			if (extras.get("KEY") != null) {
				Long rowid = extras.getLong("KEY");
				if (extras.get("TODO") == null) {
					//schedule
					String daytype = "";
					if (extras.get("DAY") != null){
						daytype = extras.getString("DAY");
					}

					UtilEtc.logWrite("daytype:" + daytype);

					mOsirase = mOsiraseDao.load(rowid);
					String comment = "";
					// The notification text is the name of the Code row whose nocode equals
					// getIdpet() (when one exists), the title, and the first line of content.
					Code  codeobj = getCode(mOsirase.getIdpet());
					if (codeobj != null) {
						comment += codeobj.getName() + " " + mOsirase.getTitle();
					} else {
						comment += mOsirase.getTitle();
					}
					String[] sarr = mOsirase.getContent().split("\n");
					if (sarr.length > 0) {
						comment += " " + sarr[0];
					}

					//check
					boolean  shouldNotify = true;
					if (mTodoList != null) {
						for (Todo tobj : mTodoList) {
							if (mOsirase.getRowid().longValue() == tobj.getIdosirase().longValue()) {
								if (tobj.getCheckm().equals("Y")) {
									shouldNotify = false;
									UtilEtc.logWrite("false a todo:" + tobj.getTitle());
								}
								if (tobj.getDelosirase().equals("Y")) {
									shouldNotify = false;
								}

							}
						}
					}
						
					if (shouldNotify) {

						exeEcho(context);

						//statusbar
						NotificationManager nm = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						Notification notification = new Notification(
								R.drawable.icon,
								context.getText(R.string.app_name),
								System.currentTimeMillis());
						Intent intentsub = new Intent(context, MainActivity.class);
						intentsub.putExtra("0", true);
						// The Osirase row id is the notification id, so a later alarm for the same
						// row replaces the earlier notification; Integer.valueOf throws if the id
						// exceeds int range.
						int showid = Integer.valueOf(String.valueOf(mOsirase.getRowid()));
						intentsub.putExtra("2", showid);
						// Type and data both include the slot, so each row and slot gets its own
						// PendingIntent; with request code 0, intents that differed only in extras
						// would share one.
						intentsub.setType(String.valueOf(mOsirase.getRowid() + daytype));
						intentsub.setData(Uri.parse("http://galleryapp/" + mOsirase.getRowid() + daytype));
						PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intentsub, PendingIntent.FLAG_UPDATE_CURRENT);
						NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());
						builder.setContentIntent(contentIntent);
						builder.setTicker(context.getText(R.string.app_name));
						builder.setSmallIcon(R.drawable.icon);
						builder.setContentTitle(context.getText(R.string.app_name));
						builder.setContentText(comment);
						builder.setWhen(System.currentTimeMillis());
						if (FuncApp.mAlermVibrator > 0) {
							// The vibration pattern has no delay, then vibrates for mAlermVibrator
							// seconds; a setting of 3 gives {0, 3000} ms.
							builder.setVibrate(new long[] {0, FuncApp.mAlermVibrator * 1000});
						}
						builder.setAutoCancel(true);
						NotificationManager manager = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
		        		manager.notify(showid, builder.build());

					}

				} else {
					//todo alarm
					mTodo = mTodoDao.load(rowid);
					if (mTodo != null){
						if (mTodo.getDelosirase().equals("Y")) {
							
						} else {
							
							String comment = "";
							// The date is placed directly before the name or title, with no
							// separator.
							comment = mTodo.getHiduke();
							Code  codeobj = getCode(mTodo.getIdpet());
							if (codeobj != null) {
								comment += codeobj.getName() + " " + mTodo.getTitle();
							} else {
								comment += mTodo.getTitle();
							}
							String[] sarr = mTodo.getContent().split("\n");
							if (sarr.length > 0) {
								comment += " " + sarr[0];
							}

							if (!comment.equals("")){

								exeEcho(context);

								//statusbar
								NotificationManager nm = (NotificationManager) context
										.getSystemService(Context.NOTIFICATION_SERVICE);
								Notification notification = new Notification(
										R.drawable.icon,
										context.getText(R.string.app_name),
										System.currentTimeMillis());
								Intent intentsub = new Intent(context, MainActivity.class);
								intentsub.putExtra("0", true);
								intentsub.putExtra("1", mTodo.getHiduke());
								int showid = Integer.valueOf(String.valueOf(mTodo.getRowid()));
								intentsub.putExtra("2", showid);
								intentsub.setType(String.valueOf(mTodo.getRowid()));
								PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intentsub, PendingIntent.FLAG_UPDATE_CURRENT);
								NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());
								builder.setContentIntent(contentIntent);
								builder.setTicker(context.getText(R.string.app_name));
								builder.setSmallIcon(R.drawable.icon);
								builder.setContentTitle(context.getText(R.string.app_name));
								builder.setContentText(comment);
								builder.setWhen(System.currentTimeMillis());
								if (FuncApp.mAlermVibrator > 0) {
									builder.setVibrate(new long[] {0, FuncApp.mAlermVibrator * 1000});
								}
								builder.setAutoCancel(true);
								NotificationManager manager = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
				        		manager.notify(showid, builder.build());

							}
						}
					}

				}

			} else {

				//medicine alarm
				List<Osirase> osirases = getListSelecedAllTask();
				UtilEtc.logWrite("row:" + osirases.toString());

				String daytype = "";
				for (Osirase  osirase : osirases) {
					// Slots a, b and c map to daytype "1", "2" and "3"; a blank time counts as
					// 00:00.
					for (int slot=0; slot<3; slot++) {
						boolean isDue = false;
						daytype = "";
						String alarmflag = "";
						String jikana = "";
						if (slot == 0) {
							alarmflag = osirase.getAlarma();
							jikana = osirase.getJikana();
							daytype = "1";
						} else if (slot == 1) {
							alarmflag = osirase.getAlarmb();
							jikana = osirase.getJikanb();
							daytype = "2";
						} else if (slot == 2) {
							alarmflag = osirase.getAlarmc();
							jikana = osirase.getJikanc();
							daytype = "3";
						}
						if (jikana.equals("")) jikana = "00:00";

						try {

							Calendar cal = Calendar.getInstance();
							String timeAsString = "";

							if (alarmflag.equals("Y")) {
								timeAsString = mNowdate + " " + jikana;
								Calendar caloso = UtilString.toCalendar(timeAsString, cal);

								long osiraselong = caloso.getTimeInMillis();

								UtilEtc.logWrite(daytype + " medicine:" + osirase.getTitle() + " " + mNowdate + " " + jikana);
								// At 08:10 with the window ending 09:10, a 09:00 slot is due and
								// an 08:00 slot is skipped, so each slot is scheduled by the tick
								// whose window covers it.
								if (nowtime <= osiraselong && nexttime >= osiraselong) {
									UtilEtc.logWrite("ok " + daytype + " osirase:" + osirase.getTitle());
									isDue = true;
								}
							}

							// continue moves straight to the next slot.
							if (!isDue) continue;
							else UtilEtc.logWrite("ok osirase:" + osirase.getTitle());

							//set alarmmanager
							Calendar calendar = Calendar.getInstance();
							AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

							Intent intent2 = new Intent(context.getApplicationContext(), TodoReceiver.class);
							// distinct type and data keep each alarm's PendingIntent separate
							intent2.setType(String.valueOf(osirase.getRowid()) + daytype);
							intent2.setData(Uri.parse("http://galleryapp/" + osirase.getRowid() + daytype));
							intent2.putExtra("KEY", osirase.getRowid());
							intent2.putExtra("DAY", daytype);

							// Cancelling and then setting with the same PendingIntent replaces any
							// earlier alarm for this row and slot, so overlapping ticks do not
							// stack alarms.
							PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
							Calendar week = null;
							// The alarm time is today's date plus the slot time, with seconds set
							// to 00.
							week = UtilString.toCalendar(
									mNowdate + " " + jikana + ":00", calendar);

							am.cancel(pendingIntent);
							am.set(AlarmManager.RTC_WAKEUP, week.getTimeInMillis(), pendingIntent);


						} catch (Exception e) {
							// A failure in one slot is logged and the loop goes on to the next
							// slot.
							Log.e("DEBUGTAG", "Exception", e);
						}

					}

				}

				Calendar cal2 = Calendar.getInstance();
				int int_year = cal2.get(Calendar.YEAR);
				int int_month = cal2.get(Calendar.MONTH) + 1;
				int int_day = cal2.get(Calendar.DATE);
				int int_hourOfDay = cal2.get(Calendar.HOUR_OF_DAY);
				int int_minute = cal2.get(Calendar.MINUTE);
				// Today's date and current time are compared as strings with rhiduke and rjikan.
				String nowhiduke = UtilString.dateformat(int_year,int_month,int_day);
				keyhiduke = UtilString.timeFormat(int_hourOfDay,int_minute);

				String[] argssub = new String[] {nowhiduke};
				wheres = "" + "rhiduke >= ?";
				wheres += " AND rjikan <> ''";

				List<Todo> todolists = mTodoDao.list(wheres, argssub, "hiduke,sports,_id");

				for (Todo obj : todolists) {
					boolean bolflag = true;
					// Reminders earlier today are skipped: rjikan "07:30" against keyhiduke
					// "08:15" compares below zero. A reminder in the current minute is kept.
					if (obj.getRhiduke().equals(nowhiduke)) {
						if (obj.getRjikan().compareTo(keyhiduke) < 0) bolflag = false;
					}
					if (!bolflag) continue;

					cal2 = UtilString.toCalendar(obj.getRhiduke() + " " + obj.getRjikan() + ":00", cal2);

					Intent intent2 = new Intent(context, TodoReceiver.class);

					// distinct type keeps each todo alarm's PendingIntent separate
					intent2.setType(String.valueOf(obj.getRowid()) + "@");
					intent2.putExtra("KEY", obj.getRowid());
					intent2.putExtra("TODO", "Y");

					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent2,	PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager  am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
					am.cancel(pendingIntent);
					am.set(AlarmManager.RTC_WAKEUP, cal2.getTimeInMillis(), pendingIntent);
				}

			}

		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		//set alarmmanager
		Intent iti = new Intent(context.getApplicationContext(), TodoReceiver.class);
		/// IntentにFlag、IDを設定
		iti.setType("1");

		// FLAG_CANCEL_CURRENT together with cancel() leaves only one pending self-tick, which is
		// told apart from the reminder alarms by type "1".
		PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 0, iti, PendingIntent.FLAG_CANCEL_CURRENT);
		  AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		  am.cancel(sender);
		  // From API 23 the tick is set with setExactAndAllowWhileIdle, so it can fire while the
		  // device is idle; older versions use a plain set.
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			  am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextcalen.getTimeInMillis(), sender);
		  } else {
			  am.set(AlarmManager.RTC_WAKEUP, nextcalen.getTimeInMillis(), sender);
		  }

		  // These date fields are only logged.
		  int int_year = nextcalen.get(Calendar.YEAR);
		  int int_month = nextcalen.get(Calendar.MONTH) + 1;
		  int int_day = nextcalen.get(Calendar.DATE);
		  int int_hourOfDay = nextcalen.get(Calendar.HOUR_OF_DAY);
		  int int_minute = nextcalen.get(Calendar.MINUTE);

		  UtilEtc.logWrite("nextcalen:" + String.valueOf(int_year) + " " + String.valueOf(int_month) + " "
				  + String.valueOf(int_day) + " " + String.valueOf(int_hourOfDay) + " " + String.valueOf(int_minute));


	}

	//動物取得
	private Code getCode(int idrec){
		// Loads the Code row whose nocode equals idrec; a result with a null rowid counts as not
		// found and gives null.
		String wheres = "";
		String[] args;
		wheres += "nocode" + " = ?";
		String nocode = String.valueOf(idrec);

	    args = new String[]{nocode};
		Code obj = mCodeDao.load(wheres, args);
	    if ( obj.getRowid() == null ) {
	    	return null;
	    }else{
	    	return obj;
		}
	}

	private void exeEcho(Context context) {
		// A sound plays only when mSelectSound is above 0, and each call starts a new SoundTask.
		if (FuncApp.mSelectSound > 0) {
  		  	mSoundTask = new SoundTask(context);
  		  	mSoundTask.execute();
		}
	}

	//medicine
	private List<Osirase> getListSelecedAllTask(){
		// Finds Osirase rows with any of alarma, alarmb or alarmc set to "Y", then keeps those
		// that CalenUtil.chkCalen accepts for today's date parts.
		List<Osirase> retlists = new ArrayList<Osirase>();
		List<Osirase> lists = null;
		String wheres = "";
		String[] args;

		int int_year = mNowcalen.get(Calendar.YEAR);
		int int_month = mNowcalen.get(Calendar.MONTH) + 1;
		int int_day = mNowcalen.get(Calendar.DATE);
		int int_week = mNowcalen.get(Calendar.DAY_OF_WEEK); //曜日を5が木曜日　1が日曜日にする
		int int_weeknum = mNowcalen.get(Calendar.WEEK_OF_MONTH);
		// DAY_OF_WEEK_IN_MONTH counts occurrences of this weekday so far in the month: day 15
		// gives (15-1)/7+1 = 3, while WEEK_OF_MONTH counts calendar rows.
		int int_yobinum = mNowcalen.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		// y年m月の末尾
		int maxdays = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

		wheres += "(";
		wheres += "alarma" + " = ?";
		wheres += " OR alarmb" + " = ?";
		wheres += " OR alarmc" + " = ?";
		wheres += ")";
	    args = new String[]{"Y","Y","Y"};

	    lists = mOsiraseDao.list(wheres, args,"title,_id");

		if (lists != null) {

			for (Osirase obj : lists) {
				Osirase sobj = obj;

			    if (CalenUtil.chkCalen(sobj
			    		, int_year
			    		, int_month
			    		, int_day
			    		, int_week
			    		, int_weeknum
			    		, int_yobinum
			    		, maxdays)
			    		) {
			    	retlists.add(obj);
			    }

			}
		}

	    return retlists;
	}

}
