/*
 * Launches the top screen, checks that MainActivity.APPDIR is a folder and that the app grid
 * exists, then clicks each section button in turn, checks the class of the activity it starts and
 * one view inside it, and finishes that activity.
 */
package info.androidx.cutediarymf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program starts from the launcher and its four sections open. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startOpensTopAndItsFourSections() {
		TopActivity top = Jobs.launch();
		assertTrue(new File(MainActivity.APPDIR).isDirectory());
		assertNotNull(Jobs.view(top, "grid_applist"));

		// Each row holds a button id name on the top screen, the simple class name that click must
		// start, and a view id name that must exist in the opened screen.
		String[][] sections = {{"BtnCalendar", "MainActivity", "flipper"},
				{"BtnJikanwari", "JikanEditActivity", "ljikan00"},
				{"BtnNote", "TaglistActivity", "tagnew"},
				{"BtnCamera", "HandActivity", "layoutdrawview"}};
		for (String[] s : sections) {
			Jobs.click(top, s[0]);
			Activity opened = Jobs.follow(top);
			assertEquals(s[1], opened.getClass().getSimpleName());
			assertNotNull(s[2], Jobs.view(opened, s[2]));
			opened.finish();
		}
	}
}
