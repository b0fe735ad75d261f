/*
 * Drives the timetable and drawing screens from a freshly launched top screen with raw touch
 * events, dialog picks and key presses, then checks the results in the Jikanwari and Hphoto
 * tables, the default shared preferences, the page pictures in MainActivity.TMPDIR and the pixels
 * a view renders. openTimetable and openHand start every test from the top screen; tap, swipe and
 * line build MotionEvent sequences and call Jobs.idle so queued work runs before any assertion.
 * pixel renders a view into a fresh bitmap, and strokes, shown and shownDays fold such readings
 * into short digit strings that one assertEquals can compare. Page files named hf, hb or ha plus a
 * number are removed before every test because TMPDIR is shared by all tests.
 */
package info.androidx.cutediarymf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Hphoto;
import info.androidx.cutediarymf.db.HphotoDao;
import info.androidx.cutediarymf.db.Jikanwari;
import info.androidx.cutediarymf.db.JikanwariDao;
import info.androidx.cutediarymf.util.DrawView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Timetable (JikanEditActivity) and drawing (HandActivity, HandListActivity) jobs, from TopActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimetableDrawingJobsTest {

	/** The pages' files of earlier tests stay in the shared folder: drop them. */
	@Before
	public void dropPageFiles() {
		// File.listFiles returns null when the folder does not exist, so the loop condition checks
		// for null and then simply does nothing.
		File[] files = new File(MainActivity.TMPDIR).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			// Matches names such as "hf1.png" or "hb12.png": an h, one of f, b or a, one or more
			// digits, then .png; any other file in the folder is left alone.
			if (files[i].getName().matches("h[fba]\\d+\\.png")) {
				files[i].delete();
			}
		}
	}

	// ---- timetable ----

	@Test
	public void cellDialogSavesTheEntryAndAnEmptySubjectDeletesIt() {
		// cell(jikan, 2, 3) is period row 2 of column 3; with column 1 being Sunday, column 3 is
		// Tuesday.
		JikanEditActivity jikan = openTimetable();
		TextView cell = cell(jikan, 2, 3);
		// A tap on the cell brings up the entry fields EditSubject, EditRoom and EditUnit that the
		// next lines fill.
		tap(cell);
		((EditText) Jobs.view(jikan, "EditSubject")).setText("Math");
		((EditText) Jobs.view(jikan, "EditRoom")).setText("A1");
		((EditText) Jobs.view(jikan, "EditUnit")).setText("2");
		Jobs.click(jikan, "BtnRegist");

		// A new dao reads the table directly, so the check covers what was stored and not only
		// what the screen shows.
		List<Jikanwari> rows = new JikanwariDao(jikan).list();
		assertEquals(1, rows.size());
		Jikanwari row = rows.get(0);
		// Expected fields in order: pattern 1, the current one on a fresh start; week 3 from
		// column 3; period 2 from row 2; subject, room and the unit "2" typed into EditUnit.
		assertEquals("1 3 2 Math A1 2", row.getPattern() + " " + row.getWeek() + " " + row.getJigen() + " "
				+ row.getSubject() + " " + row.getRoom() + " " + row.getTani());
		// The cell shows the subject followed by the room in parentheses.
		assertEquals("Math (A1)", cell.getText().toString());

		// Reopening the same cell fills the dialog with the stored subject; saving it emptied
		// removes the row instead of storing a blank entry, and the cell turns blank.
		tap(cell);
		EditText subject = (EditText) Jobs.view(jikan, "EditSubject");
		assertEquals("Math", subject.getText().toString());
		subject.setText("");
		Jobs.click(jikan, "BtnRegist");
		assertTrue(new JikanwariDao(jikan).list().isEmpty());
		assertEquals("", cell.getText().toString());
	}

	@Test
	public void threePatternsByButtonsAndSwipesEachWithItsOwnName() {
		JikanEditActivity jikan = openTimetable();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(jikan);
		TextView pattern = (TextView) Jobs.view(jikan, "BtnPattern");
		// The name of pattern 1 is kept so it can be compared after the swipes wrap back round to
		// pattern 1.
		String name1 = pattern.getText().toString();
		Jobs.click(jikan, "BtnNextPtn");
		// The current pattern is stored as a string, so the expected values are "1" to "3", not
		// ints.
		assertEquals("2", sp.getString("mPattern", null));
		Jobs.click(jikan, "BtnPattern");
		((EditText) Jobs.view(jikan, "EditName")).setText("Seminar");
		Jobs.click(jikan, "BtnRegist");
		// Each pattern keeps its name under its own key, "mPatternName" plus the pattern number,
		// and the pattern button shows it at once.
		assertEquals("Seminar", sp.getString("mPatternName2", null));
		assertEquals("Seminar", pattern.getText().toString());

		View flipper = Jobs.view(jikan, "flipper");
		// Moving 180 px from x 200 to x 20 is a leftward swipe, which steps to the next pattern: 2
		// becomes 3.
		swipe(flipper, 200, 100, 20, 100);	// to the left: next
		assertEquals("3", sp.getString("mPattern", null));
		swipe(flipper, 200, 100, 20, 100);	// 3 wraps to 1
		assertEquals("1", sp.getString("mPattern", null));
		assertEquals(name1, pattern.getText().toString());
		// From 1 the previous button wraps to 3, and the rightward swipe after it goes to 2, whose
		// name "Seminar" the button must show again.
		Jobs.click(jikan, "BtnPrevPtn");	// 1 wraps to 3
		swipe(flipper, 20, 100, 200, 100);	// to the right: previous
		assertEquals("2", sp.getString("mPattern", null));
		assertEquals("Seminar", pattern.getText().toString());
		// A newly opened timetable screen reads the stored current pattern and its name, so both
		// last beyond the screen that set them.
		assertEquals("Seminar", ((TextView) Jobs.view(openTimetable(), "BtnPattern")).getText().toString());
	}

	@Test
	public void visibleRangeIsKeptPerPattern() {
		JikanEditActivity jikan = openTimetable();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(jikan);
		Jobs.click(jikan, "BtnSetting");
		// picked in reverse: Wed..Mon becomes Mon..Wed, periods 3..2 become 2..3
		((Spinner) Jobs.view(jikan, "spnWeekFrom")).setSelection(3);
		((Spinner) Jobs.view(jikan, "spnWeekTo")).setSelection(1);
		((Spinner) Jobs.view(jikan, "spnJigenFrom")).setSelection(2);
		((Spinner) Jobs.view(jikan, "spnJigenTo")).setSelection(1);
		Jobs.click(jikan, "BtnRegist");
		// Stored values are spinner position plus one, with each pair put in order: week positions
		// 3 and 1 become 2..4, period positions 2 and 1 become 2..3, under keys ending in the
		// pattern number 1.
		assertEquals("2 4 2 3", sp.getString("mJikanYoubiFrom1", null) + " " + sp.getString("mJikanYoubiTo1", null)
				+ " " + sp.getString("mJikanJigenFrom1", null) + " " + sp.getString("mJikanJigenTo1", null));
		// Column 3, Tuesday, inside the chosen days: one digit per row of mJikanId, so row 0 and
		// period rows 2 and 3 are shown and every other row is hidden.
		assertEquals("10110000000", shown(jikan, 3));
		// Period row 2 across all eight columns: column 0 is shown, Sunday (column 1) is hidden,
		// Monday to Wednesday (columns 2 to 4) are shown, the rest are hidden.
		assertEquals("10111000", shownDays(jikan));

		Jobs.click(jikan, "BtnNextPtn");	// pattern 2 keeps the default Mon..Fri, periods 1..6
		// The defaults show row 0 and period rows 1 to 6 of 11, and columns 0 and 2 to 6, Monday
		// to Friday.
		assertEquals("11111110000", shown(jikan, 3));
		assertEquals("10111110", shownDays(jikan));
		Jobs.click(jikan, "BtnPrevPtn");
		// Going back to pattern 1 brings its own narrower range back, so the range is read per
		// pattern and not kept from the last one shown.
		assertEquals("10110000000", shown(jikan, 3));
	}

	@Test
	public void mailMenuSharesAPictureOfTheTable() {
		JikanEditActivity jikan = openTimetable();
		File screen = new File(MainActivity.SCREENFILE);
		// The old picture is removed first, so decoding the file afterwards shows that this menu
		// click wrote it.
		screen.delete();
		shadowOf(jikan).clickMenuItem(1);
		Intent send = shadowOf(jikan).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file://" + MainActivity.SCREENFILE), send.getParcelableExtra(Intent.EXTRA_STREAM));
		Bitmap picture = BitmapFactory.decodeFile(screen.getPath());
		assertNotNull(picture);
		assertTrue(picture.getWidth() > 0);
		// The header row is visible again once the picture has been taken.
		assertEquals(View.VISIBLE, Jobs.view(jikan, "linearHeader").getVisibility());
	}

	@Test
	public void anEditMovesTheEntryCancelKeepsItAndOnlyAMoveBeyondTheSensitivityIsASwipe() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("touchsensitivity_key", "5").commit();	// 40 px
		JikanEditActivity jikan = openTimetable();
		// A move of 30 px, from x 10 to x 40, stays under the 40 px threshold, so the cell treats
		// it as a tap and opens the entry dialog filled next.
		swipe(cell(jikan, 2, 3), 10, 10, 40, 10);	// 30 px: still a tap
		((EditText) Jobs.view(jikan, "EditSubject")).setText("Math");
		Jobs.click(jikan, "BtnRegist");
		// The saved row is kept so the edit below can be shown to change the same row, by its
		// rowid, and not add a second one.
		Jikanwari saved = new JikanwariDao(jikan).list().get(0);

		// Changing the weekday and period spinners moves the entry: the row keeps its rowid,
		// period 2 on Tuesday turns blank and period 1 on Thursday shows it.
		tap(cell(jikan, 2, 3));
		((Spinner) Jobs.view(jikan, "spnWeek")).setSelection(4);	// Thursday
		((Spinner) Jobs.view(jikan, "spnJigen")).setSelection(0);	// period 1
		Jobs.click(jikan, "BtnRegist");
		List<Jikanwari> rows = new JikanwariDao(jikan).list();
		assertEquals(1, rows.size());
		assertEquals(saved.getRowid(), rows.get(0).getRowid());
		assertEquals("5 1", rows.get(0).getWeek() + " " + rows.get(0).getJigen());
		assertEquals("", cell(jikan, 2, 3).getText().toString());
		// With no room entered the cell shows the subject alone, without the parentheses.
		assertEquals("Math", cell(jikan, 1, 5).getText().toString());

		// Emptying the subject and pressing cancel must leave the stored entry as it was, unlike
		// the empty-subject save that deletes the row.
		tap(cell(jikan, 1, 5));
		((EditText) Jobs.view(jikan, "EditSubject")).setText("");
		Jobs.click(jikan, "BtnCancel");
		assertEquals("Math", new JikanwariDao(jikan).list().get(0).getSubject());

		// 50 px is over the 40 px threshold, so this move is a swipe: from pattern 1 the previous
		// pattern wraps to 3, which has no entry at Thursday period 1.
		swipe(Jobs.view(jikan, "flipper"), 100, 100, 150, 100);	// 50 px to the right: previous
		assertEquals("3", PreferenceManager.getDefaultSharedPreferences(jikan).getString("mPattern", null));
		assertEquals("", cell(jikan, 1, 5).getText().toString());
	}

	// ---- drawing ----

	@Test
	public void penColourEraserAndUndoOnTheDrawView() {
		HandActivity hand = openHand();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(hand);
		DrawView draw = (DrawView) Jobs.view(hand, "drawview");
		// Each button opens a grid dialog; pick taps a grid position and the choice is stored as
		// that position, 4 for the width and 8 for the colour.
		Jobs.click(hand, "BtnStroke");
		pick(4);
		Jobs.click(hand, "BtnColor");
		pick(8);
		assertEquals(4, sp.getInt("mHandIntPen", -1));
		assertEquals(8, sp.getInt("mHandIntColor", -1));
		// A stroke along y 50 from x 20 to x 200; pixel reads the view's rendering, so any area
		// with nothing drawn reads alpha 0.
		line(draw, 20, 50, 200, 50);
		assertEquals(Color.RED, pixel(draw, 100, 50));
		assertEquals(Color.RED, pixel(draw, 100, 60));	// width 26
		assertEquals(0, Color.alpha(pixel(draw, 100, 70)));

		// In eraser mode a vertical stroke through x 100 clears where it crosses the red line,
		// while x 40, away from it, stays red.
		Jobs.click(hand, "BtnErace");
		line(draw, 100, 10, 100, 90);
		assertEquals(0, Color.alpha(pixel(draw, 100, 50)));
		assertEquals(Color.RED, pixel(draw, 40, 50));
		// Undo drops the eraser stroke, so the crossing point turns red again.
		Jobs.click(hand, "BtnUndo");
		assertEquals(Color.RED, pixel(draw, 100, 50));
	}

	@Test
	public void backgroundIsPickedFromTheGalleryRotatedOrCleared() throws Exception {
		HandActivity hand = openHand();
		DrawView draw = (DrawView) Jobs.view(hand, "drawview");
		View layout = Jobs.view(hand, "layoutdrawview");
		// The view size is read before the picture is picked, because the saved background must
		// match it.
		int w = draw.getWidth(), h = draw.getHeight();
		Jobs.click(hand, "BtnBackground");
		Jobs.click(hand, "BtnPicture");
		// The picture button starts a GET_CONTENT request for a result; receiveResult then hands
		// back a file Uri, as a gallery would.
		ShadowActivity.IntentForResult get = shadowOf(hand).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, get.intent.getAction());
		// a tall red picture: fitted to the view's height, centred, white at both sides
		shadowOf(hand).receiveResult(get.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png(100, 400, Color.RED))));
		Jobs.idle();

		// The background is saved as hb1.png in TMPDIR, at exactly the view's width and height.
		File hb = new File(MainActivity.TMPDIR + "hb1.png");
		Bitmap back = BitmapFactory.decodeFile(hb.getPath());
		assertEquals(w + "x" + h, back.getWidth() + "x" + back.getHeight());
		assertEquals(Color.WHITE, back.getPixel(2, h / 2));
		assertEquals(Color.RED, back.getPixel(w / 2, h / 2));
		// The same bitmap also becomes the background of the layout that holds the draw view.
		assertEquals(w, ((BitmapDrawable) layout.getBackground()).getBitmap().getWidth());

		Jobs.click(hand, "BtnBackground");
		Jobs.click(hand, "BtnRotationL");
		// A left turn swaps the sides to h x w; old column x lands on row w-1-x, so row w-2 holds
		// old column 1, inside the white margin.
		back = BitmapFactory.decodeFile(hb.getPath());
		assertEquals(h + "x" + w, back.getWidth() + "x" + back.getHeight());
		assertEquals(Color.WHITE, back.getPixel(h / 2, w - 2));	// the left side went to the bottom

		Jobs.click(hand, "BtnBackground");
		Jobs.click(hand, "BtnClear");
		// Clearing deletes hb1.png and leaves the layout with no background at all.
		assertFalse(hb.exists());
		assertNull(layout.getBackground());
	}

	@Test
	public void leavingNewNextPrevAndListSaveThePageAndMoveBetweenPages() throws Exception {
		HandActivity hand = openHand();
		DrawView draw = (DrawView) Jobs.view(hand, "drawview");
		HphotoDao dao = new HphotoDao(hand);
		line(draw, 20, 50, 200, 50);
		Thread.sleep(5);
		// BtnNew saves the drawn page as one row with backid 1, writes its drawing to hf1.png with
		// the default black pen, and shows a blank page.
		Jobs.click(hand, "BtnNew");
		List<Hphoto> rows = dao.list();
		assertEquals(1, rows.size());
		assertEquals(1L, rows.get(0).getBackid().longValue());
		assertEquals(Color.BLACK, BitmapFactory.decodeFile(MainActivity.TMPDIR + "hf1.png").getPixel(100, 50));
		assertEquals("00", strokes(draw));	// a blank page

		line(draw, 20, 150, 200, 150);
		Jobs.click(hand, "BtnPrev");	// saves page 2, shows page 1
		assertEquals(2, dao.list().size());
		assertTrue(new File(MainActivity.TMPDIR + "hf2.png").exists());
		// "10" means only the stroke at y 50 is shown, which is page 1.
		assertEquals("10", strokes(draw));
		// Next goes to the saved page 2, with its stroke at y 150 only.
		Jobs.click(hand, "BtnNext");
		assertEquals("01", strokes(draw));
		Thread.sleep(5);
		Jobs.click(hand, "BtnNext");	// no later page: a new one
		assertEquals("00", strokes(draw));
		// The new blank page is not saved yet, so the table still holds two rows.
		assertEquals(2, dao.list().size());

		line(draw, 20, 100, 200, 100);	// page 3, left by the back key
		// The back key saves the page in progress too, as page 3 with hf3.png.
		hand.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(3, dao.list().size());
		assertTrue(new File(MainActivity.TMPDIR + "hf3.png").exists());

		// Drawing on a newly opened drawing screen and tapping BtnList stores a fourth row before
		// the page list activity is started.
		HandActivity again = openHand();
		draw = (DrawView) Jobs.view(again, "drawview");
		line(draw, 20, 100, 200, 100);
		Jobs.click(again, "BtnList");
		assertEquals(4, dao.list().size());
		assertEquals(HandListActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteRemovesThePageAndItsFiles() throws Exception {
		HandActivity hand = openHand();
		DrawView draw = (DrawView) Jobs.view(hand, "drawview");
		line(draw, 20, 50, 200, 50);
		// Gives page 1 a background picture as well, so both hf1.png and hb1.png exist for the
		// delete to remove.
		background(hand, Color.RED);
		Thread.sleep(5);
		Jobs.click(hand, "BtnNew");
		// BtnNew saves page 1 and BtnPrev returns to it, so page 1 is the one showing when delete
		// is pressed.
		Jobs.click(hand, "BtnPrev");
		File hf = new File(MainActivity.TMPDIR + "hf1.png");
		File hb = new File(MainActivity.TMPDIR + "hb1.png");
		assertTrue(hf.exists() && hb.exists());
		assertEquals("10", strokes(draw));

		Jobs.click(hand, "BtnDelete");
		// Delete asks first; the positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.idle();
		assertTrue(new HphotoDao(hand).list().isEmpty());
		// The row and both picture files are gone, and the view no longer shows the stroke.
		assertFalse(hf.exists() || hb.exists());
		assertEquals("00", strokes(draw));
	}

	@Test
	public void mailSharesThePage() throws Exception {
		HandActivity hand = openHand();
		DrawView draw = (DrawView) Jobs.view(hand, "drawview");
		background(hand, Color.RED);
		line(draw, 20, 50, 200, 50);
		Jobs.click(hand, "Btnemail");
		Intent send = shadowOf(hand).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The page is shared through a content Uri of the app's file provider, under its work
		// path, not through a file Uri.
		assertEquals("content://info.androidx.cutediarymf.fileprovider/work/screen.jpg", uri.toString());
		// Reads the shared picture back through the content resolver, as a receiving app would.
		Bitmap page = BitmapFactory.decodeStream(hand.getContentResolver().openInputStream(uri));
		assertEquals(Color.BLACK, page.getPixel(100, 50));	// the drawing over
		// At x = width/2, y 150 nothing is drawn, so the shared picture shows the red background
		// there, with the black stroke over it at y 50.
		assertEquals(Color.RED, page.getPixel(draw.getWidth() / 2, 150));	// the background
	}

	@Test
	public void anUntouchedPageIsNotSavedAndPrevStopsAtTheFirstPage() throws Exception {
		HandActivity hand = openHand();
		DrawView draw = (DrawView) Jobs.view(hand, "drawview");
		HphotoDao dao = new HphotoDao(hand);
		Jobs.click(hand, "BtnNew");
		Jobs.click(hand, "BtnDelete");	// an unsaved page: nothing to ask
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Jobs.click(hand, "BtnBackground");
		Jobs.click(hand, "BtnRotationL");	// the plain white background is not turned
		Jobs.click(hand, "BtnPicture");
		ShadowActivity.IntentForResult get = shadowOf(hand).getNextStartedActivityForResult();
		// A cancelled pick returns no data, and the layout gets no bitmap background from it.
		shadowOf(hand).receiveResult(get.intent, Activity.RESULT_CANCELED, null);
		Jobs.idle();
		assertFalse(Jobs.view(hand, "layoutdrawview").getBackground() instanceof BitmapDrawable);
		// Leaving a page that was never drawn on stores no row and writes no hb1.png.
		Jobs.click(hand, "BtnPrev");
		assertTrue(dao.list().isEmpty());
		assertFalse(new File(MainActivity.TMPDIR + "hb1.png").exists());

		line(draw, 20, 50, 200, 50);
		Thread.sleep(5);
		// Next with a drawing saves that page and opens a new one; the first Prev returns to the
		// saved page.
		Jobs.click(hand, "BtnNext");	// saved, and a new page
		Jobs.click(hand, "BtnPrev");
		Jobs.click(hand, "BtnPrev");	// nothing earlier: stays
		// Still the saved page, with its stroke at y 50, and still one row, so the second Prev
		// changed nothing.
		assertEquals("10", strokes(draw));
		assertEquals(1, dao.list().size());
	}

	@Test
	public void theEraserKeepsItsOwnWidthAndUndoStopsAtTheFirstStroke() {
		HandActivity hand = openHand();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(hand);
		DrawView draw = (DrawView) Jobs.view(hand, "drawview");
		// In eraser mode the width dialog stores its pick under mHandIntEracePen and leaves the
		// pen's key unset.
		Jobs.click(hand, "BtnErace");
		Jobs.click(hand, "BtnStroke");
		pick(4);
		assertEquals(4, sp.getInt("mHandIntEracePen", -1));
		assertFalse(sp.contains("mHandIntPen"));
		Jobs.click(hand, "BtnErace");	// back to the pen, width 6
		line(draw, 20, 50, 200, 50);
		// Width 6 spreads about 3 px each side of y 50, about y 47 to 53, so y 51 is black and y
		// 60 is empty.
		assertEquals(Color.BLACK, pixel(draw, 100, 51));
		assertEquals(0, Color.alpha(pixel(draw, 100, 60)));

		// The first undo removes the only stroke without any toast.
		Jobs.click(hand, "BtnUndo");
		assertEquals(0, Color.alpha(pixel(draw, 100, 50)));
		// getLatestToast is null only if nothing in this test has shown a toast yet.
		assertNull(ShadowToast.getLatestToast());
		// With no stroke left, undo shows the undoerrmsg toast instead.
		Jobs.click(hand, "BtnUndo");
		assertEquals(hand.getString(R.string.undoerrmsg), ShadowToast.getTextOfLatestToast());
	}

	// ---- page list ----

	@Test
	public void pageListShowsEveryPageNewestFirstAndOpensOne() throws Exception {
		HandActivity hand = openHand();
		DrawView draw = (DrawView) Jobs.view(hand, "drawview");
		// Page 1 gets a red background and a stroke at y 50 and is saved by BtnNew; page 2 gets a
		// stroke at y 150 and is saved when BtnList is tapped.
		background(hand, Color.RED);
		line(draw, 20, 50, 200, 50);
		Thread.sleep(5);
		Jobs.click(hand, "BtnNew");
		line(draw, 20, 150, 200, 150);
		Jobs.click(hand, "BtnList");
		HandListActivity list = (HandListActivity) Jobs.follow(hand);

		GridView grid = (GridView) Jobs.view(list, "ListGrid");
		assertEquals(2, grid.getAdapter().getCount());
		// Item 0 has backid 2: the newest page comes first, so page 1 is at position 1.
		assertEquals(2L, ((Hphoto) grid.getAdapter().getItem(0)).getBackid().longValue());
		// Builds the tile for page 1 straight from the adapter; its drawing is a non-empty bitmap
		// and its layout carries the red background.
		View tile = grid.getAdapter().getView(1, null, grid);
		ImageView drawing = (ImageView) tile.findViewById(R.id.imagePic);
		assertTrue(((BitmapDrawable) drawing.getDrawable()).getBitmap().getWidth() > 0);
		View layout = tile.findViewById(R.id.layoutdrawview);
		Bitmap back = ((BitmapDrawable) layout.getBackground()).getBitmap();
		assertEquals(Color.RED, back.getPixel(back.getWidth() / 2, back.getHeight() / 2));
		// The drawing's ImageView sits inside the layout that carries the background, so the
		// drawing shows over it.
		assertEquals(drawing.getParent(), layout);

		// Clicking the tile opens that page in the drawing screen, with its stroke at y 50 and a
		// bitmap background.
		grid.performItemClick(tile, 1, grid.getAdapter().getItemId(1));
		HandActivity opened = (HandActivity) Jobs.follow(list);
		assertEquals("10", strokes(Jobs.view(opened, "drawview")));
		assertTrue(Jobs.view(opened, "layoutdrawview").getBackground() instanceof BitmapDrawable);
	}

	// ---- helpers ----

	/** Picks a picture of one colour as the page's background. */
	private static void background(HandActivity hand, int color) throws Exception {
		// The same steps as picking a background by hand, with a square 400x400 picture of the
		// given colour.
		Jobs.click(hand, "BtnBackground");
		Jobs.click(hand, "BtnPicture");
		ShadowActivity.IntentForResult get = shadowOf(hand).getNextStartedActivityForResult();
		shadowOf(hand).receiveResult(get.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png(400, 400, color))));
		Jobs.idle();
	}

	/** Whether the view shows the strokes drawn at y 50 and y 150: "10" is the first alone. */
	private static String strokes(View v) {
		// Both test strokes run from x 20 to x 200, so x 100 lies on each; alpha above 0 means
		// something is drawn there, and "01" is the second stroke alone.
		return (Color.alpha(pixel(v, 100, 50)) > 0 ? "1" : "0") + (Color.alpha(pixel(v, 100, 150)) > 0 ? "1" : "0");
	}

	/** A picture of one colour, as a file the gallery would hand on. */
	private static File png(int w, int h, int color) throws Exception {
		// An ARGB_8888 bitmap filled with one colour; PNG is lossless, so the quality value 100
		// has no effect.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		// A new temp file each call; the test never deletes it.
		File f = File.createTempFile("pick", ".png");
		try (FileOutputStream os = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		return f;
	}

	private static HandActivity openHand() {
		// Each call launches a fresh top screen and follows the activity that BtnCamera starts, so
		// pages saved before stay in the table.
		TopActivity top = Jobs.launch();
		Jobs.click(top, "BtnCamera");
		return (HandActivity) Jobs.follow(top);
	}

	/** Taps an item of the grid in the showing dialog. */
	private static void pick(int position) {
		// Looks in the dialog now showing; getView builds the item view the click is made on, and
		// the position doubles as the item id.
		GridView grid = (GridView) Jobs.dialog().findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Jobs.idle();
	}

	private static void line(View v, float x1, float y1, float x2, float y2) {
		// DOWN at the start, four MOVE events at quarter steps 10 ms apart, then UP at the end at
		// 50 ms; line(v, 20, 50, 200, 50) moves through x 65, 110, 155 and 200.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
		Jobs.idle();
	}

	/** The colour the view draws at (x, y). */
	private static int pixel(View v, int x, int y) {
		// Bitmap.createBitmap throws on a zero width or height, so the view must already be laid
		// out; a new transparent bitmap makes any untouched spot read alpha 0.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	/** One digit per period row of a weekday column: 1 when its cell is shown. */
	private static String shown(Activity a, int column) {
		StringBuilder sb = new StringBuilder();
		// One digit per row of the static mJikanId table for the given column; the expected
		// strings in the tests have 11 digits.
		for (int ix = 0; ix < JikanEditActivity.mJikanId.length; ix++) {
			sb.append(a.findViewById(JikanEditActivity.mJikanId[ix][column]).getVisibility() == View.VISIBLE ? 1 : 0);
		}
		return sb.toString();
	}

	/** One digit per weekday column of period row 2. */
	private static String shownDays(Activity a) {
		StringBuilder sb = new StringBuilder();
		// Walks the columns of row 2 of mJikanId, the period-2 row, which has eight entries in the
		// expected strings.
		for (int jx = 0; jx < JikanEditActivity.mJikanId[2].length; jx++) {
			sb.append(a.findViewById(JikanEditActivity.mJikanId[2][jx]).getVisibility() == View.VISIBLE ? 1 : 0);
		}
		return sb.toString();
	}

	private static JikanEditActivity openTimetable() {
		// Each call launches a fresh top screen and follows the activity that BtnJikanwari starts.
		TopActivity top = Jobs.launch();
		Jobs.click(top, "BtnJikanwari");
		return (JikanEditActivity) Jobs.follow(top);
	}

	/** The text cell of a period row and a weekday column (1 = Sunday). */
	private static TextView cell(Activity a, int period, int column) {
		// mJikanId[period][column] is the container of the cell; the text itself is its child view
		// jkncell.
		return (TextView) a.findViewById(JikanEditActivity.mJikanId[period][column]).findViewById(R.id.jkncell);
	}

	private static void tap(View v) {
		// DOWN and UP at the same point: a move of 0 px, under any sensitivity threshold.
		swipe(v, 10, 10, 10, 10);
	}

	private static void swipe(View v, float x1, float y1, float x2, float y2) {
		// Only DOWN and UP, 50 ms apart, with no MOVE between them, so the distance seen is simply
		// x2 - x1 (and y2 - y1).
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
		Jobs.idle();
	}
}
