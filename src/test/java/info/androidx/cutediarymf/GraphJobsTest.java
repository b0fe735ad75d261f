package info.androidx.cutediarymf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.db.Sports;
import info.androidx.cutediarymf.db.SportsDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.RecodeDateTime;
import info.androidx.cutediarymf.util.UtilString;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The graph jobs: the chooser of MainActivity, GraphActivity with graph.html, Graph2Activity. */
@RunWith(RobolectricTestRunner.class)
public class GraphJobsTest {

	@Test
	public void chooserListsMeasuresAndSportsAndOpensGraphWithKindAndName() {
		// The sports row's nocode of 7 is expected back as the KEY_SYUBETU extra of the graph
		// intent.
		sports(7, "Run", "Distance", "km", "", "");
		MainActivity main = main();
		Jobs.click(main, "BtnGraph");
		GridView grid = (GridView) Jobs.view(main, "gridview");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			names.add(((Sports) grid.getItemAtPosition(i)).getName());
		}
		// The five built-in measures come first, in fixed order, followed by the sports rows.
		assertEquals("[" + str(R.string.sleephour) + ", " + str(R.string.weight) + ", " + str(R.string.taion) + ", "
				+ str(R.string.ketuatu) + ", " + str(R.string.myaku) + ", Run]", names.toString());

		Activity g = pick(main, "Run");
		assertTrue(g instanceof GraphActivity);
		Intent i = g.getIntent();
		assertEquals(7, i.getIntExtra(GraphActivity.KEY_SYUBETU, 0));
		assertEquals("Run", i.getStringExtra(GraphActivity.KEY_NAME));
		// KEY_HIDUKE carries today's date, since day(0, today's DATE) is today.
		assertEquals(date(0, Calendar.getInstance().get(Calendar.DATE)), i.getStringExtra(GraphActivity.KEY_HIDUKE));
		// Picking an item must leave no dialog showing.
		assertNull(Jobs.dialog());
	}

	@Test
	public void withTheNewGraphOnASportsItemStillOpensGraphActivity() {
		newGraph();
		sports(7, "Run", "Distance", "km", "", "");
		todo(7, date(0, 1), "3", "");
		GraphActivity g = (GraphActivity) pick(main(), "Run");
		// Each point is written as day, value and label, so the single reading of 3 on day 1
		// becomes [1,3,'3'].
		assertEquals("[[1,3,'3']]", bridge(g).getData());
	}

	@Test
	public void graphActivityHandsTheMonthsWeightsToGraphHtml() throws Exception {
		// Seeds two readings this month and one last month. weight1 and weight2 become two series,
		// and the empty weight2 on day 2 and last month's row are left out.
		Dayevent d = weight(date(0, 1), "60", "59.5");
		d.setBodyfatper("20");
		new DayeventDao(RuntimeEnvironment.getApplication()).save(d);
		weight(date(0, 2), "61", "");
		weight(date(1, 1), "70", "");
		GraphActivity g = (GraphActivity) pick(main(), str(R.string.weight));

		GraphActivity.GraphObj o = bridge(g);
		assertEquals("[[1,60,'60'],[2,61,'61']],[[1,59.5,'59.5']]", o.getData());
		// The first label carries the month as M/01, and later labels only the day, e.g.
		// '3/01','02' in March.
		assertEquals("['" + (month(0) + 1) + "/01','02']", o.getLabel());
		assertEquals(str(R.string.weight) + " " + str(R.string.asa), o.getLabel1());
		assertEquals(str(R.string.weight) + " " + str(R.string.ban), o.getLabel2());
		assertEquals("", o.getDataEmpty());
		assertEquals("file:///android_asset/graph.html", shadowOf(webView(g)).getLastLoadedUrl());
		assertEquals(monthTitle(0), text(g, "txtmonth"));

		// every getter graph.html calls is open to the page at targetSdkVersion 23
		InputStream in = g.getAssets().open("graph.html");
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// Every bridge('name') call in the page must name a public no-argument getter marked
		// @JavascriptInterface; otherwise getMethod throws or the assert fails. Requiring at least
		// nine calls keeps a page with no matches from passing.
		Matcher m = Pattern.compile("bridge\\('(\\w+)'\\)").matcher(page);
		int calls = 0;
		while (m.find()) {
			calls++;
			assertTrue(m.group(1), o.getClass().getMethod(m.group(1)).isAnnotationPresent(JavascriptInterface.class));
		}
		assertTrue(calls >= 9);

		// BtnChange turns the weight graph into the body fat graph
		Jobs.click(g, "BtnChange");
		// After BtnChange, the bodyfatper of 20 on day 1 is the only series.
		assertEquals("[[1,20,'20']]", bridge(g).getData());
		assertEquals(str(R.string.taisibo) + " " + str(R.string.asa), bridge(g).getLabel1());
	}

	@Test
	public void sportsItemWithCounters1And3SwitchesBetweenThem() {
		sports(7, "Run", "Distance", "km", "Laps", "");
		// The two readings on day 1 are summed for counter 1 (3+2=5), while for counter 3 only the
		// non-empty kazu3 of 10 counts. The idbunrui 8 row matches no chooser item and is left
		// out.
		todo(7, date(0, 1), "3", "10");
		todo(7, date(0, 1), "2", "");
		todo(7, date(0, 2), "4", "12");
		todo(8, date(0, 2), "9", "9");
		GraphActivity g = (GraphActivity) pick(main(), "Run");

		assertEquals(View.VISIBLE, Jobs.view(g, "BtnChange").getVisibility());
		assertEquals("[[1,5,'5'],[2,4,'4']]", bridge(g).getData());
		// The label is koumoku with tani in brackets. koumoku3 has an empty tani3, so it gets no
		// brackets.
		assertEquals(" Distance(km)", bridge(g).getLabel1());
		assertEquals(monthTitle(0) + " Run", text(g, "txtmonth"));

		Jobs.click(g, "BtnChange");
		assertEquals("[[1,10,'10'],[2,12,'12']]", bridge(g).getData());
		assertEquals(" Laps", bridge(g).getLabel1());

		Jobs.click(g, "BtnChange");
		// A second BtnChange goes back to counter 1.
		assertEquals(" Distance(km)", bridge(g).getLabel1());
	}

	@Test
	public void aPeriodWithoutReadingsOfThisPetHandsNoDataToThePage() {
		// Only pet 2 has a reading, so pet 1's graph is empty. getDataEmpty is "Y", and the page
		// gets a single placeholder point on day 1 labelled NO DATA.
		Dayevent other = new Dayevent();
		other.setIdpet(2);
		other.setHiduke(date(0, 1));
		other.setSleepingtime("7");
		new DayeventDao(RuntimeEnvironment.getApplication()).save(other);
		GraphActivity g = (GraphActivity) pick(main(), str(R.string.sleephour));

		assertEquals(View.GONE, Jobs.view(g, "BtnChange").getVisibility());
		GraphActivity.GraphObj o = bridge(g);
		assertEquals("Y", o.getDataEmpty());
		assertEquals("[[1,0,'NO DATA']]", o.getData());
		assertEquals("['" + (month(0) + 1) + "/01']", o.getLabel());
	}

	@Test
	public void prevNextSwipesAndSpanMoveTheGraphPeriod() {
		weight(date(0, 1), "60", "");
		weight(date(2, 1), "58", "");
		GraphActivity g = (GraphActivity) pick(main(), str(R.string.weight));

		// BtnNextDay moves one month forward and BtnPrevDay one month back, so next, prev, prev
		// lands one month before this one.
		Jobs.click(g, "BtnNextDay");
		assertEquals(monthTitle(-1), text(g, "txtmonth"));
		Jobs.click(g, "BtnPrevDay");
		Jobs.click(g, "BtnPrevDay");
		assertEquals(monthTitle(1), text(g, "txtmonth"));
		// a swipe to the left shows the next month, one to the right the previous one
		swipe(webView(g), 280, 30);
		assertEquals(monthTitle(0), text(g, "txtmonth"));
		swipe(webView(g), 30, 280);
		assertEquals(monthTitle(1), text(g, "txtmonth"));
		swipe(webView(g), 280, 30);
		assertEquals("[[1,60,'60']]", bridge(g).getData());

		// BtnChangeMonth cycles the span through 3 months, 6, 12, the week ending today, and back
		// to a single month. A multi-month title shows the first and last month numbers.
		Jobs.click(g, "BtnChangeMonth");
		assertEquals((month(2) + 1) + " - " + (month(0) + 1), text(g, "txtmonth"));
		// The 3-month span holds both readings, numbered in date order: the one from two months
		// back (58) comes first.
		assertEquals("[[1,58,'58'],[2,60,'60']]", bridge(g).getData());
		Jobs.click(g, "BtnChangeMonth");
		assertEquals((month(5) + 1) + " - " + (month(0) + 1), text(g, "txtmonth"));
		Jobs.click(g, "BtnChangeMonth");
		assertEquals((month(11) + 1) + " - " + (month(0) + 1), text(g, "txtmonth"));
		Jobs.click(g, "BtnChangeMonth");
		Calendar weekStart = Calendar.getInstance();
		weekStart.add(Calendar.DATE, -6);
		String today = UtilString.dateformat(year(0), month(0) + 1, Calendar.getInstance().get(Calendar.DATE));
		String start = UtilString.dateformat(weekStart.get(Calendar.YEAR), weekStart.get(Calendar.MONTH) + 1,
				weekStart.get(Calendar.DATE));
		// substring(5) keeps what follows the first five characters of each formatted date, which
		// is the part the week title shows.
		assertEquals(start.substring(5) + " - " + today.substring(5), text(g, "txtmonth"));
		Jobs.click(g, "BtnChangeMonth");
		assertEquals(monthTitle(0), text(g, "txtmonth"));
	}

	@Test
	public void mailMenuSharesAPictureOfTheGraph() {
		weight(date(0, 1), "60", "");
		GraphActivity g = (GraphActivity) pick(main(), str(R.string.weight));
		// The file is deleted first, so a non-empty file afterwards shows that the menu wrote it.
		new File(MainActivity.SCREENFILE).delete();

		shadowOf(g).clickMenuItem(Menu.FIRST);
		Jobs.idle();
		assertTrue(new File(MainActivity.SCREENFILE).length() > 0);
		Intent send = shadowOf(g).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared stream is a file Uri pointing at the same SCREENFILE path.
		assertEquals(Uri.parse("file://" + MainActivity.SCREENFILE), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void graph2DrawsTheMeasureByMonthSpanAndFit() {
		newGraph();
		weight(date(0, 1), "60", "");
		weight(date(1, 1), "50", "");
		Graph2Activity g = (Graph2Activity) pick(main(), str(R.string.weight));
		// With newGraph set, weight opens Graph2Activity, passing GRAPH_WEIGHT as KEY_SYUBETU.
		assertEquals(GraphActivity.GRAPH_WEIGHT, g.getIntent().getIntExtra(Graph2Activity.KEY_SYUBETU, 0));

		// graph2Title formats in Locale.US, whereas monthTitle uses the default locale; each
		// matches the screen it checks.
		assertEquals(graph2Title(0), text(g, "TxtTitle"));
		// The subtitle shows the mean of the month's readings: 60 for the single reading.
		assertEquals(str(R.string.weight) + " " + str(R.string.heikin) + ":60", text(g, "TxtSubTitle"));
		View scale = Jobs.view(g, "div_view");
		// div_view is painted into Drawn so that its scale labels can be searched for 60.
		Drawn drawn = new Drawn(scale);
		scale.draw(drawn);
		assertTrue(drawn.texts.toString(), drawn.texts.contains("60"));
		// BtnPrevDay shows the month before, whose only reading is 50.
		Jobs.click(g, "BtnPrevDay");
		assertEquals(graph2Title(1), text(g, "TxtTitle"));
		assertEquals(str(R.string.weight) + " " + str(R.string.heikin) + ":50", text(g, "TxtSubTitle"));
		Jobs.click(g, "BtnNextDay");
		assertEquals(graph2Title(0), text(g, "TxtTitle"));

		Jobs.click(g, "BtnChangeMonth");
		assertEquals((month(2) + 1) + " - " + (month(0) + 1), text(g, "TxtTitle"));
		float average = graphView(g).getHeikin();
		// Across three months, an average strictly between 50 and 60 shows that both readings
		// count.
		assertTrue(String.valueOf(average), average > 50 && average < 60);

		// px is the display width minus the scale's width. In the 3-month span the graph is three
		// times px wide, and BtnFit narrows it to a single px.
		int px = g.getWindowManager().getDefaultDisplay().getWidth() - scale.getLayoutParams().width;
		assertEquals(3 * px, graphView(g).getLayoutParams().width);
		Jobs.click(g, "BtnFit");
		assertEquals(px, graphView(g).getLayoutParams().width);
	}

	@Test
	public void tappingAPointOfGraph2ShowsItAndItsDetail() {
		newGraph();
		Dayevent d = weight(date(0, 1), "60", "");
		Graph2Activity g = (Graph2Activity) pick(main(), str(R.string.weight));
		GraphView gv = graphView(g);
		// A laid-out height is needed, because Drawn sizes its bitmap from the view.
		assertTrue(gv.getHeight() > 0);
		Drawn drawn = new Drawn(gv);
		gv.draw(drawn);
		// the slim grid lines are grey like the others
		int gray = g.getResources().getColor(R.color.graytext);
		assertTrue(drawn.slimLineColors.size() > 0);
		for (int color : drawn.slimLineColors) {
			assertEquals(gray, color);
		}

		// the ring of the stored reading
		float[] ring = drawn.rings.get(0);
		tap(gv, ring[0], ring[1]);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup instanceof info.androidx.cutediarymf.PopupWindow);
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		// The popup text is the date, a line separator, and the value formatted as a float, 60.0.
		assertEquals(date(0, 1) + System.getProperty("line.separator") + "60.0",
				((TextView) content.findViewById(R.id.TextviewMemo)).getText().toString());

		// btnSyosai replaces the popup with a PopupWindowSyosai and dismisses the first one.
		content.findViewById(R.id.btnSyosai).performClick();
		Jobs.idle();
		PopupWindow detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(detail instanceof PopupWindowSyosai);
		assertTrue(detail.isShowing());
		assertFalse(popup.isShowing());
		assertEquals(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(d.getHiduke(), Calendar.getInstance()).getTimeInMillis()),
				((TextView) detail.getContentView().findViewById(R.id.TextviewMemoa)).getText().toString());
	}

	/** A canvas that keeps the texts, the stored-reading rings and the colours of the slim (0.2) lines. */
	static class Drawn extends Canvas {
		final List<String> texts = new ArrayList<String>();
		final List<float[]> rings = new ArrayList<float[]>();
		final List<Integer> slimLineColors = new ArrayList<Integer>();

		Drawn(View v) {
			// The bitmap takes the view's current size, and createBitmap throws if the width or
			// height is 0, so the view must be laid out first.
			super(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			// Every override still calls super, so the bitmap receives the same drawing as a real
			// canvas would.
			super.drawText(text, x, y, paint);
		}

		@Override
		public void drawCircle(float cx, float cy, float radius, Paint paint) {
			// Only circles whose radius is exactly 6 are recorded, compared as floats without
			// tolerance.
			if (radius == 6) {
				rings.add(new float[] { cx, cy });
			}
			super.drawCircle(cx, cy, radius, paint);
		}

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			// Only lines whose stroke width is exactly 0.2f count as slim.
			if (paint.getStrokeWidth() == 0.2f) {
				slimLineColors.add(paint.getColor());
			}
			super.drawLine(startX, startY, stopX, stopY, paint);
		}
	}

	private static MainActivity main() {
		// Opens TopActivity, taps BtnCalendar, and follows into the MainActivity that it starts.
		TopActivity top = Jobs.launch();
		Jobs.click(top, "BtnCalendar");
		return (MainActivity) Jobs.follow(top);
	}

	/** Taps BtnGraph and the chooser's entry of that name; the graph screen it starts. */
	private static Activity pick(MainActivity main, String name) {
		Jobs.click(main, "BtnGraph");
		GridView grid = (GridView) Jobs.view(main, "gridview");
		for (int i = 0; i < grid.getCount(); i++) {
			if (((Sports) grid.getItemAtPosition(i)).getName().equals(name)) {
				// Passes an item view built by the adapter and the adapter's item id, so a
				// listener that reads either gets real values.
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, grid.getItemIdAtPosition(i));
				Jobs.idle();
				return Jobs.follow(main);
			}
		}
		throw new AssertionError("no " + name + " in the chooser");
	}

	private static void newGraph() {
		// commit writes synchronously, so the screen started next already sees newgraph_key.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("newgraph_key", true).commit();
	}

	private static WebView webView(Activity g) {
		return (WebView) Jobs.view(g, "web_view");
	}

	private static GraphActivity.GraphObj bridge(Activity g) {
		// Robolectric's WebView shadow keeps the objects added with addJavascriptInterface. The
		// one named graph is the bridge that graph.html reads.
		GraphActivity.GraphObj o = (GraphActivity.GraphObj) shadowOf(webView(g)).getJavascriptInterface("graph");
		assertNotNull(o);
		return o;
	}

	private static GraphView graphView(Activity g) {
		// The GraphView is the first child of the graph_view container.
		return (GraphView) ((ViewGroup) Jobs.view(g, "graph_view")).getChildAt(0);
	}

	private static String text(Activity a, String id) {
		return ((TextView) Jobs.view(a, id)).getText().toString();
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The month monthsBack months before this one (negative: after). */
	private static Calendar monthCal(int monthsBack) {
		Calendar c = Calendar.getInstance();
		// Fixing the day at 1 leaves only year and month to matter, so monthsBack 1 in January
		// gives December of the year before.
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, -monthsBack);
		return c;
	}

	private static int month(int monthsBack) {
		return monthCal(monthsBack).get(Calendar.MONTH);
	}

	private static int year(int monthsBack) {
		return monthCal(monthsBack).get(Calendar.YEAR);
	}

	private static String date(int monthsBack, int day) {
		return UtilString.dateformat(year(monthsBack), month(monthsBack) + 1, day);
	}

	private static String monthTitle(int monthsBack) {
		// MMMMM gives the full month name in the default locale.
		return new SimpleDateFormat("MMMMM yyyy").format(monthCal(monthsBack).getTime());
	}

	private static String graph2Title(int monthsBack) {
		return new SimpleDateFormat("MMMMM yyyy", Locale.US).format(monthCal(monthsBack).getTime());
	}

	private static Dayevent weight(String hiduke, String w1, String w2) {
		Dayevent d = new Dayevent();
		d.setIdpet(1);
		d.setHiduke(hiduke);
		d.setWeight1(w1);
		d.setWeight2(w2);
		// Every reading belongs to pet 1, the pet the graphs are expected to show.
		return new DayeventDao(RuntimeEnvironment.getApplication()).save(d);
	}

	private static void sports(int nocode, String name, String koumoku, String tani, String koumoku3, String tani3) {
		Sports s = new Sports();
		s.setNocode(nocode);
		s.setName(name);
		s.setKoumoku(koumoku);
		s.setTani(tani);
		s.setKoumoku3(koumoku3);
		s.setTani3(tani3);
		new SportsDao(RuntimeEnvironment.getApplication()).save(s);
	}

	private static void todo(int idbunrui, String hiduke, String kazu, String kazu3) {
		Todo t = new Todo();
		t.setIdpet(1);
		t.setIdbunrui(idbunrui);
		// Setting sports to "Y" with an idbunrui equal to a Sports nocode ties the reading to that
		// chooser item.
		t.setSports("Y");
		t.setHiduke(hiduke);
		t.setKazu(kazu);
		t.setKazu3(kazu3);
		new TodoDao(RuntimeEnvironment.getApplication()).save(t);
	}

	private static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Sends DOWN and UP 100 ms apart at y 100, with no moves in between, so the x distance
		// alone decides the swipe's direction.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
		Jobs.idle();
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Sends DOWN and UP at the same point 50 ms apart, which is a tap rather than a swipe.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Jobs.idle();
	}
}
