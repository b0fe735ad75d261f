package info.androidx.cutediarymf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test support: drives the program's screens as a user does. */
public final class Jobs {

	private Jobs() {
	}

	/** Makes AsyncTasks run at once, on the calling thread, so a test sees their results. Call it first. */
	public static void sync() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Starts TopActivity from the launcher intent (AsyncTasks made synchronous). */
	public static TopActivity launch() {
		sync();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), TopActivity.class);
		return Robolectric.buildActivity(TopActivity.class, launch).setup().get();
	}

	/** Runs what is queued on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view with that id name in the showing dialog, else in the activity. */
	public static View view(Activity activity, String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View v = null;
		if (dialog != null && dialog.isShowing()) {
			v = dialog.findViewById(id);
		}
		return v != null ? v : activity.findViewById(id);
	}

	/** Taps the view with that id name and lets the program run. */
	public static void click(Activity activity, String idName) {
		View v = view(activity, idName);
		if (v == null) {
			throw new AssertionError("no view " + idName + " on " + activity.getClass().getSimpleName());
		}
		v.performClick();
		idle();
	}

	/** Starts the Activity that this one started last, with its intent, as the system would. */
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		try {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(cls, next).setup().get();
			idle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Builds the Activity's options menu and picks the item with that title, as the system would. */
	public static void menu(Activity activity, int titleId) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (activity.getString(titleId).equals(String.valueOf(menu.getItem(i).getTitle()))) {
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + activity.getString(titleId));
	}

	/** The dialog shown last, if it is still showing. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}
}
