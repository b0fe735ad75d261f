package info.androidx.cutediarymf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import holidayfeed.HolidayFeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program from the launcher intent, as a person would, under Robolectric.
 * Not run by default (surefire's name patterns leave it out); run it with
 * mvn -q test -Dtest=AppStart -Dclicks=BtnCalendar
 * -Dclicks taps the views with those id names, in turn, on the screen on top, following each
 * Activity that is started. The screen reached is saved as target/appstart.png and its texts
 * are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The holiday feed is the stand-in server of stubs/, on this machine.
		HolidayFeedServer feed = HolidayFeedServer.start(0);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(FuncApp.KEY_HOLIDAYURL, "http://localhost:" + feed.getPort() + "/holidays").commit();
		Activity top = Jobs.launch();
		for (String name : System.getProperty("clicks", "").split(",")) {
			if (name.trim().isEmpty()) {
				continue;
			}
			View v = Jobs.view(top, name.trim());
			if (v == null) {
				throw new IllegalStateException("no view " + name + " on " + top.getClass().getSimpleName());
			}
			v.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				top = Robolectric.buildActivity(cls, next).setup().get();
			}
		}
		System.out.println("Screen: " + top.getClass().getSimpleName());
		int w = 720, h = 1280;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		View root = top.getWindow().getDecorView();
		printTexts(root);
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		root.draw(canvas);
		View dialog = screen(top);
		if (dialog != root) {
			System.out.println("Dialog:");
			printTexts(dialog);
			dialog.measure(View.MeasureSpec.makeMeasureSpec(w - 64, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
			dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
			canvas.drawColor(0x80000000);
			canvas.translate(32, (h - dialog.getMeasuredHeight()) / 2);
			dialog.draw(canvas);
		}
		File out = new File("target/appstart.png");
		try (FileOutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("Saved " + out.getAbsolutePath());
		feed.stop();
	}

	/** The view on top: a dialog this Activity shows, else the Activity's window. */
	private static View screen(Activity activity) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && ownerOf(dialog) == activity) {
			return dialog.getWindow().getDecorView();
		}
		return activity.getWindow().getDecorView();
	}

	private static Activity ownerOf(Dialog dialog) {
		Context c = dialog.getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c instanceof Activity ? (Activity) c : null;
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
