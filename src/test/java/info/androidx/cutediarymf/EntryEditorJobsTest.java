package info.androidx.cutediarymf;

import static info.androidx.cutediarymf.DayRecordJobsTest.alert;
import static info.androidx.cutediarymf.DayRecordJobsTest.back;
import static info.androidx.cutediarymf.DayRecordJobsTest.calc;
import static info.androidx.cutediarymf.DayRecordJobsTest.openMain;
import static info.androidx.cutediarymf.DayRecordJobsTest.pickDate;
import static info.androidx.cutediarymf.DayRecordJobsTest.pickTime;
import static info.androidx.cutediarymf.DayRecordJobsTest.tap;
import static info.androidx.cutediarymf.DayRecordJobsTest.text;
import static info.androidx.cutediarymf.DayRecordJobsTest.today;
import static info.androidx.cutediarymf.DayRecordJobsTest.todos;
import static info.androidx.cutediarymf.DayRecordJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.db.Sports;
import info.androidx.cutediarymf.db.SportsDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.UtilString;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The entry editors: TodoEditActivity and TodoEditSportsActivity opened from the day list of
 * MainActivity, and MemoEditActivity (which nothing starts) by its own intent.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryEditorJobsTest {

	private static TodoDao dao() {
		return new TodoDao(RuntimeEnvironment.getApplication());
	}

	/**
	 * Gives today shifted by offset days. Calendar months are 0-based, hence the +1, and add rolls
	 * over month and year ends, so offset 1 on 31 January gives 1 February.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	/** Saves an entry of today for pet 1. */
	private static Todo entry(String title) {
		Todo t = new Todo();
		t.setTitle(title);
		t.setHiduke(today());
		t.setIdpet(1);
		return dao().save(t);
	}

	/** MainActivity on today → taps the entry with that title in the day list. */
	private static Activity openEntry(String title) {
		Activity main = openMain();
		ListView list = (ListView) Jobs.view(main, "ListView01");
		// Searches the adapter by title instead of clicking position 0, because today's list may
		// hold other entries. If two entries share a title, the first one wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(((Todo) list.getAdapter().getItem(i)).getTitle())) {
				// With a null view, this fires the list's item-click listener for position i, with
				// id i.
				list.performItemClick(null, i, i);
				// Idling first lets the click's queued work start the editor, so that follow finds
				// it as the activity MainActivity started last.
				Jobs.idle();
				return Jobs.follow(main);
			}
		}
		throw new AssertionError("no entry " + title + " in the day list");
	}

	@Test
	public void entryOpensFromTheDayListAndIsSavedOnBack() {
		Todo t = entry("Buy");
		Activity edit = openEntry("Buy");
		assertEquals("TodoEditActivity", edit.getClass().getSimpleName());
		assertEquals("Buy", text(edit, "EditTextTitle"));
		type(edit, "EditTextTitle", "Buy milk");
		type(edit, "EditContent", "two bottles");
		type(edit, "EditSelei", "shop");
		// The picked 9:30 is expected to be stored zero-padded, as "09:30".
		Jobs.click(edit, "BtnJikanfrom");
		pickTime(9, 30);
		Jobs.click(edit, "BtnKazu");
		calc("2");
		// Tapping imageCheck is expected to set checkm to "Y".
		Jobs.click(edit, "imageCheck");
		Jobs.click(edit, "ImgIcon");
		GridView marks = (GridView) Jobs.view(edit, "mark_grid");
		// The first mark is read before it is clicked, so the saved icon can be compared with it.
		String mark = (String) marks.getAdapter().getItem(0);
		marks.performItemClick(null, 0, 0);
		Jobs.idle();
		// Nothing is written before back, so every assert below depends on back saving the edits.
		back(edit);

		Todo saved = dao().load(t.getRowid());
		assertEquals("Buy milk", saved.getTitle());
		assertEquals("two bottles", saved.getContent());
		// The EditSelei text ends up in the value column.
		assertEquals("shop", saved.getValue());
		assertEquals("09:30", saved.getJikanFrom());
		assertEquals("2", saved.getKazu());
		assertEquals("Y", saved.getCheckm());
		assertEquals(mark, saved.getIcon());
	}

	@Test
	public void newEntryOpensWithTheDateFromTheEmptyDayList() {
		Activity main = openMain();
		// a finger held on the empty list, then lifted
		View empty = Jobs.view(main, "TextviewEmpty");
		// Simulates a long press: ACTION_DOWN, then the main looper is advanced 100 ms past the
		// system long-press timeout so the long click fires, then ACTION_UP with the same down
		// time.
		long down = SystemClock.uptimeMillis();
		empty.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		empty.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		Jobs.idle();
		Activity edit = Jobs.follow(main);
		assertEquals("TodoEditActivity", edit.getClass().getSimpleName());
		type(edit, "EditTextTitle", "Call the vet");
		back(edit);

		// Exactly one row on today shows that the long press created a new entry on the list's
		// date.
		List<Todo> saved = todos("hiduke = ?", today());
		assertEquals(1, saved.size());
		assertEquals("Call the vet", saved.get(0).getTitle());
	}

	@Test
	public void entryMovesByDayAndByTheDateDialogOrIsCopied() {
		Todo t = entry("Walk");
		Activity edit = openEntry("Walk");
		// Each day move asks for confirmation, and BUTTON_POSITIVE accepts it. Next, prev and prev
		// move the entry to +1, then 0, then -1 days from today.
		Jobs.click(edit, "BtnNextMove");
		alert(DialogInterface.BUTTON_POSITIVE);
		assertEquals(day(1), dao().load(t.getRowid()).getHiduke());
		Jobs.click(edit, "BtnPrevMove");
		alert(DialogInterface.BUTTON_POSITIVE);
		Jobs.click(edit, "BtnPrevMove");
		alert(DialogInterface.BUTTON_POSITIVE);
		assertEquals(day(-1), dao().load(t.getRowid()).getHiduke());

		// Menu item 2 opens the change-date dialog. BtnMove rewrites this row's date, while
		// BtnCopy leaves this row on its date and saves a second row, with the same title, on the
		// picked date.
		shadowOf(edit).clickMenuItem(2); // change date
		Dialog change = Jobs.dialog();
		tap(change, "BtnHiduke");
		pickDate(2030, 1, 15);
		tap(change, "BtnMove");
		assertEquals("2030-01-15", dao().load(t.getRowid()).getHiduke());

		shadowOf(edit).clickMenuItem(2);
		change = Jobs.dialog();
		tap(change, "BtnHiduke");
		pickDate(2030, 2, 1);
		tap(change, "BtnCopy");
		assertEquals("2030-01-15", dao().load(t.getRowid()).getHiduke());
		List<Todo> copy = todos("hiduke = ?", "2030-02-01");
		assertEquals(1, copy.size());
		assertEquals("Walk", copy.get(0).getTitle());
	}

	@Test
	public void entryIsSharedAndDeleted() {
		Todo t = entry("Groom");
		Activity edit = openEntry("Groom");
		type(edit, "EditContent", "brush and bath");
		// Menu item 3 starts an ACTION_SEND intent whose subject is the entry's title.
		shadowOf(edit).clickMenuItem(3); // share
		Intent send = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Groom", send.getStringExtra(Intent.EXTRA_SUBJECT));

		Jobs.click(edit, "BtnDelete");
		alert(DialogInterface.BUTTON_POSITIVE);
		assertNull(dao().load(t.getRowid()));
		// Deleting also finishes the editor.
		assertTrue(edit.isFinishing());
	}

	@Test
	public void sportsEntryEditsItsCountsMovesAndDeletes() {
		// The Sports row with nocode 1 matches the entry's idbunrui 1. Its zogen of 0.5 is the
		// step that BtnZogenp adds, turning kazu 5 into 5.5, and its tani km is appended on
		// BtnValue.
		Sports run = new Sports();
		run.setName("Run");
		run.setNocode(1);
		run.setKoumoku("Distance");
		run.setZogen("0.5");
		run.setTani("km");
		run.setKoumoku2("Time");
		run.setZogen2("1");
		run.setTani2("min");
		new SportsDao(RuntimeEnvironment.getApplication()).save(run);
		Todo t = new Todo();
		t.setSports("Y");
		t.setIdbunrui(1);
		t.setTitle("Run");
		t.setKazu("5");
		t.setKazu2("30");
		t.setHiduke(today());
		t.setIdpet(1);
		t = dao().save(t);

		Activity edit = openEntry("Run");
		assertEquals("TodoEditSportsActivity", edit.getClass().getSimpleName());
		// BtnValue shows kazu with its unit, 5 followed by km.
		assertEquals("5km", text(edit, "BtnValue"));
		Jobs.click(edit, "BtnZogenp");
		Jobs.click(edit, "BtnValue2");
		calc("42");
		Jobs.click(edit, "BtnNextMove");
		alert(DialogInterface.BUTTON_POSITIVE);
		back(edit);
		Todo saved = dao().load(t.getRowid());
		assertEquals(day(1), saved.getHiduke());
		assertEquals("5.5", saved.getKazu());
		assertEquals("42", saved.getKazu2());

		Activity again = Robolectric.buildActivity(TodoEditSportsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TodoEditSportsActivity.class).putExtra("KEY_TODO", saved))
				.setup().get();
		Jobs.click(again, "BtnDelete");
		alert(DialogInterface.BUTTON_POSITIVE);
		assertNull(dao().load(t.getRowid()));
	}

	@Test
	public void sportsEntryMenuSetsAReminderAndSendsTheEntry() {
		Sports run = new Sports();
		run.setName("Run");
		run.setNocode(1);
		new SportsDao(RuntimeEnvironment.getApplication()).save(run);
		// entry() saves a plain entry. Flagging it as sports with idbunrui 1 and saving it again
		// sends the day-list tap to the sports editor.
		Todo t = entry("Run");
		t.setSports("Y");
		t.setIdbunrui(1);
		t = dao().save(t);
		Activity edit = openEntry("Run");
		AlarmManager alarms = (AlarmManager) edit.getSystemService(Context.ALARM_SERVICE);
		// Counts the alarms already scheduled, so the check below needs exactly one more.
		int before = shadowOf(alarms).getScheduledAlarms().size();

		// Picks the menu item by its title through Jobs.menu, rather than by index.
		Jobs.menu(edit, R.string.reminder);
		Dialog reminder = Jobs.dialog();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		tap(reminder, "BtnHiduke");
		pickDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DATE));
		tap(reminder, "BtnJikan");
		pickTime(9, 0);
		tap(reminder, "BtnRegist");
		Todo saved = dao().load(t.getRowid());
		// The reminder's date and time are stored separately, as rhiduke and rjikan.
		assertEquals(day(1) + " 09:00", saved.getRhiduke() + " " + saved.getRjikan());
		assertEquals(before + 1, shadowOf(alarms).getScheduledAlarms().size());

		Jobs.menu(edit, R.string.mail);
		Intent send = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Run", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void memoEditorByItsOwnIntentSavesWhatIsTyped() {
		Dayevent old = new Dayevent();
		old.setHiduke(today());
		old.setContent("ate well");
		DayeventDao days = new DayeventDao(RuntimeEnvironment.getApplication());
		old = days.save(old);

		// MemoEditActivity is opened by its KEY_HIDUKE extra and shows that day's existing
		// Dayevent in EditTextContent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoEditActivity.class)
				.putExtra(MemoEditActivity.KEY_HIDUKE, today());
		Activity memo = Robolectric.buildActivity(MemoEditActivity.class, intent).setup().get();
		assertEquals("ate well", text(memo, "EditTextContent"));
		// Menu item 0 opens a tag dialog. Registering "ate" replaces the stored content at once,
		// before back.
		shadowOf(memo).clickMenuItem(0);
		Dialog tag = Jobs.dialog();
		((EditText) tag.findViewById(R.id.EditTextTag)).setText("ate");
		tag.findViewById(R.id.BtnRegist).performClick();
		assertEquals("ate", days.load(old.getRowid()).getContent());
		type(memo, "EditTextContent", "ate well, slept long");
		back(memo);

		assertEquals("ate well, slept long", days.load(old.getRowid()).getContent());
		// A single Dayevent row shows that the memo updated the existing day instead of adding a
		// new one.
		assertEquals(1, days.list().size());
	}

	@Test
	public void newEntryIsSavedOnlyOnceItHasATitleTextOrTime() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodoEditActivity.class)
				.putExtra(TodoEditActivity.KEY_HIDUKE, today());
		Activity edit = Robolectric.buildActivity(TodoEditActivity.class, intent).setup().get();
		// Backing out of an untouched new entry saves nothing.
		back(edit);
		assertEquals(0, todos("hiduke = ?", today()).size());

		edit = Robolectric.buildActivity(TodoEditActivity.class, intent).setup().get();
		// A start time alone is enough for back to save the entry, even though the title stays
		// empty.
		Jobs.click(edit, "BtnJikanfrom");
		pickTime(18, 5);
		back(edit);
		List<Todo> saved = todos("hiduke = ?", today());
		assertEquals(1, saved.size());
		assertEquals("18:05", saved.get(0).getJikanFrom());
	}
}
