/*
 * Robolectric tests that drive the notes screens opened by TopActivity's BtnNote by clicking,
 * typing and swiping, then check what the screens show and what the memo, memotag and tag tables
 * hold. The fixture helper note() writes rows straight through the three DAOs in the shape the
 * editor produces: one memo, one memotag per comma-separated tag, and each tag's count raised by
 * one. List, grid and search tests can therefore start from known data without going through the
 * editor. rows() flattens a list adapter into a pipe-joined string of headings and entry texts,
 * which assertions compare against whole expected orderings. Shared preferences carry state
 * between screens, namely the checkbox-visibility switch and the saved search criteria.
 */
package info.androidx.cutediarymf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import info.androidx.cutediarymf.db.Memo;
import info.androidx.cutediarymf.db.MemoDao;
import info.androidx.cutediarymf.db.Memotag;
import info.androidx.cutediarymf.db.MemotagDao;
import info.androidx.cutediarymf.db.Tag;
import info.androidx.cutediarymf.db.TagDao;
import info.androidx.cutediarymf.util.UtilString;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The notes jobs, from TopActivity's BtnNote: list, editor, tags, search and the tag bar. */
@RunWith(RobolectricTestRunner.class)
public class NotesJobsTest {

	/**
	 * The DAOs use the Robolectric application context, and every test relies on the screens
	 * reading back what these DAOs write.
	 */
	private final MemoDao memoDao = new MemoDao(RuntimeEnvironment.getApplication());
	private final MemotagDao memotagDao = new MemotagDao(RuntimeEnvironment.getApplication());
	private final TagDao tagDao = new TagDao(RuntimeEnvironment.getApplication());

	// ---- support

	/** TopActivity → BtnNote: the screen it opens. */
	private static Activity openNotes() {
		// With empty tables the screen returned here is a TaglistActivity that is already
		// finishing, as the first test shows.
		TopActivity top = Jobs.launch();
		Jobs.click(top, "BtnNote");
		return Jobs.follow(top);
	}

	/** A stored note as the editor writes it: memo, one memotag per tag on that date, tags recounted. */
	private Memo note(String tags, String content, String date, String important, String checka) {
		// The memo title holds the whole comma-joined tag string, matching what the editor stores
		// ("home,work" in the editor test).
		Memo m = new Memo();
		m.setTitle(tags);
		m.setContent(content);
		// The memo date gets a fixed time of day, while each memotag below keeps only the date,
		// which is the form the editor writes.
		m.setHiduke(date + " 10:00:00");
		m.setImportant(important);
		m.setChecka(checka);
		// The saved memo is reassigned because its rowid is needed to link each memotag to it.
		m = memoDao.save(m);
		// The split has no trimming, so "home,work" yields exactly the two tags home and work.
		for (String name : tags.split(",")) {
			Memotag mt = new Memotag();
			mt.setMemoid(m.getRowid());
			mt.setName(name);
			mt.setHiduke(date);
			memotagDao.save(mt);
			// An unknown tag is created here, and known or new, the count goes up once per note,
			// so two notes tagged work leave work at 2.
			Tag t = tag(name);
			if (t == null) {
				t = new Tag();
				t.setName(name);
			}
			t.setCnt(t.getCnt() + 1);
			tagDao.save(t);
		}
		return m;
	}

	private Tag tag(String name) {
		// Takes the first row with that name, or null when there is none, which the tag-delete
		// test asserts.
		List<Tag> l = tagDao.list("name = ?", new String[] {name});
		return l.isEmpty() ? null : l.get(0);
	}

	private static String month(int add) {
		Calendar c = Calendar.getInstance();
		// Moves to day 1 before shifting by add months, then keeps only the first seven characters
		// of the formatted date, the year-month prefix to which callers append "-dd".
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, add);
		return UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1).substring(0, 7);
	}

	private static void type(Activity a, String idName, String text) {
		((TextView) Jobs.view(a, idName)).setText(text);
	}

	private static String text(View root, String idName) {
		return ((TextView) root.findViewById(id(idName))).getText().toString();
	}

	private static int id(String idName) {
		// Resolves view ids by name at run time, so the tests can refer to views by the same
		// strings Jobs.click and Jobs.view take.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
				RuntimeEnvironment.getApplication().getPackageName());
	}

	/** The list on the page the flipper shows. */
	private static AdapterView<?> shownList(Activity a) {
		// Each flipper page has its own ListView01, so the lookup goes through the page currently
		// shown rather than the whole activity.
		ViewFlipper f = (ViewFlipper) a.findViewById(id("flipperlist"));
		return (AdapterView<?>) f.getCurrentView().findViewById(id("ListView01"));
	}

	/** The rows of a notes list: #page heading, @date heading, [tag] heading, else the entry's text. */
	private static String rows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		// Each row becomes one token, for example "#<month>|@<month>-02|[work]|gamma" for a month
		// page with one entry on day 2 tagged work.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Memotag m = (Memotag) list.getAdapter().getItem(i);
			if (sb.length() > 0) sb.append('|');
			long r = m.getRowid();
			// The negative rowids mark headings: -3 is the page heading (name), -1 a date heading
			// (first ten characters of the date), -2 a tag heading; any other row shows its
			// getExtetion text.
			sb.append(r == -3 ? "#" + m.getName() : r == -1 ? "@" + m.getHiduke().substring(0, 10)
					: r == -2 ? "[" + m.getName() + "]" : m.getExtetion());
		}
		return sb.toString();
	}

	private static int find(AdapterView<?> list, String rowText) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Memotag m = (Memotag) list.getAdapter().getItem(i);
			// Headings are skipped by the rowid test, and the match is a prefix, so "beta" also
			// finds "beta\nsecond line"; the first match wins.
			if (m.getRowid() >= 0 && m.getExtetion().startsWith(rowText)) return i;
		}
		// Fails the test with the wanted text rather than returning an index the caller would
		// misuse.
		throw new AssertionError("no row " + rowText);
	}

	private static View row(AdapterView<?> list, int pos) {
		// Builds a fresh row from the adapter's current data, so state read from it reflects the
		// data at the moment of the call, not a view drawn earlier.
		return list.getAdapter().getView(pos, null, (ViewGroup) list);
	}

	private static void tap(AdapterView<?> list, int pos) {
		// The click is followed by idling the looper so that dialogs or activities started by the
		// click exist before the next assertion.
		list.performItemClick(row(list, pos), pos, list.getAdapter().getItemId(pos));
		Jobs.idle();
	}

	private static void swipe(Activity a, float fromX, float toX) {
		View f = a.findViewById(id("flipperlist"));
		// Down at fromX and up at toX on the same height, 10 ms apart; in the tests 50 to 300
		// moves to the previous page and 300 to 50 to the next.
		f.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		f.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0));
		Jobs.idle();
	}

	/** Picks the first mark of DialogMark (the dialog showing last); gives its drawable name. */
	private static String pickMark() {
		Dialog d = Jobs.dialog();
		assertTrue(d instanceof DialogMark);
		AdapterView<?> grid = (AdapterView<?>) d.findViewById(id("mark_grid"));
		// The name is read from the adapter before the tap so callers can compare it with the icon
		// value that ends up stored.
		String name = (String) grid.getAdapter().getItem(0);
		tap(grid, 0);
		return name;
	}

	private static void alertOk() {
		// Presses the positive button of the most recent AlertDialog, which the tests use for the
		// delete confirmation and the save-on-back prompt.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.idle();
	}

	private static Intent started(Activity a) {
		// Each call takes one intent off the shadow's queue and gives null when it is empty, which
		// is why some tests drain it in a loop.
		return shadowOf(a).getNextStartedActivity();
	}

	// ---- the jobs

	@Test
	public void firstOpenWithNoDataGoesToTheEditor() {
		Activity list = openNotes();
		assertEquals("TaglistActivity", list.getClass().getSimpleName());
		// With no data the list screen finishes at once and hands over to the editor.
		assertTrue(list.isFinishing());
		assertEquals("TagEditActivity", Jobs.follow(list).getClass().getSimpleName());
	}

	@Test
	public void editorSavesMemoTagsNewTagsAndCounts() {
		Activity edit = Jobs.follow(openNotes());
		type(edit, "edit_tag", "work");
		type(edit, "edit_content", "first");
		Jobs.click(edit, "btn_save");
		// A save clears the tag field so the editor stays open for the next note.
		assertEquals("", text(edit.getWindow().getDecorView(), "edit_tag"));

		type(edit, "edit_tag", "home");
		Jobs.click(edit, "btn_addtag");
		tap((AdapterView<?>) Jobs.view(edit, "list_tag"), 0);
		// The assertion shows that the tag picked from list_tag is joined after the typed "home"
		// with a comma.
		assertEquals("home,work", text(edit.getWindow().getDecorView(), "edit_tag"));
		type(edit, "edit_content", "buy milk");
		Jobs.click(edit, "checkImp");
		Jobs.click(edit, "image_icon");
		String mark = pickMark();
		Jobs.click(edit, "btn_save");

		List<Memo> memos = memoDao.list();
		assertEquals(2, memos.size());
		// The second memo saved is the one with two tags; the first holds "first".
		Memo m = memos.get(1);
		assertEquals("home,work", m.getTitle());
		assertEquals("buy milk", m.getContent());
		assertEquals("Y", m.getImportant());
		assertEquals(mark, m.getIcon());
		List<Memotag> mts = memotagDao.list("memoid = ?", new String[] {String.valueOf(m.getRowid())});
		assertEquals(2, mts.size());
		assertEquals("home", mts.get(0).getName());
		assertEquals("work", mts.get(1).getName());
		// Memotags carry only today's date, without a time.
		assertEquals(UtilString.getNowDateString(), mts.get(0).getHiduke());
		assertEquals(1, tag("home").getCnt());
		// home is used once and work twice, once per note.
		assertEquals(2, tag("work").getCnt());
	}

	@Test
	public void deleteRemovesTheEntryAndRecounts() {
		// alpha has memotags for home and work and beta one for work, three in all; deleting alpha
		// leaves beta's one.
		note("home,work", "alpha", month(0) + "-01", "N", "");
		note("work", "beta", month(0) + "-01", "N", "");
		Activity list = openNotes();
		AdapterView<?> lv = shownList(list);
		tap(lv, find(lv, "alpha"));
		Jobs.click(list, "btn_edit");
		Activity edit = Jobs.follow(list);
		assertEquals("alpha", text(edit.getWindow().getDecorView(), "edit_content"));
		Jobs.click(edit, "btn_delete");
		alertOk();

		assertTrue(edit.isFinishing());
		assertEquals(1, memoDao.list().size());
		assertEquals(1, memotagDao.list().size());
		// The home tag row stays in the table with its count lowered to 0; it is not removed.
		assertEquals(0, tag("home").getCnt());
		assertEquals(1, tag("work").getCnt());
	}

	@Test
	public void backWithTextAsksToSave() {
		Activity edit = Jobs.follow(openNotes());
		type(edit, "edit_tag", "idea");
		type(edit, "edit_content", "draft");
		// Back is sent as a down and up pair; with text in the fields the editor asks to save
		// instead of finishing.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Jobs.idle();
		assertFalse(edit.isFinishing());
		alertOk();

		assertTrue(edit.isFinishing());
		assertEquals("draft", memoDao.list().get(0).getContent());
		assertEquals(1, tag("idea").getCnt());
		// Confirming saves the note, closes the editor and opens the list again.
		assertEquals("TaglistActivity", Jobs.follow(edit).getClass().getSimpleName());
	}

	@Test
	public void monthListGroupsByDateAndTagAndSwipesChangeTheMonth() {
		note("home,work", "alpha", month(0) + "-01", "N", "");
		note("work", "beta", month(0) + "-01", "N", "");
		note("work", "gamma", month(0) + "-02", "N", "");
		note("work", "delta", month(-1) + "-15", "N", "");
		Activity list = openNotes();
		assertFalse(list.isFinishing());
		String now = rows(shownList(list));
		// Days run newest first (02 before 01); within a day, tag headings run by name and alpha
		// appears once under each of its tags; delta, from last month, is absent.
		assertEquals("#" + month(0) + "|@" + month(0) + "-02|[work]|gamma|@" + month(0)
				+ "-01|[home]|alpha|[work]|alpha|beta", now);

		// Moving to the previous month shows only delta, and moving back restores exactly the
		// first listing.
		swipe(list, 50, 300);
		assertEquals("#" + month(-1) + "|@" + month(-1) + "-15|[work]|delta", rows(shownList(list)));
		swipe(list, 300, 50);
		assertEquals(now, rows(shownList(list)));
	}

	@Test
	public void tappingAnEntryShowsItWithEditAndShare() {
		note("work", "beta\nsecond line", month(0) + "-01", "Y", "");
		Activity list = openNotes();
		AdapterView<?> lv = shownList(list);
		tap(lv, find(lv, "beta"));
		Dialog d = Jobs.dialog();
		// The tapped entry opens a dialog that shows its tags and full multi-line content.
		assertEquals("work", text(d.getWindow().getDecorView(), "edit_tag"));
		assertEquals("beta\nsecond line", text(d.getWindow().getDecorView(), "edit_content"));

		Jobs.click(list, "btn_share");
		Intent share = started(list);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is the tags, the platform line separator, then the content.
		assertEquals("work" + System.getProperty("line.separator") + "beta\nsecond line",
				share.getStringExtra(Intent.EXTRA_TEXT));
		Jobs.click(list, "btn_edit");
		Activity edit = Jobs.follow(list);
		assertEquals("TagEditActivity", edit.getClass().getSimpleName());
		assertEquals("work", text(edit.getWindow().getDecorView(), "edit_tag"));
	}

	@Test
	public void rowCheckboxTicksTheEntryAndCheckCheckShowsOrHidesThem() {
		Memo a = note("home,work", "alpha", month(0) + "-01", "N", "");
		Activity list = openNotes();
		AdapterView<?> lv = shownList(list);
		int pos = find(lv, "alpha");
		// Each entry row has its own checkbox, visible while the check_key preference is on.
		CheckBox box = (CheckBox) row(lv, pos).findViewById(id("CheckBoxCheck"));
		assertEquals(View.VISIBLE, box.getVisibility());
		box.performClick();
		Jobs.idle();
		// Ticking writes "Y" to the memo's checka, so both rows of a note listed under two tags
		// show it ticked once rebuilt.
		assertEquals("Y", memoDao.load(a.getRowid()).getChecka());
		// the same note under its other tag shows ticked too
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (((Memotag) lv.getAdapter().getItem(i)).getRowid() >= 0) {
				assertTrue(((CheckBox) row(lv, i).findViewById(id("CheckBoxCheck"))).isChecked());
			}
		}

		// checkCheck stores check_key as false and hides the row checkboxes; a second click shows
		// them again.
		Jobs.click(list, "checkCheck");
		assertEquals(View.GONE, row(lv, pos).findViewById(id("CheckBoxCheck")).getVisibility());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(list).getBoolean("check_key", true));
		Jobs.click(list, "checkCheck");
		assertEquals(View.VISIBLE, row(lv, pos).findViewById(id("CheckBoxCheck")).getVisibility());
	}

	@Test
	public void tagGridShowsIconAndCountAndTappingListsEntriesSwipingThroughTags() {
		note("home,work", "alpha", month(0) + "-01", "N", "");
		note("work", "beta", month(0) + "-02", "N", "Y");
		Tag home = tag("home");
		// Only home gets an icon, so only its grid cell is expected to draw one.
		home.setIcon(FuncApp.getImageList().get(0));
		tagDao.save(home);
		Activity list = openNotes();
		Jobs.click(list, "tagtag");
		// Tag bar buttons finish the current screen before the next one opens.
		assertTrue(list.isFinishing());
		Activity tags = Jobs.follow(list);
		assertEquals("TagActivity", tags.getClass().getSimpleName());
		AdapterView<?> grid = (AdapterView<?>) tags.findViewById(id("grid_tag"));
		assertEquals(2, grid.getAdapter().getCount());
		View r0 = row(grid, 0);
		assertEquals("home", text(r0, "txt_tag"));
		// The grid shows each tag's stored count: home 1, work 2.
		assertEquals("1", text(r0, "txt_count"));
		assertNotNull(((ImageView) r0.findViewById(id("img_icon"))).getDrawable());
		assertEquals("2", text(row(grid, 1), "txt_count"));

		tap(grid, 1);
		Activity byTag = Jobs.follow(tags);
		// In this by-tag list the days run oldest first (01 before 02), unlike the month list.
		assertEquals("#work|@" + month(0) + "-01|[work]|alpha|@" + month(0) + "-02|[work]|beta",
				rows(shownList(byTag)));
		swipe(byTag, 300, 50);
		// With names home and work, the next tag after work wraps round to home, and swiping back
		// returns to work.
		assertEquals("#home|@" + month(0) + "-01|[home]|alpha", rows(shownList(byTag)));
		swipe(byTag, 50, 300);
		assertEquals("#work", rows(shownList(byTag)).substring(0, 5));

		// the next tag by name, though the grid puts it last
		note("pets", "gamma", month(0) + "-03", "N", "");
		Tag pets = tag("pets");
		pets.setSort(9);
		tagDao.save(pets);
		swipe(byTag, 300, 50);
		swipe(byTag, 300, 50);
		// With names home, pets and work, two moves on from work give home and then pets, although
		// pets' sort of 9 puts it last in the grid.
		assertEquals("#pets", rows(shownList(byTag)).substring(0, 5));
	}

	@Test
	public void checkCheckOnTappingATagSetsOrClearsItsIconAndDeletesAnUnusedTag() {
		note("work", "beta", month(0) + "-01", "N", "");
		Tag old = new Tag();
		old.setName("old");
		tagDao.save(old);
		Activity list = openNotes();
		Jobs.click(list, "tagtag");
		Activity tags = Jobs.follow(list);
		AdapterView<?> grid = (AdapterView<?>) tags.findViewById(id("grid_tag"));
		// With checkCheck on, tapping a tag opens its edit dialog instead of listing its entries.
		Jobs.click(tags, "checkCheck");

		tap(grid, 1);
		Dialog d = Jobs.dialog();
		assertEquals("work", text(d.getWindow().getDecorView(), "view_tag"));
		// work is used by a note (count 1), so its delete button is hidden.
		assertEquals(View.GONE, d.findViewById(id("btn_delete")).getVisibility());
		d.findViewById(id("image_icon")).performClick();
		Jobs.idle();
		String mark = pickMark();
		// The picked icon is stored on the tag at once; clearing stores the empty string.
		assertEquals(mark, tag("work").getIcon());
		d.findViewById(id("btn_clearicon")).performClick();
		assertEquals("", tag("work").getIcon());

		tap(grid, 0);
		d = Jobs.dialog();
		assertEquals("old", text(d.getWindow().getDecorView(), "view_tag"));
		// old was saved with no note, so its delete button shows; after confirming, only work
		// remains.
		assertEquals(View.VISIBLE, d.findViewById(id("btn_delete")).getVisibility());
		d.findViewById(id("btn_delete")).performClick();
		alertOk();
		assertNull(tag("old"));
		assertEquals(1, tagDao.list().size());
	}

	@Test
	public void longPressAndDragReordersTheTagsAndSavesTheOrder() {
		note("a1", "x", month(0) + "-01", "N", "");
		note("b2", "y", month(0) + "-01", "N", "");
		note("c3", "z", month(0) + "-01", "N", "");
		Activity list = openNotes();
		Jobs.click(list, "tagtag");
		Activity tags = Jobs.follow(list);
		ViewGroup layout = (ViewGroup) tags.findViewById(id("gridlayout"));
		ViewGroup grid = (ViewGroup) tags.findViewById(id("grid_tag"));
		View first = grid.getChildAt(0);
		View last = grid.getChildAt(2);
		// Each cell's centre is its offset inside the grid plus the grid's own offset, giving a
		// point in the space of the view the events are sent to.
		float x0 = grid.getLeft() + first.getLeft() + first.getWidth() / 2f;
		float y0 = grid.getTop() + first.getTop() + first.getHeight() / 2f;
		float x2 = grid.getLeft() + last.getLeft() + last.getWidth() / 2f;
		float y2 = grid.getTop() + last.getTop() + last.getHeight() / 2f;
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Letting the main looper run one second after the down event gives the long press time to
		// fire before the move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, x2, y2, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, x2, y2, 0));
		Jobs.idle();

		List<String> order = new ArrayList<String>();
		for (Tag t : tagDao.list(null, null, "sort,name")) order.add(t.getName());
		// Dragging the first tag onto the third moves a1 to the end; the order is read back from
		// the table by sort, then name, so it was saved.
		assertEquals("[b2, c3, a1]", order.toString());
	}

	@Test
	public void searchByTagsTextIconImportantAndCheckedKeepsTheCriteriaAndHeadsTheResults() {
		String mark = FuncApp.getImageList().get(0);
		// Only this note meets every criterion: milk tea lacks the home tag, play/milk lacks both
		// tags and home/bread lacks milk.
		Memo a = note("home,work", "buy milk", month(0) + "-01", "Y", "");
		a.setIcon(mark);
		memoDao.save(a);
		note("work", "milk tea", month(0) + "-01", "N", "");
		note("play", "milk", month(0) + "-01", "Y", "");
		note("home", "bread", month(0) + "-01", "Y", "");
		Activity list = openNotes();
		Jobs.click(list, "tagseek");
		Activity seek = Jobs.follow(list);
		assertEquals("TagSeekActivity", seek.getClass().getSimpleName());
		type(seek, "edit_tag", "home");
		Jobs.click(seek, "btn_addtag");
		// Picking list_tag row 2 after the typed "home" gives "home,work", the value stored below.
		tap((AdapterView<?>) Jobs.view(seek, "list_tag"), 2);
		type(seek, "edit_content", "milk");
		Jobs.click(seek, "radioImpOn");
		// This note's checka is the empty string, yet it matches "Check Off", so an empty value
		// counts as off.
		Jobs.click(seek, "radioCheckOff");
		Jobs.click(seek, "image_icon");
		assertEquals(mark, pickMark());
		Jobs.click(seek, "btn_seek");

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(seek);
		// On search, each criterion is stored under its own preference key, Y or N for the two
		// radio groups.
		assertEquals("home,work", sp.getString("seekt_key", null));
		assertEquals("milk", sp.getString("seekm_key", null));
		assertEquals(mark, sp.getString("seekicon_key", null));
		assertEquals("Y", sp.getString("seekimp_key", null));
		assertEquals("N", sp.getString("seekcheck_key", null));
		Activity found = Jobs.follow(seek);
		assertEquals("TagNoteActivity", found.getClass().getSimpleName());
		AdapterView<?> lv = shownList(found);
		// The page heading joins the criteria with spaces and shows the radio choices as On or
		// Off; the icon is not in the text.
		assertEquals("#home,work milk " + found.getString(R.string.important) + " On "
				+ found.getString(R.string.check) + " Off|@" + month(0) + "-01|[home]|buy milk|[work]|buy milk",
				rows(lv));
		// The heading row carries the chosen icon in getExtetion instead.
		assertEquals(mark, ((Memotag) lv.getAdapter().getItem(0)).getExtetion());

		Jobs.click(found, "tagseek");
		Activity again = Jobs.follow(found);
		assertEquals("home,work", text(again.getWindow().getDecorView(), "edit_tag"));
		// Opening search again refills the fields and radio buttons from the stored criteria.
		assertEquals(id("radioImpOn"), ((RadioGroup) again.findViewById(id("radioImp"))).getCheckedRadioButtonId());
	}

	@Test
	public void searchWithNoCriteriaShowsEveryEntry() {
		note("home,work", "alpha", month(0) + "-01", "N", "");
		note("play", "beta", month(-2) + "-01", "Y", "Y");
		// Stale criteria are stored first so that btn_clear has something to wipe.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("seekm_key", "zzz").putString("seekicon_key", FuncApp.getImageList().get(0)).commit();
		Activity list = openNotes();
		Jobs.click(list, "tagseek");
		Activity seek = Jobs.follow(list);
		Jobs.click(seek, "btn_clear");
		Jobs.click(seek, "btn_seek");
		Activity found = Jobs.follow(seek);
		String rows = rows(shownList(found));
		// With every criterion empty the heading is just "#".
		assertTrue(rows, rows.startsWith("#|"));
		// Splitting on the pattern with limit -1 gives one piece more than there are matches:
		// alpha under two tags plus beta, from two months back, makes 3.
		assertEquals(3, rows.split("alpha|beta", -1).length - 1);
	}

	@Test
	public void tagBarButtonsSwitchBetweenTheScreens() {
		note("work", "beta", month(0) + "-01", "N", "");
		Activity screen = openNotes();
		String[][] steps = {{"tagnew", "TagEditActivity"}, {"tagtag", "TagActivity"},
				{"tagseek", "TagSeekActivity"}, {"taglist", "TaglistActivity"}};
		for (String[] step : steps) {
			Jobs.click(screen, step[0]);
			// Each bar button finishes the current screen and opens its own screen.
			assertTrue(step[0], screen.isFinishing());
			screen = Jobs.follow(screen);
			assertEquals(step[1], screen.getClass().getSimpleName());
			// the button of the screen shown opens nothing
			while (started(screen) != null) {
			}
			Jobs.click(screen, step[0]);
			assertFalse(step[0], screen.isFinishing());
			assertNull(started(screen));
		}
	}

	// ---- rules the jobs rest on

	@Test
	public void editorRefusesAllEmptyRecountsDroppedTagsAndBackWithoutTextJustCloses() {
		Memo a = note("home,work", "alpha", month(0) + "-01", "N", "");
		Activity list = openNotes();
		AdapterView<?> lv = shownList(list);
		tap(lv, find(lv, "alpha"));
		Jobs.click(list, "btn_edit");
		Activity edit = Jobs.follow(list);
		type(edit, "edit_tag", "");
		type(edit, "edit_content", "");
		Jobs.click(edit, "btn_save");
		AlertDialog err = ShadowAlertDialog.getLatestAlertDialog();
		// Saving with both fields empty raises an error alert and leaves the stored memo
		// unchanged.
		assertEquals(edit.getText(R.string.error), shadowOf(err).getTitle());
		assertEquals("home,work", memoDao.load(a.getRowid()).getTitle());

		type(edit, "edit_tag", "work");
		type(edit, "edit_content", "alpha2");
		Jobs.click(edit, "btn_save");
		// Saving over the loaded note updates the same memo instead of adding one, and the dropped
		// home tag loses its memotag and goes down to 0.
		assertEquals(1, memoDao.list().size());
		assertEquals("alpha2", memoDao.load(a.getRowid()).getContent());
		assertEquals(1, memotagDao.list().size());
		assertEquals(0, tag("home").getCnt());
		assertEquals(1, tag("work").getCnt());

		while (started(edit) != null) {
		}
		// The save cleared the fields, so Back finds no text, closes at once, starts nothing and
		// raises no new alert.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Jobs.idle();
		assertTrue(edit.isFinishing());
		assertNull(started(edit));
		assertTrue(err == ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void searchOffAndOnFlagsAndAQuoteInTheText() {
		note("tea", "it's tea", month(0) + "-01", "N", "Y");
		note("tea", "it's tea too", month(0) + "-01", "Y", "Y");
		note("tea", "it's tea again", month(0) + "-01", "", "");
		note("tea", "tea", month(0) + "-01", "N", "Y");
		Activity list = openNotes();
		Jobs.click(list, "tagseek");
		Activity seek = Jobs.follow(list);
		type(seek, "edit_content", "it's");
		Jobs.click(seek, "radioImpOff");
		Jobs.click(seek, "radioCheckOn");
		Jobs.click(seek, "btn_seek");
		Activity found = Jobs.follow(seek);
		// Only "it's tea" has the apostrophe text, important N and checka Y; "tea" lacks "it's",
		// and the other two fail the flag criteria.
		assertEquals("#it's " + found.getString(R.string.important) + " Off " + found.getString(R.string.check)
				+ " On|@" + month(0) + "-01|[tea]|it's tea", rows(shownList(found)));
	}
}
