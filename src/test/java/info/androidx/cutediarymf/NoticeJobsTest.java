package info.androidx.cutediarymf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import info.androidx.cutediarymf.db.Osirase;
import info.androidx.cutediarymf.db.OsiraseDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/** Notices and reminders: notice list and editor, alarm times, the scan, notifications, sound. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

	// ---- support ----

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static ShadowAlarmManager alarms() {
		// The shadow exposes the alarms scheduled so far, with their trigger time, interval and
		// PendingIntent.
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	private static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static AudioManager audio() {
		return (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
	}

	private static MainActivity openMain() {
		// The calendar screen, MainActivity, is reached through TopActivity's BtnCalendar.
		TopActivity top = Jobs.launch();
		Jobs.click(top, "BtnCalendar");
		return (MainActivity) Jobs.follow(top);
	}

	static String day(Calendar c) {
		// Calendar months are zero-based, hence the +1; the result is the date form stored in
		// hiduke fields.
		return UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	private static String time(Calendar c) {
		return UtilString.timeFormat(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
	}

	/** now moved by the minutes; near midnight it first waits until that stays within today. */
	private static Calendar minutesFromNow(int minutes) throws InterruptedException {
		// Near midnight the shifted time can land on another day, for example 23:59 plus 2
		// minutes, or 00:01 minus 2; it then retries once a second until the shifted time falls on
		// today.
		while (true) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MINUTE, minutes);
			if (day(c).equals(day(Calendar.getInstance()))) {
				return c;
			}
			Thread.sleep(1000);
		}
	}

	/** A notice saved as the editor saves it: every day, alarm a at the time. */
	private static Osirase notice(String title, String jikana) {
		// Only alarm slot a is set and no weekday flag is set; the tests treat such a notice as
		// due every day from today.
		Osirase o = new Osirase();
		o.setIdpet(FuncApp.mPet);
		o.setTitle(title);
		o.setHidukeFrom(day(Calendar.getInstance()));
		o.setAlarma("Y");
		o.setJikana(jikana);
		return new OsiraseDao(app()).save(o);
	}

	private static Todo entry(String title, String hiduke) {
		Todo t = new Todo();
		t.setIdpet(FuncApp.mPet);
		t.setTitle(title);
		t.setHiduke(hiduke);
		return t;
	}

	/** The time dialog showing: sets the time and presses OK. */
	private static void pickTime(int hour, int minute) {
		TimePickerDialog d = (TimePickerDialog) Jobs.dialog();
		// The new time reaches the activity only through the dialog's listener, which the positive
		// button triggers.
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.idle();
	}

	private static void pickDate(Calendar c) {
		DatePickerDialog d = (DatePickerDialog) Jobs.dialog();
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.idle();
	}

	private static Intent intentOf(ScheduledAlarm a) {
		// Reads the intent the PendingIntent was created with, which holds the receiver, type and
		// extras.
		return shadowOf(a.operation).getSavedIntent();
	}

	/** The alarms for TodoReceiver of that type ("1": the scan) or with that "KEY" and that extra ("DAY", "TODO"). */
	private static List<ScheduledAlarm> receiverAlarms(String type, Long key, String extra) {
		List<ScheduledAlarm> ret = new ArrayList<ScheduledAlarm>();
		for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
			Intent i = intentOf(a);
			if (!TodoReceiver.class.getName().equals(i.getComponent().getClassName())) continue;
			// && binds tighter than ||, so an alarm matches either by intent type or by a KEY
			// equal to key while it also has the named extra.
			if (type != null && type.equals(i.getType())
					|| key != null && i.hasExtra(extra) && key.equals(i.getLongExtra("KEY", 0))) {
				ret.add(a);
			}
		}
		return ret;
	}

	private static List<ScheduledAlarm> slotAlarms(Osirase o) {
		return receiverAlarms(null, o.getRowid(), "DAY");
	}

	static List<ScheduledAlarm> reminderAlarms(Todo t) {
		return receiverAlarms(null, t.getRowid(), "TODO");
	}

	private static ScheduledAlarm scanAlarm() {
		List<ScheduledAlarm> scans = receiverAlarms("1", null, null);
		// Exactly one scan alarm must exist, so each rescheduling replaces the previous scan
		// instead of adding another.
		assertEquals(1, scans.size());
		return scans.get(0);
	}

	/** The alarm goes off: the system sends its PendingIntent with the alarm count filled in. */
	private static void fire(ScheduledAlarm a) {
		try {
			// The fill-in intent adds EXTRA_ALARM_COUNT as a delivered alarm carries it; idling
			// afterwards lets the receiver run, and a cancelled PendingIntent fails the test.
			a.operation.send(app(), 0, new Intent().putExtra(Intent.EXTRA_ALARM_COUNT, 1));
		} catch (PendingIntent.CanceledException e) {
			throw new AssertionError(e);
		}
		Jobs.idle();
	}

	static long at(String hiduke, String jikan) {
		// The date and "HH:mm" are joined with ":00" seconds and parsed in the default time zone,
		// the same instant an alarm set for that slot should carry.
		return UtilString.toCalendar(hiduke + " " + jikan + ":00", Calendar.getInstance()).getTimeInMillis();
	}

	private static List<String> texts() {
		List<String> ret = new ArrayList<String>();
		for (Notification n : shadowOf(notifications()).getAllNotifications()) {
			// String.valueOf turns a notification without text into "null" instead of failing on
			// it.
			ret.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		}
		return ret;
	}

	/** The days (yyyy-MM-dd) of the list's rows titled so. */
	private static Set<String> daysOf(ListAdapter adapter, String title, Set<String> into) {
		// Adds into the caller's set, so the days gathered from several lists build up.
		for (int i = 0; i < adapter.getCount(); i++) {
			Todo t = (Todo) adapter.getItem(i);
			if (title.equals(t.getTitle())) into.add(t.getHiduke());
		}
		return into;
	}

	private static void listViews(View v, List<ListView> into) {
		// Walks the whole view tree depth-first, collecting every ListView inside it.
		if (v instanceof ListView) into.add((ListView) v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) listViews(((ViewGroup) v).getChildAt(i), into);
		}
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at (1,1) are delivered as a real tap on the view.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		Jobs.idle();
	}

	private static void cancelAllAlarms() {
		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// Cancelling through AlarmManager empties the shadow's list, so the next check sees only
		// what the next trigger schedules.
		for (ScheduledAlarm a : alarms().getScheduledAlarms()) am.cancel(a.operation);
	}

	/** What a scan must schedule: notice a's slot a today, entry w's reminder, and the next scan. */
	private static void assertScanned(Osirase a, Osirase late, Todo w) {
		fire(scanAlarm());
		List<ScheduledAlarm> slot = slotAlarms(a);
		assertEquals(1, slot.size());
		assertEquals(at(day(Calendar.getInstance()), a.getJikana()), slot.get(0).triggerAtTime);
		assertEquals("1", intentOf(slot.get(0)).getStringExtra("DAY"));
		assertEquals(0, slotAlarms(late).size());
		List<ScheduledAlarm> rem = reminderAlarms(w);
		assertEquals(1, rem.size());
		assertEquals(at(w.getRhiduke(), w.getRjikan()), rem.get(0).triggerAtTime);
		assertEquals("Y", intentOf(rem.get(0)).getStringExtra("TODO"));
		// The scan reschedules itself ahead of now; all alarms are then cleared so the caller's
		// next trigger starts from nothing.
		assertTrue(scanAlarm().triggerAtTime > System.currentTimeMillis());
		cancelAllAlarms();
	}

	private static Todo reminderTomorrow(String title) {
		// The entry is dated today while its reminder is at 09:00 tomorrow.
		Calendar t = Calendar.getInstance();
		t.add(Calendar.DATE, 1);
		Todo w = entry(title, day(Calendar.getInstance()));
		w.setRhiduke(day(t));
		w.setRjikan("09:00");
		return new TodoDao(app()).save(w);
	}

	/** Waits (really) up to 5 s for the condition, letting the main looper's clock run on if idle. */
	private static boolean await(boolean idle, BooleanSupplier cond) {
		// Up to 50 rounds of 100 ms of real time, about five seconds; with idle set, each round
		// also lets the main looper's clock run one second so posts delayed there can run.
		for (int i = 0; i < 50 && !cond.getAsBoolean(); i++) {
			if (idle) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return cond.getAsBoolean();
	}

	// ---- jobs ----

	@Test
	public void noticeListAddsNewNoticesAndOpensSavedOnes() {
		MainActivity main = openMain();
		Jobs.click(main, "BtnRepeated");
		Activity list = Jobs.follow(main);
		assertEquals("AlarmViewActivity", list.getClass().getSimpleName());
		// With no notices the list is empty, and BtnAdd opens the editor with today's date as its
		// start date.
		assertEquals(0, ((ListView) Jobs.view(list, "ListView01")).getCount());

		Jobs.click(list, "BtnAdd");
		Activity edit = Jobs.follow(list);
		assertEquals("AlarmyEditActivity", edit.getClass().getSimpleName());
		assertEquals(day(Calendar.getInstance()), ((Button) Jobs.view(edit, "BtnHidukeFrom")).getText().toString());

		// A notice saved straight to the table appears once the list is opened again from main;
		// tapping it opens the editor filled with it.
		notice("Pills", "08:00");
		Jobs.click(main, "BtnRepeated");
		list = Jobs.follow(main);
		ListView rows = (ListView) Jobs.view(list, "ListView01");
		assertEquals(1, rows.getCount());
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		edit = Jobs.follow(list);
		assertEquals("Pills", ((EditText) Jobs.view(edit, "EditTitle")).getText().toString());
	}

	@Test
	public void noticeEditorGoesOnToAlarmTimesBackKeepsItUnsavedRegisterSavesAndSetsTheScan() {
		MainActivity main = openMain();
		Jobs.click(main, "BtnRepeated");
		Activity list = Jobs.follow(main);
		Jobs.click(list, "BtnAdd");
		Activity edit = Jobs.follow(list);
		((EditText) Jobs.view(edit, "EditTitle")).setText("Pills");
		((EditText) Jobs.view(edit, "EditContent")).setText("two a day");
		((CheckBox) Jobs.view(edit, "CheckWed")).setChecked(true);
		Jobs.click(edit, "ImgIcon");
		GridView marks = (GridView) Jobs.view(edit, "mark_grid");
		String icon = (String) marks.getAdapter().getItem(0);
		// The icon name is read from the grid before the pick so it can be compared with what is
		// stored.
		marks.performItemClick(marks.getAdapter().getView(0, null, marks), 0, 0);
		Jobs.click(edit, "BtnNext");
		Activity times = Jobs.follow(edit);
		assertEquals("AlarmzEditActivity", times.getClass().getSimpleName());
		// BtnNext opens the alarm-time screen carrying the notice's title.
		assertEquals("Pills", ((TextView) Jobs.view(times, "lblTitle")).getText().toString());

		// Back: the editor again, with the notice, and nothing saved
		times.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Jobs.idle();
		edit = Jobs.follow(times);
		assertEquals("Pills", ((EditText) Jobs.view(edit, "EditTitle")).getText().toString());
		assertTrue(((CheckBox) Jobs.view(edit, "CheckWed")).isChecked());
		// Going back returns to the editor with what was typed, and nothing has been saved yet.
		assertEquals(0, new OsiraseDao(app()).list().size());

		Jobs.click(edit, "BtnNext");
		times = Jobs.follow(edit);
		((CheckBox) Jobs.view(times, "CheckBoxAlarma")).setChecked(true);
		Jobs.click(times, "BtnJikana");
		pickTime(7, 30);
		((CheckBox) Jobs.view(times, "CheckBoxAlarmc")).setChecked(true);
		Jobs.click(times, "BtnJikanc");
		pickTime(21, 5);
		// Slots a and c are set with times and b is left unchecked, so b is stored empty.
		Jobs.click(times, "BtnRegist");

		List<Osirase> saved = new OsiraseDao(app()).list();
		assertEquals(1, saved.size());
		Osirase o = saved.get(0);
		assertEquals("Pills", o.getTitle());
		assertEquals("two a day", o.getContent());
		assertEquals(icon, o.getIcon());
		assertEquals("Y", o.getWed());
		// Unticked weekday flags are stored as the empty string, ticked ones as "Y".
		assertEquals("", o.getMon());
		assertEquals("Y/07:30 /Y/21:05", o.getAlarma() + "/" + o.getJikana() + " " + o.getAlarmb() + "/"
				+ o.getAlarmc() + "/" + o.getJikanc());
		assertTrue(times.isFinishing());
		// Registering sets the hourly scan alarm, due within a minute of now.
		assertEquals(3600000L, scanAlarm().interval);
		assertTrue(Math.abs(scanAlarm().triggerAtTime - System.currentTimeMillis()) < 60000);
	}

	@Test
	public void savedNoticeShowsOnItsDaysInMonthWeekAndMonthListOnly() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DATE, 1);
		// c starts at the first of the month, which is also picked as the notice's start date.
		String first = day(c);
		MainActivity main = openMain();
		Jobs.click(main, "BtnRepeated");
		Activity list = Jobs.follow(main);
		Jobs.click(list, "BtnAdd");
		Activity edit = Jobs.follow(list);
		((EditText) Jobs.view(edit, "EditTitle")).setText("Vet");
		Jobs.click(edit, "BtnHidukeFrom");
		pickDate(c);
		((CheckBox) Jobs.view(edit, "CheckTue")).setChecked(true);
		((CheckBox) Jobs.view(edit, "CheckFri")).setChecked(true);
		Jobs.click(edit, "BtnNext");
		Activity times = Jobs.follow(edit);
		Jobs.click(times, "BtnRegist");
		assertEquals(first, new OsiraseDao(app()).list().get(0).getHidukeFrom());

		// the Tuesdays and Fridays of this month
		Set<String> expected = new TreeSet<String>();
		// After this loop c stays at the month's last day, which the week check below builds on.
		int max = c.getActualMaximum(Calendar.DATE);
		for (int d = 1; d <= max; d++) {
			c.set(Calendar.DATE, d);
			int w = c.get(Calendar.DAY_OF_WEEK);
			if (w == Calendar.TUESDAY || w == Calendar.FRIDAY) expected.add(day(c));
		}

		// the month: tap each day
		main = openMain();
		View page = ((ViewFlipper) Jobs.view(main, "flipper")).getCurrentView();
		Set<String> shown = new TreeSet<String>();
		for (Integer[] row : MainActivity.mCellsId) {
			for (Integer id : row) {
				TextView cell = (TextView) page.findViewById(id).findViewById(R.id.calcell);
				// Cells with empty text hold no day of this month and are skipped.
				if (cell.getText().length() == 0) continue;
				tap(cell);
				daysOf(((ListView) Jobs.view(main, "ListView01")).getAdapter(), "Vet", shown);
			}
		}
		assertEquals(expected, shown);

		// the week
		Jobs.click(main, "BtnWeek");
		Activity week = Jobs.follow(main);
		List<ListView> lists = new ArrayList<ListView>();
		listViews(((ViewFlipper) Jobs.view(week, "flipper")).getCurrentView(), lists);
		// The week page holds one list per day, seven in all.
		assertEquals(7, lists.size());
		Set<String> weekShown = new TreeSet<String>();
		Set<String> weekDays = new TreeSet<String>();
		for (ListView lv : lists) {
			daysOf(lv.getAdapter(), "Vet", weekShown);
		}
		// the week shown holds the day tapped last, the month's last
		Calendar w = (Calendar) c.clone();
		// Steps back to the week's first day: with FuncApp.mStartweek_key 0 and a Wednesday
		// (DAY_OF_WEEK 4), it moves (4-1-0+7)%7 = 3 days back, to Sunday.
		w.add(Calendar.DATE, -((w.get(Calendar.DAY_OF_WEEK) - 1 - FuncApp.mStartweek_key + 7) % 7));
		for (int i = 0; i < 7; i++) {
			int dw = w.get(Calendar.DAY_OF_WEEK);
			// Days before the first are left out because the notice only starts on the first.
			if ((dw == Calendar.TUESDAY || dw == Calendar.FRIDAY) && day(w).compareTo(first) >= 0) weekDays.add(day(w));
			w.add(Calendar.DATE, 1);
		}
		assertEquals(weekDays, weekShown);

		// the month list
		Jobs.click(main, "BtnMList");
		Activity mlist = Jobs.follow(main);
		ExpandableListAdapter ea = ((ExpandableListView) Jobs.view(mlist, "ExpandableListView")).getExpandableListAdapter();
		Set<String> listed = new TreeSet<String>();
		for (int g = 0; g < ea.getGroupCount(); g++) {
			for (int k = 0; k < ea.getChildrenCount(g); k++) {
				Todo t = (Todo) ea.getChild(g, k);
				if ("Vet".equals(t.getTitle())) listed.add(t.getHiduke());
			}
		}
		// The month list must show exactly the same days as the month grid.
		assertEquals(expected, listed);
	}

	@Test
	public void reminderOnAnEntrySchedulesTheBroadcastAndAPastDayCancelsIt() {
		Todo walk = new TodoDao(app()).save(entry("Walk", day(Calendar.getInstance())));
		MainActivity main = openMain();
		ListView today = (ListView) Jobs.view(main, "ListView01");
		today.performItemClick(today.getAdapter().getView(0, null, today), 0, 0);
		Activity edit = Jobs.follow(main);
		assertEquals("TodoEditActivity", edit.getClass().getSimpleName());

		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		Jobs.click(edit, "ImgAlarm");
		Dialog rem = Jobs.dialog();
		rem.findViewById(R.id.BtnHiduke).performClick();
		pickDate(tomorrow);
		rem.findViewById(R.id.BtnJikan).performClick();
		pickTime(9, 0);
		rem.findViewById(R.id.BtnRegist).performClick();
		Jobs.idle();

		Todo saved = new TodoDao(app()).load(walk.getRowid());
		// The reminder's date and time are stored on the entry as rhiduke and rjikan.
		assertEquals(day(tomorrow) + " 09:00", saved.getRhiduke() + " " + saved.getRjikan());
		List<ScheduledAlarm> set = reminderAlarms(walk);
		assertEquals(1, set.size());
		assertEquals(at(day(tomorrow), "09:00"), set.get(0).triggerAtTime);
		assertEquals("Y", intentOf(set.get(0)).getStringExtra("TODO"));

		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		Jobs.click(edit, "ImgAlarm");
		rem = Jobs.dialog();
		rem.findViewById(R.id.BtnHiduke).performClick();
		pickDate(yesterday);
		// Only the date changes here, to yesterday; it is stored, but the reminder's alarm is
		// cancelled and not replaced.
		rem.findViewById(R.id.BtnRegist).performClick();
		Jobs.idle();
		assertEquals(day(yesterday), new TodoDao(app()).load(walk.getRowid()).getRhiduke());
		assertEquals(0, reminderAlarms(walk).size());
	}

	@Test
	public void scanFromTopLeavingMainAndBootSchedulesDueNoticeSlotsAndReminders() throws Exception {
		// pills is due two minutes from now, within the coming hour, so each scan should schedule
		// it.
		Osirase pills = notice("Pills", time(minutesFromNow(2)));
		Calendar later = Calendar.getInstance();
		later.add(Calendar.MINUTE, 90);
		// past the hour, or (after midnight) a time already gone today: not scheduled
		Osirase late = notice("Late", time(later));
		// The reminder is tomorrow at 09:00, yet each scan is expected to schedule it.
		Todo walk = reminderTomorrow("Walk");

		Jobs.launch();
		// Launching the top screen alone sets the hourly scan.
		assertEquals(3600000L, scanAlarm().interval);
		assertScanned(pills, late, walk);

		org.robolectric.android.controller.ActivityController<MainActivity> main =
				Robolectric.buildActivity(MainActivity.class).setup();
		Jobs.idle();
		cancelAllAlarms();
		// After the alarms are cleared, destroying MainActivity sets a scan due at once or already
		// past.
		main.pause().stop().destroy();
		assertTrue(scanAlarm().triggerAtTime <= System.currentTimeMillis());
		assertScanned(pills, late, walk);

		// Boot brings back the hourly scan, the third route checked with the same expectations.
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Jobs.idle();
		assertEquals(3600000L, scanAlarm().interval);
		assertScanned(pills, late, walk);
	}

	@Test
	public void firedAlarmPostsTitleUnlessTheDayIsTickedOrHiddenAndOpensMain() throws Exception {
		Osirase pills = notice("Pills", time(minutesFromNow(2)));
		Todo walk = reminderTomorrow("Walk");
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Jobs.idle();
		// The scan must run first, since only it creates the slot and reminder alarms fired below.
		fire(scanAlarm());
		ScheduledAlarm slot = slotAlarms(pills).get(0);
		ScheduledAlarm rem = reminderAlarms(walk).get(0);

		fire(slot);
		List<String> posted = texts();
		assertEquals(1, posted.size());
		// A fired slot posts one notification whose text holds the notice's title.
		assertTrue(posted.get(0), posted.get(0).contains("Pills"));
		Intent open = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
		// The notification opens MainActivity, and opening it removes the notifications.
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		Jobs.idle();
		assertFalse(main.isFinishing());
		assertEquals(0, texts().size());

		// that day's entry of the notice ticked, then hidden: no notification
		Todo day = entry("Pills", day(Calendar.getInstance()));
		// An entry linked to the notice by idosirase on today's date stands for that day's
		// occurrence of the notice.
		day.setIdosirase(pills.getRowid());
		day.setCheckm("Y");
		day = new TodoDao(app()).save(day);
		fire(slot);
		// With that occurrence ticked, the slot posts nothing; with it hidden through delosirase,
		// nothing either.
		assertEquals(0, texts().size());
		day.setCheckm("N");
		day.setDelosirase("Y");
		new TodoDao(app()).save(day);
		fire(slot);
		assertEquals(0, texts().size());

		// The reminder still posts its own notification, with the entry's title.
		fire(rem);
		posted = texts();
		assertEquals(1, posted.size());
		assertTrue(posted.get(0), posted.get(0).contains("Walk"));
	}

	@Test
	public void chosenSoundIsPlayedLouderAndOpeningTheAlarmRestoresTheVolume() throws Exception {
		MainActivity main = openMain();
		// Menu item 5 opens the sound list; row 0 chosen means a fired slot plays nothing, as the
		// player count of 0 below shows.
		shadowOf(main).clickMenuItem(5);
		Activity sound = Jobs.follow(main);
		ListView rows = (ListView) Jobs.view(sound, "ListView01");
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		assertTrue(sound.isFinishing());

		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		android.net.Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// The shadow player needs media info for the data source to play; it is given a 1000 ms
		// length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
		AudioManager am = audio();
		// Music volume is set low and alarm volume to its maximum so the raise and the restore can
		// both be seen.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		am.setStreamVolume(AudioManager.STREAM_ALARM, am.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);

		Osirase pills = notice("Pills", time(minutesFromNow(2)));
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Jobs.idle();
		fire(scanAlarm());
		ScheduledAlarm slot = slotAlarms(pills).get(0);
		fire(slot);
		assertEquals(1, texts().size());
		assertEquals(0, players.size());

		shadowOf(main).clickMenuItem(5);
		sound = Jobs.follow(main);
		rows = (ListView) Jobs.view(sound, "ListView01");
		// Row 1 picks a sound; the assertions below show it is the default notification sound.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		// SoundTask on a thread of its own, as on a device: it plays until the main looper moves on
		ExecutorService thread = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(thread);
		fire(slot);
		assertTrue(await(false, () -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED));
		assertEquals(DataSource.toDataSource(app(), uri), players.get(0).getDataSource());
		// While the sound plays, the music stream is raised to its maximum.
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));

		Intent open = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
		Robolectric.buildActivity(MainActivity.class, open).setup();
		// Opening the notification's screen puts the music volume back to 3, and once the main
		// looper runs on the player ends without changing it again.
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(await(true, () -> players.get(0).getState() == ShadowMediaPlayer.State.END));
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		thread.shutdown();
	}

	@Test
	public void todoListRowOpensThatEntry() {
		String today = day(Calendar.getInstance());
		new TodoDao(app()).save(entry("Walk", today));
		new TodoDao(app()).save(entry("Feed", today));
		// The notes screens store check_key as a boolean; the list reads it all the same.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("check_key", true).commit();
		Intent i = new Intent(app(), TodoListActivity.class).putExtra(TodoListActivity.KEY_HIDUKE, today);
		Activity list = Robolectric.buildActivity(TodoListActivity.class, i).setup().get();
		ListView rows = (ListView) Jobs.view(list, "ListView01");
		// Opened for today through KEY_HIDUKE, the list shows both entries, and tapping the second
		// opens that entry's editor.
		assertEquals(2, rows.getCount());
		String title = ((Todo) rows.getAdapter().getItem(1)).getTitle();
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		Activity edit = Jobs.follow(list);
		assertEquals("TodoEditActivity", edit.getClass().getSimpleName());
		assertEquals(title, ((EditText) Jobs.view(edit, "EditTextTitle")).getText().toString());
	}

	// ---- rules and branches the jobs rest on ----

	@Test
	public void scanSkipsUncheckedSlotsNoticesNotOnTodayAndRemindersGoneToday() throws Exception {
		Calendar gone;
		Calendar soon;
		// soon taken last, so that it is still ahead; both on the same day
		do {
			gone = minutesFromNow(-2);
			soon = minutesFromNow(2);
		} while (!day(gone).equals(day(soon)));
		Osirase b = notice("Pills", "");
		b.setAlarma("");
		// Only slot b is on, so the alarm found must carry DAY "2" at b's time.
		b.setAlarmb("Y");
		b.setJikanb(time(soon));
		new OsiraseDao(app()).save(b);
		Osirase other = notice("Other", time(soon));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// only on tomorrow's weekday
		other.setSun(tomorrow.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? "Y" : "");
		other.setMon(tomorrow.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? "Y" : "");
		other.setTue(tomorrow.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY ? "Y" : "");
		other.setWed(tomorrow.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY ? "Y" : "");
		other.setThu(tomorrow.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY ? "Y" : "");
		other.setFri(tomorrow.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ? "Y" : "");
		other.setSat(tomorrow.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? "Y" : "");
		new OsiraseDao(app()).save(other);
		Todo early = entry("Early", day(gone));
		early.setRhiduke(day(gone));
		early.setRjikan(time(gone));
		early = new TodoDao(app()).save(early);
		Todo next = entry("Next", day(soon));
		next.setRhiduke(day(soon));
		next.setRjikan(time(soon));
		next = new TodoDao(app()).save(next);

		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Jobs.idle();
		fire(scanAlarm());
		List<ScheduledAlarm> slots = slotAlarms(b);
		assertEquals(1, slots.size());
		assertEquals("2", intentOf(slots.get(0)).getStringExtra("DAY"));
		assertEquals(at(day(soon), time(soon)), slots.get(0).triggerAtTime);
		assertEquals(0, slotAlarms(other).size());
		// A reminder whose time today has passed gets no alarm, while one still ahead today gets
		// one.
		assertEquals(0, reminderAlarms(early).size());
		assertEquals(1, reminderAlarms(next).size());
	}

	@Test
	public void editorStoresDaysAndMonthsAsListsOfTheirValidNumbers() {
		Intent i = new Intent(app(), AlarmyEditActivity.class).putExtra("KEY_HIDUKEFROM", "2024-01-01");
		Activity edit = Robolectric.buildActivity(AlarmyEditActivity.class, i).setup().get();
		((EditText) Jobs.view(edit, "EditTitle")).setText("Shot");
		((EditText) Jobs.view(edit, "EditDays")).setText("1, 15, 40 0");
		((CheckBox) Jobs.view(edit, "CheckGetumatu")).setChecked(true);
		((EditText) Jobs.view(edit, "EditTuki")).setText("2 4/13");
		Jobs.click(edit, "BtnNext");
		Activity times = Jobs.follow(edit);
		Jobs.click(times, "BtnRegist");
		Osirase shot = new OsiraseDao(app()).list().get(0);
		// Kept numbers are stored joined with "@", and the month-end checkbox is stored as "Y".
		assertEquals("2024-01-01 1@15 Y 2@4", shot.getHidukeFrom() + " " + shot.getDays() + " "
				+ shot.getGetumatu() + " " + shot.getTuki());
	}
}
