/*
 * Checks that creating the database through DatabaseOpenHelper, under Robolectric, produces
 * exactly the expected tables and indexes. It reads their names back from sqlite_master, so extra
 * or missing objects both fail.
 */
package info.androidx.cutediarymf.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseOpenHelperTest {

	/**
	 * Collects the names of one object type into a TreeSet, which sorts them and drops duplicates,
	 * so the comparison ignores creation order; internal sqlite names and the android_metadata
	 * table the framework adds are filtered out so only the app's schema is compared.
	 */
	private static TreeSet<String> names(SQLiteDatabase db, String type) {
		TreeSet<String> set = new TreeSet<String>();
		Cursor c = db.rawQuery("select name from sqlite_master where type = ? and name not like 'sqlite%'"
				+ " and name <> 'android_metadata'", new String[] { type });
		while (c.moveToNext()) {
			set.add(c.getString(0));
		}
		c.close();
		return set;
	}

	@Test
	public void onCreateMakesEveryTableAndIndex() {
		// onCreate swallows an exception and rolls the whole schema back, so a single bad
		// statement would leave no table at all.
		SQLiteDatabase db = new DatabaseOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		try {
			assertEquals(new TreeSet<String>(Arrays.asList("daymemo", "osirase", "jikanwari", "code",
					"holiday", "dayevent", "todo", "photo", "hphoto", "bunrui", "applist", "sports", "tag",
					"memo", "memotag", "iconhistory")), names(db, "table"));
			assertEquals(new TreeSet<String>(Arrays.asList("daymemohiduke", "idcalenh", "idcalen",
					"hiduked", "backidt", "hidukes", "holidayhiduke", "hidukemark", "markhiduke")),
					names(db, "index"));
		} finally {
			// Closing in finally releases the database even when an assertion fails.
			db.close();
		}
	}
}
