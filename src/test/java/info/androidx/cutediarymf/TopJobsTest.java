/*
 * Drives the top screen and its dialogs with Jobs helpers and Robolectric shadows, then checks
 * results in the ApplistDao table, default preferences, FuncApp fields and files in
 * MainActivity.APPDIR. setUp points the folders at this test's storage and opens the dao, so
 * saveApp can put tiles straight into the table and names can read them back in grid order. The
 * remaining helpers act for the user: tapping, dragging and adding tiles, typing on the number
 * pad, clicking views inside dialogs and walking the file menu. Each restore test checks both the
 * table and the grid's adapter, so a restore must reach both the database and the screen.
 */
package info.androidx.cutediarymf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import info.androidx.cutediarymf.db.Applist;
import info.androidx.cutediarymf.db.ApplistDao;
import info.androidx.cutediarymf.util.UtilCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The jobs of the top screen: start, password, app grid, settings, backup and restore, quick menu. */
@RunWith(RobolectricTestRunner.class)
public class TopJobsTest {

	/**
	 * All files, databases, preferences and the package manager are reached through this one
	 * application object.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Default shared preferences, read again in every setUp.
	 */
	private SharedPreferences prefs;
	/**
	 * Opened on the application context, so it works on the same database the activities use.
	 */
	private ApplistDao dao;

	@Before
	public void setUp() {
		// Runs before the preferences are read and the folders set.
		Jobs.sync();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// the folders follow this test's storage
		FuncApp.getSharedPreferences(prefs, app);
		// Created after the folders are set, so it uses this test's storage.
		dao = new ApplistDao(app);
	}

	@Test
	public void startMakesTheFolderAndTheDatabaseAndOffersTheSavedCopy() throws Exception {
		// a saved copy from before a reinstall, with one app on the grid
		saveApp("Memo", "com.example.memo", 0);
		new File(MainActivity.APPDIR).mkdirs();
		// Puts a copy of the database in APPDIR under the -BEF name, then deletes the database so
		// the launch starts with none.
		copy(app.getDatabasePath("CUTEDIARYM.db"), new File(MainActivity.APPDIR + "CUTEDIARYM.db-BEF"));
		app.deleteDatabase("CUTEDIARYM.db");

		TopActivity top = Jobs.launch();
		// The launch recreates both the folder and a new, empty database before it offers the
		// copy.
		assertTrue(new File(MainActivity.APPDIR).isDirectory());
		assertTrue(app.getDatabasePath("CUTEDIARYM.db").isFile());
		assertEquals(0, dao.list().size());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getText(R.string.recoveryreinstall), shadowOf(offer).getMessage().toString());
		// Accepting the offer brings the copy's row back into the table and onto the grid, at
		// position 0.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.idle();
		assertEquals("Memo", dao.list().get(0).getName());
		assertEquals("Memo", tile(top, 0).getName());
	}

	@Test
	public void passwordIsSetAndOnlyTheRightCodeOpensTheProgram() {
		TopActivity top = Jobs.launch();
		// BtnStopper opens the password dialog; BtnPass and BtnRepass each bring up the number
		// pad, which type fills and confirms with OK.
		Jobs.click(top, "BtnStopper");
		Dialog passset = Jobs.dialog();
		clickIn(passset, "BtnPass");
		type(top, "1234");
		clickIn(passset, "BtnRepass");
		type(top, "1234");
		clickIn(passset, "BtnOk");
		assertEquals("1234", prefs.getString("password_key", null));
		// The password is stored as the plain digit string, then the top screen is left.
		top.onBackPressed();

		TopActivity wrong = Jobs.launch();
		// A wrong code finishes the activity at once.
		type(wrong, "9");
		assertTrue(wrong.isFinishing());

		TopActivity right = Jobs.launch();
		// The right code leaves the top screen open.
		type(right, "1234");
		assertFalse(right.isFinishing());
		right.onBackPressed();
	}

	@Test
	public void addTileListsTheLauncherAppsAndAStoredTileStartsItsApp() {
		// Registers a launcher app with a blue icon, so the add tile's list shows it.
		addLauncherApp("com.example.memo", "com.example.memo.MemoActivity", "Memo");
		TopActivity top = Jobs.launch();
		// On an empty grid position 0 is the add tile.
		addTile(top, 0, "com.example.memo");

		Applist saved = dao.list().get(0);
		assertEquals("Memo", saved.getName());
		assertEquals("com.example.memo.MemoActivity", saved.getClassn());
		// The tile keeps the label and activity class from the launcher entry, and its icon is
		// saved as a PNG in TMPDIR named after the package.
		assertTrue(new File(MainActivity.TMPDIR + "com.example.memo.png").isFile());

		// Tapping the stored tile starts the app's activity by its class name.
		tapTile(top, 0);
		Intent started = shadowOf(top).getNextStartedActivity();
		assertEquals("com.example.memo.MemoActivity", started.getComponent().getClassName());
	}

	@Test
	public void draggingATileReordersTheGridAndTheDeleteTileRemovesIt() {
		saveApp("A", "com.example.a", 0);
		saveApp("B", "com.example.b", 1);
		TopActivity top = Jobs.launch();
		// Dropping the first tile on the second swaps them, and the stored order follows.
		drag(top, 0, 1);
		assertEquals("[B, A]", names());
		// With two apps the positions are A, B, the add tile and the delete tile, so position 3 is
		// the delete tile.
		drag(top, 1, 3);	// A onto the delete tile
		assertEquals("[B]", names());
	}

	@Test
	public void settingsWrittenOnTheSettingsScreenReachTheProgram() {
		TopActivity top = Jobs.launch();
		assertFalse(FuncApp.mIsVibrate);
		// Menu item 1 opens the settings screen; peek leaves the started intent queued, so
		// Jobs.follow can still take it.
		shadowOf(top).clickMenuItem(1);
		Intent intent = shadowOf(top).peekNextStartedActivity();
		Activity settings = Jobs.follow(top);
		assertEquals("PreferenceAppActivity", settings.getClass().getSimpleName());
		PreferenceActivity pa = (PreferenceActivity) settings;
		((CheckBoxPreference) pa.findPreference("vibrate_key")).setChecked(true);
		((ListPreference) pa.findPreference("charsize_key")).setValue("2");
		settings.finish();
		// Hands the settings result back to the top screen; only after this are the new values
		// seen in FuncApp's fields.
		shadowOf(top).receiveResult(intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		assertTrue(FuncApp.mIsVibrate);
		// The ListPreference value "2" is read back as the int 2.
		assertEquals(2, FuncApp.mCharsize);
	}

	@Test
	public void exportWritesTheCopyAndImportRestoresIt() {
		TopActivity top = Jobs.launch();
		saveApp("A", "com.example.a", 0);
		// In the file dialog item 1 exports and item 0 imports; fileMenu also confirms the second
		// dialog each one shows.
		fileMenu(top, 1);	// export
		assertTrue(new File(MainActivity.APPDIR + "CUTEDIARYM.db").isFile());
		// Empties the table so only the import can bring A back.
		dao.deleteAll();
		fileMenu(top, 0);	// import
		assertEquals("[A]", names());
		assertEquals("A", tile(top, 0).getName());
	}

	@Test
	public void webZipsTheAppFolderAndHandsItToTheShare() throws Exception {
		TopActivity top = Jobs.launch();
		saveApp("A", "com.example.a", 0);
		// Menu item 3 opens the file dialog; web is preset, so confirming without picking a row
		// shares a zip.
		shadowOf(top).clickMenuItem(3);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		menu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();	// web is preset
		Jobs.idle();
		Intent chooser = shadowOf(top).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share is wrapped in a chooser; the inner ACTION_SEND intent carries the zip's Uri as
		// its stream.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The Uri's path is read as a local file.
		List<String> entries = zipEntries(new File(zip.getPath()));
		// The entry list is the failure message, so a failing run shows what the zip held.
		assertTrue(entries.toString(), entries.contains("cutediarym/CUTEDIARYM.db"));
	}

	@Test
	public void recoverMenuRestoresTheAutomaticThisVersionsOrThePreviousVersionsCopy() {
		TopActivity top = Jobs.launch();
		// Three snapshots, each taken with only one tile in the table: the automatic -BEF copy
		// with BEF, version copy 1 with V1, version copy 0 with V0; the table is emptied after
		// each.
		saveApp("BEF", "com.example.bef", 0);
		UtilCipher.backupBeforFile(app);
		dao.deleteAll();
		saveApp("V1", "com.example.v1", 0);
		UtilCipher.versionBackupFile(app, 1);
		dao.deleteAll();
		saveApp("V0", "com.example.v0", 0);
		UtilCipher.versionBackupFile(app, 0);
		dao.deleteAll();
		// Each radio button must restore its own snapshot: radioRecover1 the automatic copy,
		// radioRecover2 version copy 1, radioRecover3 version copy 0.
		String[][] choices = {{"radioRecover1", "[BEF]"}, {"radioRecover2", "[V1]"}, {"radioRecover3", "[V0]"}};
		for (String[] choice : choices) {
			// Menu item 11 opens the recover dialog; after OK a confirm dialog follows, and its
			// positive button runs the restore.
			shadowOf(top).clickMenuItem(11);
			Dialog recover = Jobs.dialog();
			clickIn(recover, choice[0]);
			clickIn(recover, "BtnOk");
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Jobs.idle();
			// The radio id is the failure message, so a failure names the choice that restored the
			// wrong copy.
			assertEquals(choice[0], choice[1], names());
			assertEquals(choice[1], "[" + tile(top, 0).getName() + "]");
		}
	}

	@Test
	public void aReceivedBackupZipIsRestored() throws Exception {
		TopActivity top = Jobs.launch();
		saveApp("A", "com.example.a", 0);
		shadowOf(top).clickMenuItem(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.idle();
		// Reuses the zip made by the web share, so the received file is a real backup.
		Intent send = shadowOf(top).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		File zip = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		dao.deleteAll();

		Uri received = Uri.parse("content://mail.attachments/1");
		// Maps the content Uri to a stream on the zip; one FileInputStream can be read only once,
		// so the restore gets a single pass.
		shadowOf(app.getContentResolver()).registerInputStream(received, new FileInputStream(zip));
		// A VIEW intent with the zip type, as when a mail attachment is opened; controller
		// launches the top screen with it.
		TopActivity opened = controller(new Intent(Intent.ACTION_VIEW).setDataAndType(received, "application/zip")).get();
		// The restore is confirmed first, then both the table and the new top screen's grid must
		// show A.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.idle();
		assertEquals("[A]", names());
		assertEquals("A", tile(opened, 0).getName());
	}

	@Test
	public void onStopWritesTheAutomaticCopy() {
		ActivityController<TopActivity> c = controller(new Intent());
		// The tile is saved after the launch, so the copy can contain it only if it is written
		// when the activity stops.
		saveApp("A", "com.example.a", 0);
		c.pause().stop();
		File bef = new File(MainActivity.APPDIR + "CUTEDIARYM.db-BEF");
		assertTrue(bef.isFile());
		// Opened read-only so the check cannot change the copy; the applist table must hold
		// exactly the one row.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(bef.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			assertEquals(1, DatabaseUtils.queryNumEntries(db, "applist"));
		} finally {
			db.close();
		}
	}

	@Test
	public void quickMenuShowsTheSectionsAndTheStoredAppsAndOpensThem() {
		saveApp("Memo", "com.example.memo", 0);
		TopActivity top = Jobs.launch();
		Jobs.click(top, "BtnCalendar");
		Activity main = Jobs.follow(top);
		// The calendar screen's menu button opens a popup; the first child of its content view
		// holds one entry per target.
		Jobs.click(main, "BtnMeuback");
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ViewGroup track = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
		// Four sections plus the one stored app make five entries.
		assertEquals(5, track.getChildCount());
		String[] targets = {MainActivity.class.getName(), JikanEditActivity.class.getName(),
				TaglistActivity.class.getName(), HandActivity.class.getName(), "com.example.memo.MainActivity"};
		for (int i = 0; i < targets.length; i++) {
			// Each entry click must start its activity; the next started intent is read right
			// after, so the order of targets matters.
			track.getChildAt(i).performClick();
			Jobs.idle();
			assertEquals(targets[i], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void appIconsAndDrawingPagesStillShowOnceTheCalendarHasBeenOpened() {
		addLauncherApp("com.example.memo", "com.example.memo.MemoActivity", "Memo");
		addLauncherApp("com.example.note", "com.example.note.NoteActivity", "Note");
		TopActivity top = Jobs.launch();
		// Adds both apps through the add tile, so their blue icons are saved the normal way.
		addTile(top, 0, "com.example.memo");
		addTile(top, 1, "com.example.note");
		Jobs.click(top, "BtnCamera");
		HandActivity hand = (HandActivity) Jobs.follow(top);
		View draw = Jobs.view(hand, "drawview");
		long t = SystemClock.uptimeMillis();
		// Draws a stroke and leaves with the back key, so a drawing page is saved for the page
		// list at the end.
		draw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
		draw.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 50, 0));
		draw.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 50, 0));
		hand.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		Jobs.click(top, "BtnCalendar");
		Activity main = Jobs.follow(top);
		Jobs.click(main, "BtnMeuback");
		ViewGroup track = (ViewGroup) ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0);
		GridView grid = (GridView) Jobs.view(top, "grid_applist");
		for (int i = 0; i < 2; i++) {
			// Popup entries 4 and 5 are the two apps, after the four sections; the first child of
			// each is the icon image, and pixel reads its colour.
			assertEquals(Color.BLUE, pixel(((ViewGroup) track.getChildAt(4 + i)).getChildAt(0)));
			// The grid's tiles built afresh must show the blue icon as well, after the calendar
			// has been opened.
			assertEquals(Color.BLUE, pixel(grid.getAdapter().getView(i, null, grid).findViewById(R.id.img_folder)));
		}
		Jobs.click(top, "BtnCamera");
		HandActivity again = (HandActivity) Jobs.follow(top);
		Jobs.click(again, "BtnList");
		GridView pages = (GridView) Jobs.view(Jobs.follow(again), "ListGrid");
		// The page list's first tile must still have a drawing.
		assertNotNull(((ImageView) pages.getAdapter().getView(0, null, pages).findViewById(R.id.imagePic)).getDrawable());
	}

	// ---- rules and error paths

	@Test
	public void theInternalCopyIsOfferedOnlyAtTheFirstStartAndCancelKeepsTheNewDatabase() throws Exception {
		saveApp("Memo", "com.example.memo", 0);
		// This time the copy is in the app's internal files folder, not in APPDIR.
		copy(app.getDatabasePath("CUTEDIARYM.db"), new File(app.getFilesDir(), "CUTEDIARYM.db-BEF"));
		app.deleteDatabase("CUTEDIARYM.db");
		Jobs.launch();
		// The launch puts the copy into APPDIR under the -BEF name.
		assertTrue(new File(MainActivity.APPDIR + "CUTEDIARYM.db-BEF").isFile());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// Refusing the offer keeps the new, empty database.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Jobs.idle();
		assertEquals("[]", names());
		Jobs.launch();
		// A second launch shows no new dialog: the latest one is still the same object as the
		// first offer.
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void passwordEntriesMustMatchBackingOutOfThePromptClosesAndEmptyEntriesTurnTheLockOff() {
		TopActivity top = Jobs.launch();
		// With no password stored, the top screen opens without a dialog.
		assertNull(Jobs.dialog());
		Jobs.click(top, "BtnStopper");
		Dialog passset = Jobs.dialog();
		clickIn(passset, "BtnPass");
		type(top, "12");
		clickIn(passset, "BtnRepass");
		type(top, "34");
		clickIn(passset, "BtnOk");
		// Entries "12" and "34" differ, so the passwordconfirm message shows and nothing is
		// stored.
		assertEquals(app.getText(R.string.passwordconfirm), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(prefs.contains("password_key"));
		// Entering the repeat again as "12" makes both entries match, and OK stores the password.
		clickIn(passset, "BtnRepass");
		type(top, "12");
		clickIn(passset, "BtnOk");
		top.onBackPressed();

		TopActivity backedOut = Jobs.launch();
		// Cancelling the number pad finishes the top screen.
		Jobs.click(backedOut, "calc_cancel");
		assertTrue(backedOut.isFinishing());

		TopActivity open = Jobs.launch();
		type(open, "12");
		Jobs.click(open, "BtnStopper");
		passset = Jobs.dialog();
		clickIn(passset, "BtnPass");
		// Both entries empty store an empty password, and the next launch then opens without a
		// prompt.
		type(open, "");
		clickIn(passset, "BtnRepass");
		type(open, "");
		clickIn(passset, "BtnOk");
		assertEquals("", prefs.getString("password_key", null));
		open.onBackPressed();
		Jobs.launch();
		assertNull(Jobs.dialog());
	}

	@Test
	public void dropOnTheAddTileKeepsTheGridAndDeletingTheLastAppDropsTheDeleteTile() {
		saveApp("A", "com.example.a", 0);
		TopActivity top = Jobs.launch();
		GridView grid = (GridView) Jobs.view(top, "grid_applist");
		// One app gives three tiles: the app, the add tile and the delete tile.
		assertEquals(3, grid.getAdapter().getCount());	// A, add, delete
		// Dropping on the add tile changes nothing.
		drag(top, 0, 1);
		assertEquals("[A]", names());
		drag(top, 0, 2);
		assertEquals("[]", names());
		// With no app left only one tile remains, so the delete tile is gone.
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void aZipThatIsNotABackupShowsTheErrorAndRestoresNothing() throws Exception {
		saveApp("A", "com.example.a", 0);
		// A zip whose single entry is outside any backup layout.
		File zip = new File(app.getCacheDir(), "photos.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("photos/a.txt"));
		out.write(1);
		out.closeEntry();
		out.close();
		// Opening it through a file Uri, then confirming, shows msgerrnetrecover; the table keeps
		// A, and the received zip is deleted.
		controller(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(zip), "application/zip"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.idle();
		assertEquals(app.getText(R.string.msgerrnetrecover), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("[A]", names());
		assertFalse(zip.exists());
	}

	// ---- helpers

	private ActivityController<TopActivity> controller(Intent intent) {
		// Every activity built here starts after the same sync step that setUp runs.
		Jobs.sync();
		// setClass makes the intent target TopActivity whatever its action or data.
		intent.setClass(app, TopActivity.class);
		// setup moves the activity through create, start and resume until it is visible; idle then
		// runs the work it queued.
		ActivityController<TopActivity> c = Robolectric.buildActivity(TopActivity.class, intent).setup();
		Jobs.idle();
		return c;
	}

	private void saveApp(String name, String pkg, int nosort) {
		// Writes a tile straight into the table without the screen; its class is the package plus
		// ".MainActivity", and nosort sets its grid position.
		Applist a = new Applist();
		a.setName(name);
		a.setPackagen(pkg);
		a.setClassn(pkg + ".MainActivity");
		a.setNosort(nosort);
		dao.save(a);
	}

	private String names() {
		List<String> names = new ArrayList<String>();
		// Sorted by nosort, then classn, the order the grid uses; List.toString gives strings such
		// as "[B, A]".
		for (Applist a : dao.list(null, null, "nosort,classn")) {
			names.add(a.getName());
		}
		return names.toString();
	}

	private static Applist tile(TopActivity top, int position) {
		// Casts the adapter item, so it fits only positions that hold an app tile.
		GridView grid = (GridView) Jobs.view(top, "grid_applist");
		return (Applist) grid.getAdapter().getItem(position);
	}

	/** Taps the add tile at position and picks the launcher app of that package. */
	private static void addTile(TopActivity top, int position, String pkg) {
		// Tapping the add tile shows list_applist on the top screen; the loop keeps the last
		// matching row and the assertion fails when none matches.
		tapTile(top, position);
		ListView apps = (ListView) Jobs.view(top, "list_applist");
		int pos = -1;
		for (int i = 0; i < apps.getAdapter().getCount(); i++) {
			if (pkg.equals(((Applist) apps.getAdapter().getItem(i)).getPackagen())) {
				pos = i;
			}
		}
		assertTrue(pos >= 0);
		// A null view is passed, so the click works by position alone.
		apps.performItemClick(null, pos, pos);
		Jobs.idle();
	}

	/** The colour at the top left of the picture an ImageView shows. */
	private static int pixel(View image) {
		// Casts to BitmapDrawable, so the image must hold a bitmap; any other drawable fails with
		// a ClassCastException.
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getPixel(1, 1);
	}

	private static void tapTile(TopActivity top, int position) {
		GridView grid = (GridView) Jobs.view(top, "grid_applist");
		// A null view is passed, so the click works by position alone.
		grid.performItemClick(null, position, position);
		Jobs.idle();
	}

	/** Long-presses the tile at from, moves it over the tile at to and lets it go. */
	private static void drag(TopActivity top, int from, int to) {
		// Events go to gridlayout, the parent of the grid, so each point adds the grid's offset in
		// it to the child's position and half its size, which gives the tile's centre.
		GridView grid = (GridView) top.findViewById(R.id.grid_applist);
		ViewGroup layout = (ViewGroup) top.findViewById(R.id.gridlayout);
		// getChildAt counts only the grid's views on screen, which covers every tile while the
		// grid is small.
		View a = grid.getChildAt(from);
		View b = grid.getChildAt(to);
		float ax = grid.getLeft() + a.getLeft() + a.getWidth() / 2f;
		float ay = grid.getTop() + a.getTop() + a.getHeight() / 2f;
		float bx = grid.getLeft() + b.getLeft() + b.getWidth() / 2f;
		float by = grid.getTop() + b.getTop() + b.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ax, ay, 0));
		// Holds the press for one second, longer than the platform's default long-press timeout,
		// before moving.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		t = SystemClock.uptimeMillis();
		// MOVE and UP at the same target centre and time, which drops the tile onto the target.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, bx, by, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bx, by, 0));
		Jobs.idle();
	}

	private static void fileMenu(TopActivity top, int item) {
		// Menu item 3 opens the file dialog; a row is picked, confirmed, and the second dialog
		// that follows is confirmed too.
		shadowOf(top).clickMenuItem(3);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		menu.getListView().performItemClick(null, item, item);
		menu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.idle();
	}

	private static void clickIn(Dialog dialog, String idName) {
		// Looks the id up by name in the dialog's own package; an unknown name finds no view and
		// the click throws.
		int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
		dialog.findViewById(id).performClick();
		Jobs.idle();
	}

	/** Types the digits on the number pad showing and presses OK. */
	private static void type(Activity activity, String digits) {
		// Each digit clicks its own calc_ button; an empty string presses OK alone.
		for (char ch : digits.toCharArray()) {
			Jobs.click(activity, "calc_" + ch);
		}
		Jobs.click(activity, "calc_ok");
	}

	private void addLauncherApp(String pkg, String cls, String label) {
		// Installs a package whose icon is a blue ColorDrawable, then adds a launcher entry for it
		// so queries for MAIN with the LAUNCHER category return it, labelled by nonLocalizedLabel.
		ApplicationInfo ai = new ApplicationInfo();
		ai.packageName = pkg;
		ai.name = label;
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = ai;
		shadowOf(app.getPackageManager()).installPackage(pi);
		shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = cls;
		ri.activityInfo.applicationInfo = ai;
		ri.activityInfo.nonLocalizedLabel = label;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, ri);
	}

	private static void copy(File from, File to) throws Exception {
		FileInputStream in = new FileInputStream(from);
		FileOutputStream out = new FileOutputStream(to);
		// Copies in 8192-byte blocks until read returns -1; both streams are closed only after the
		// loop, not when a read or write throws.
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
	}

	private static List<String> zipEntries(File zip) throws Exception {
		// Collects entry names in the order the zip stream returns them.
		List<String> names = new ArrayList<String>();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
			names.add(e.getName());
		}
		in.close();
		return names;
	}
}
