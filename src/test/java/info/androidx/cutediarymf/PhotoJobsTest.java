/*
 * Robolectric tests that drive the diary's photo screens end to end: adding a photo from a picked
 * picture, an outside camera app or the in-app camera, the day strip and its swipe viewer, the
 * photo detail and list screens, and the monthly photo book. Each test first seeds rows and image
 * files with photo(), then opens MainActivity through the launcher with openMain(), clicks views
 * by id name through Jobs, and feeds activity results back through deliver(), which runs main
 * through the same stop and resume steps a real outside app causes. Stored images are checked by
 * decoding their size and sampling pixel colours.
 */
package info.androidx.cutediarymf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Photo;
import info.androidx.cutediarymf.db.PhotoDao;
import info.androidx.cutediarymf.util.UtilString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Photo jobs: add a photo, the day strip and its viewer, the photo list and detail, the photo book, the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {

	/**
	 * Launcher activity, created once per test by top(); launching it is what sets
	 * MainActivity.APPDIR, so it must exist before any photo file path is built.
	 */
	private TopActivity top;
	/**
	 * Set by openMain(); deliver() needs it to run main through its lifecycle around a result.
	 */
	private ActivityController<MainActivity> mainCtl;
	private MainActivity main;
	private final String today = day(0);
	/**
	 * Next backid for photo(); starting at 500 and counting up gives each seeded photo its own
	 * file name under APPDIR.
	 */
	private int backid = 500;

	// ---- jobs ----

	@Test
	public void pictureAddsThePhotoOfTheDay() throws Exception {
		// The older photo is at 00:00, so it sorts ahead of the added one and the strip must show
		// it first.
		Photo old = photo(today, "00:00", "old", 1, 600, 400);
		openMain(false);
		Jobs.click(main, "BtnAdd");
		Jobs.click(main, "BtnPicture");
		// Taking the recorded request both checks it and hands deliver() the exact intent main
		// expects back.
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		assertEquals(9, pick.requestCode);

		Uri uri = contentImage(640, 480);
		// The picker answers with a content Uri only; contentImage() makes the resolver able to
		// open it.
		deliver(pick, Activity.RESULT_OK, new Intent().setData(uri));

		Photo added = newest();
		assertEquals(today, added.getHiduke());
		assertEquals(1, added.getIdpet().intValue());
		assertEquals("640x480", size(appFile(added)));
		// Two photos now: the old one at position 0 and the new one selected at position 1.
		assertStripShowsSelected(old, added);
	}

	@Test
	public void photoFromTheCameraAppAddsThePhotoOfTheDay() throws Exception {
		Photo old = photo(today, "00:00", "old", 1, 600, 400);
		// With the outside camera setting on, BtnPhoto asks another app for the picture (request
		// 10) instead of opening CameraActivity (request 8, see the next test).
		openMain(true);
		Jobs.click(main, "BtnAdd");
		Jobs.click(main, "BtnPhoto");
		ShadowActivity.IntentForResult take = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
		assertEquals(10, take.requestCode);
		Uri out = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content://info.androidx.cutediarymf.fileprovider/work/ini.jpg", out.toString());

		// The camera app writes its picture through the FileProvider Uri and returns no data.
		OutputStream os = main.getContentResolver().openOutputStream(out);
		os.write(jpegBytes(800, 600, Color.GREEN));
		os.close();
		deliver(take, Activity.RESULT_OK, null);

		Photo added = newest();
		assertEquals(today, added.getHiduke());
		assertEquals("800x600", size(appFile(added)));
		assertStripShowsSelected(old, added);
	}

	@Test
	public void photoFromTheInAppCameraAddsThePhotoOfTheDay() throws Exception {
		// With the outside camera setting off, BtnPhoto starts the app's own CameraActivity.
		openMain(false);
		Jobs.click(main, "BtnAdd");
		Jobs.click(main, "BtnPhoto");
		ShadowActivity.IntentForResult take = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(8, take.requestCode);
		assertEquals(CameraActivity.class.getName(), take.intent.getComponent().getClassName());

		// The permission is granted before the activity is built so that its setup finds CAMERA
		// allowed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, take.intent).setup().get();
		Jobs.click(camera, "BtnShutter");
		File ini = new File(MainActivity.APPDIR + "ini.jpg");
		assertTrue(ini.exists());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		assertTrue(camera.isFinishing());

		// Robolectric's camera hands over an empty JPEG; a device camera's picture is put there instead.
		writeJpeg(ini, 800, 600, Color.BLUE);
		deliver(take, Activity.RESULT_OK, null);

		Photo added = newest();
		assertEquals(today, added.getHiduke());
		// a portrait screen turns the sensor's landscape picture upright
		assertEquals("600x800", size(appFile(added)));
		// After the import the work file ini.jpg is removed, so a later shot cannot pick up this
		// picture again.
		assertFalse(ini.exists());
		Gallery strip = strip();
		assertEquals(View.VISIBLE, strip.getVisibility());
		// No photo was seeded in this test, so the added one is the only entry.
		assertEquals(1, strip.getAdapter().getCount());
	}

	@Test
	public void photoViewerSwipesSharesRotatesAndOpensEditAndList() throws Exception {
		photo(today, "01:00", "first", 1, 600, 400);
		Photo second = photo(today, "02:00", "second", 1, 600, 400);
		openMain(false);
		// Opening position 0 shows the 01:00 photo, whose comment is "first".
		openViewer(0);
		assertEquals("first", text("TextviewMsg"));

		// Moving from x 300 to 100 is a left swipe of 200, past the threshold, so the viewer steps
		// to the next photo.
		swipe(300, 100);
		assertEquals("second", text("TextviewMsg"));

		Jobs.click(main, "BtnShare");
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.parse("content://info.androidx.cutediarymf.fileprovider/work/share.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
		// Sharing writes a copy of the shown photo into the files dir's work folder and sends it
		// through the FileProvider Uri; the copy keeps the 600x400 size.
		assertEquals("600x400", size(new File(main.getFilesDir(), "work/share.jpg")));

		// left half red, right half blue: turned left, red is at the bottom
		Jobs.click(main, "BtnRotationL");
		Bitmap left = BitmapFactory.decodeFile(appFile(second).getPath());
		// A 600x400 image turned a quarter becomes 400 wide and 600 tall; the point (200, 550)
		// lies near the bottom.
		assertEquals(400, left.getWidth());
		assertEquals(Color.RED, dominant(left.getPixel(200, 550)));
		Jobs.click(main, "BtnRotationR");
		assertEquals("600x400", size(appFile(second)));
		// Turning right undoes the left turn, so the red half is back on the left, where x 50
		// falls.
		assertEquals(Color.RED, dominant(BitmapFactory.decodeFile(appFile(second).getPath()).getPixel(50, 200)));

		Jobs.click(main, "BtnEdit");
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(PhotoDetailActivity.class.getName(), edit.getComponent().getClassName());
		// The edit intent carries the Photo object itself under KEY_ROWID; comparing row ids
		// proves it is the photo shown, the second one.
		assertEquals(second.getRowid(), ((Photo) edit.getSerializableExtra("KEY_ROWID")).getRowid());

		// The viewer is opened again before BtnList is pressed, and the list screen is asked for
		// today's date.
		openViewer(0);
		Jobs.click(main, "BtnList");
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(BookListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(today, list.getStringExtra("KEY_HIDUKE"));
	}

	@Test
	public void photoDetailShowsThePhotoAndSavesItsComment() throws Exception {
		Photo p = photo(today, "09:30", "", 1, 600, 400);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class).putExtra("KEY_ROWID", p);
		PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, i).setup().get();
		// The header joins the date and time with one space, e.g. today plus " 09:30".
		assertEquals(today + " 09:30", ((TextView) detail.findViewById(R.id.txtHiduke)).getText().toString());
		Bitmap shown = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.imagePhoto)).getDrawable()).getBitmap();
		// The 600 wide file is shown 300 wide, half its width.
		assertEquals(300, shown.getWidth());

		((EditText) detail.findViewById(R.id.EditTextContent)).setText("at the park");
		Jobs.click(detail, "BtnRegist");
		// A fresh DAO load proves the comment reached the database, not only the screen.
		assertEquals("at the park", new PhotoDao(detail).load(p.getRowid()).getContent());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void photoListShowsTheDayAndReloadsOnReturn() throws Exception {
		Photo p = photo(today, "10:00", "walk", 1, 600, 400);
		// A photo of tomorrow; the list for today must leave it out, hence the count of 1 below.
		photo(day(1), "10:00", "other day", 1, 600, 400);
		// Started as MainActivity's newClickListener starts it (no view of main.xml carries that listener).
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PhotoListActivity.class).putExtra("KEY_HIDUKE", today);
		ActivityController<PhotoListActivity> ctl = Robolectric.buildActivity(PhotoListActivity.class, i).setup();
		PhotoListActivity list = ctl.get();
		// Idling lets queued work on the main looper finish so the rows are laid out before
		// getChildAt is used.
		Jobs.idle();
		ListView lv = list.listView;
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getChildAt(0);
		assertEquals("walk", ((TextView) row.findViewById(R.id.txtContent)).getText().toString());

		// Clicking the date text of a row opens the detail screen for that row's photo.
		row.findViewById(R.id.txtHiduke).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(p.getRowid(), ((Photo) detail.getSerializableExtra("KEY_ROWID")).getRowid());

		// The row's own share button uses the same work/share.jpg Uri as the viewer.
		row.findViewById(R.id.BtnShare).performClick();
		Intent share = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.parse("content://info.androidx.cutediarymf.fileprovider/work/share.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));

		// the comment is changed on the detail screen, then the list comes back
		p.setContent("walk in the rain");
		new PhotoDao(list).save(p);
		// The saved change is only shown if the list reads the database again when it comes back
		// into view.
		ctl.pause().stop().restart().resume();
		Jobs.idle();
		assertEquals("walk in the rain",
				((TextView) lv.getChildAt(0).findViewById(R.id.txtContent)).getText().toString());
	}

	@Test
	public void photoBookShowsTheMonthAndOpensDetailAndBookView() throws Exception {
		photo(today, "08:00", "this month", 1, 600, 400);
		// Same month but pet 2, so the book for pet 1 leaves it out; with the next-month photo
		// also excluded the grid holds 1 item.
		photo(today, "08:00", "other pet", 2, 600, 400);
		Photo next = photo(nextMonth(), "08:00", "next month", 1, 600, 400);
		openMain(false);
		Jobs.click(main, "BtnAddP");
		Activity book = Jobs.follow(main);
		AdapterView<?> grid = (AdapterView<?>) book.findViewById(R.id.ListGrid);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("this month", ((Photo) grid.getAdapter().getItem(0)).getContent());

		// BtnNextDay moves the book one month forward, where only the next-month photo lives.
		Jobs.click(book, "BtnNextDay");
		grid = (AdapterView<?>) book.findViewById(R.id.ListGrid);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent detail = shadowOf(book).getNextStartedActivity();
		assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(next.getRowid(), ((Photo) detail.getSerializableExtra("KEY_ROWID")).getRowid());

		Jobs.click(book, "BtnList");
		// Peek leaves the intent queued so Jobs.follow can still start it below.
		Intent view = shadowOf(book).peekNextStartedActivity();
		// Only the first seven characters of the dates are compared, so the day part may differ.
		assertEquals(nextMonth().substring(0, 7), view.getStringExtra("KEY_HIDUKE").substring(0, 7));
		Activity bookView = Jobs.follow(book);
		// The book view pages through the month's photos one at a time; one photo gives "1 / 1".
		assertEquals("1 / 1", ((TextView) bookView.findViewById(R.id.txtPage)).getText().toString());
		assertEquals("next month", ((TextView) bookView.findViewById(R.id.txtContent)).getText().toString());
	}

	// ---- rules and error paths ----

	@Test
	public void pictureResultRules() throws Exception {
		openMain(false);
		Jobs.click(main, "BtnAdd");
		Jobs.click(main, "BtnPicture");
		// A cancelled pick must not add a row.
		deliver(shadowOf(main).getNextStartedActivityForResult(), Activity.RESULT_CANCELED, null);
		assertEquals(0, new PhotoDao(main).list().size());

		// 1200x900 read at half size is 600x450 = 270000 pixels, not below 250000: kept at half size
		Jobs.click(main, "BtnAdd");
		Jobs.click(main, "BtnPicture");
		deliver(shadowOf(main).getNextStartedActivityForResult(), Activity.RESULT_OK,
				new Intent().setData(contentImage(1200, 900)));
		assertEquals("600x450", size(appFile(newest())));
	}

	@Test
	public void cameraAppResultRules() throws Exception {
		openMain(true);
		// an ini.jpg whose EXIF says "turn 90" is saved turned
		File ini = new File(main.getFilesDir() + "/work/ini.jpg");
		writeJpeg(ini, 800, 600, Color.GREEN);
		ExifInterface exif = new ExifInterface(ini.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		Jobs.click(main, "BtnAdd");
		Jobs.click(main, "BtnPhoto");
		deliver(shadowOf(main).getNextStartedActivityForResult(), Activity.RESULT_OK, null);
		// The EXIF turn of 90 swaps width and height: 800x600 is stored as 600x800.
		assertEquals("600x800", size(appFile(newest())));

		// a camera app that answers with a file Uri: that file is read, not ini.jpg
		File own = File.createTempFile("cam", ".jpg");
		writeJpeg(own, 320, 240, Color.RED);
		Jobs.click(main, "BtnAdd");
		Jobs.click(main, "BtnPhoto");
		deliver(shadowOf(main).getNextStartedActivityForResult(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(own)));
		// The answered Uri is read, so the stored size is that file's 320x240 rather than any
		// ini.jpg.
		assertEquals("320x240", size(appFile(newest())));
	}

	@Test
	public void dayStripAndViewerRules() throws Exception {
		photo(today, "01:00", "first", 1, 600, 400);
		photo(today, "02:00", "second", 1, 600, 400);
		photo(today, "03:00", "other pet", 2, 600, 400);
		Photo lost = photo(today, "04:00", "file lost", 1, 600, 400);
		// The row stays in the database while its image is gone, which tests that the strip checks
		// the file.
		assertTrue(appFile(lost).delete());
		openMain(false);
		// only the current pet's photos whose files exist
		assertEquals(2, strip().getAdapter().getCount());

		// Position 1 is the 02:00 photo, the last of the two shown.
		openViewer(1);
		assertEquals("second", text("TextviewMsg"));
		// a move shorter than the threshold (25 by default) changes nothing
		swipe(300, 280);
		assertEquals("second", text("TextviewMsg"));
		// a left swipe on the last photo wraps to the first; a right swipe there wraps to the last
		swipe(300, 100);
		assertEquals("first", text("TextviewMsg"));
		swipe(100, 300);
		assertEquals("second", text("TextviewMsg"));
	}

	// ---- helpers ----

	/** The launcher screen; it also settles MainActivity.APPDIR, where the photo files go. */
	private TopActivity top() {
		// Launched lazily and kept, so photo() and openMain() share one launcher per test.
		if (top == null) {
			top = Jobs.launch();
		}
		return top;
	}

	private void openMain(boolean normalCamera) {
		// The preference is written with commit, which saves it synchronously, before MainActivity
		// is built, so main reads the chosen camera mode in setup.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("nomalcamera_key", normalCamera).commit();
		TopActivity top = top();
		Jobs.click(top, "BtnCalendar");
		// MainActivity is built from the intent the calendar button started, so it gets the same
		// extras the launcher sends.
		mainCtl = Robolectric.buildActivity(MainActivity.class, shadowOf(top).getNextStartedActivity()).setup();
		main = mainCtl.get();
		// Idling lets the strip's adapter fill before tests count its items.
		Jobs.idle();
	}

	/** The picked app answers: main is stopped while it runs, gets the result, and resumes. */
	private void deliver(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
		// Restart before receiveResult mirrors the order Android uses when returning from another
		// activity; resume comes after the result.
		mainCtl.pause().stop().restart();
		shadowOf(main).receiveResult(request.intent, resultCode, data);
		mainCtl.resume();
		Jobs.idle();
	}

	private void assertStripShowsSelected(Photo old, Photo added) {
		Gallery strip = strip();
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(2, strip.getAdapter().getCount());
		assertEquals(old.getRowid(), ((Photo) strip.getAdapter().getItem(0)).getRowid());
		// The newly added photo, not the first one, is the selected item.
		assertEquals(1, strip.getSelectedItemPosition());
		assertEquals(added.getRowid(), ((Photo) strip.getSelectedItem()).getRowid());
	}

	private Gallery strip() {
		return (Gallery) main.findViewById(R.id.gallery1);
	}

	private void openViewer(int position) {
		Gallery strip = strip();
		// A real item view is built for the click, and the position doubles as the id.
		strip.performItemClick(strip.getAdapter().getView(position, null, strip), position, position);
		Jobs.idle();
		// The viewer is a dialog; a null here means the click opened nothing.
		assertNotNull(Jobs.dialog());
	}

	private void swipe(float fromX, float toX) {
		View picture = Jobs.view(main, "imageviewPictured");
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same height, 100 ms apart, with no move events between them;
		// only the horizontal distance makes it a swipe.
		picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
		Jobs.idle();
	}

	private String text(String idName) {
		return ((TextView) Jobs.view(main, idName)).getText().toString();
	}

	/** A photo row of the app with its image file, left half red and right half blue. */
	private Photo photo(String hiduke, String jikana, String content, int pet, int w, int h) throws Exception {
		// top() runs first so APPDIR is set before appFile() builds the path.
		top();
		Photo p = new Photo();
		p.setHiduke(hiduke);
		p.setJikana(jikana);
		p.setContent(content);
		p.setIdpet(pet);
		p.setBackid((long) backid++);
		// The saved Photo is used from here on because it carries the row id the database gave it.
		p = new PhotoDao(RuntimeEnvironment.getApplication()).save(p);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		// The left half is painted red over the blue fill, so colour tests can tell a turned image
		// by where red lies.
		c.drawRect(0, 0, w / 2, h, red);
		File f = appFile(p);
		// The folder is created in case APPDIR does not exist yet.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return p;
	}

	private Photo newest() {
		// Sorted by id descending, the first row is the last one inserted; with no rows get(0)
		// throws.
		List<Photo> all = new PhotoDao(RuntimeEnvironment.getApplication()).list(null, null, "_id desc");
		return all.get(0);
	}

	private static File appFile(Photo p) {
		// Each photo's image lives in APPDIR under its backid, e.g. backid 500 gives 500.jpg.
		return new File(MainActivity.APPDIR + p.getBackid() + ".jpg");
	}

	private Uri contentImage(int w, int h) throws Exception {
		final File f = File.createTempFile("pick", ".jpg");
		writeJpeg(f, w, h, Color.YELLOW);
		// The Uri looks like a media store image; its last segment comes from the temp file name.
		Uri uri = Uri.parse("content://media/external/images/media/" + f.getName().hashCode());
		// The supplier opens a new stream on every read, so the app can open the Uri more than
		// once.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
			try {
				return new FileInputStream(f);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return uri;
	}

	private static byte[] jpegBytes(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// One solid colour fills the whole image; JPEG quality 90.
		new Canvas(b).drawColor(color);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private static void writeJpeg(File f, int w, int h, int color) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(jpegBytes(w, h, color));
		out.close();
	}

	private static String size(File f) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Only the header is decoded, which is enough for the size and skips building pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		return o.outWidth + "x" + o.outHeight;
	}

	/** RED or BLUE, whichever channel leads in the pixel. */
	private static int dominant(int pixel) {
		// Green is ignored; when red equals blue the answer is BLUE.
		return Color.red(pixel) > Color.blue(pixel) ? Color.RED : Color.BLUE;
	}

	private static String day(int plusDays) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plusDays);
		// Calendar months start at 0, so 1 is added before formatting.
		return UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	private static String nextMonth() {
		Calendar c = Calendar.getInstance();
		// Day 1 is set before the month is added, and the result is always the first of the next
		// month; in December it rolls into January of the next year.
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, 1);
		return UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
	}
}
