// Stands in for the maker's backup helper (info.androidx.library.util.UtilCipherCmn): copies of the
// database file and of the default preferences, written from the callers in this repo.
package info.androidx.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Every copy is a pair: the database file (context.getDatabasePath(db)) and the default
 * preferences written as a preferences XML file. Names, for db = "X.db" in the folder dir:
 * <ul>
 * <li>X.db + X.db-PREF: backupFile / recoverFile (export and import; the web backup zip carries it)</li>
 * <li>X.db-BEF + X.db-PREF: backupBeforFile / recoverBeforFile, also kept in the app's files dir</li>
 * <li>X.db-MOR + X.db-MOR-PREF: the state at the start of the day, recoverMorningFile</li>
 * <li>X.db-PRE + X.db-PRE-PREF: prebackupFile, the state just before a restore</li>
 * <li>X.db-V{versionCode} + X.db-V{versionCode}-PREF: versionBackupFile / versionRecoverFile</li>
 * </ul>
 * A restore copies the file back over the database (the caller closes it first) and writes the
 * saved values back into the default preferences through their Editor.
 */
public class UtilCipherCmn {
	private static final String TAG = "UtilCipherCmn";

	public static void prebackupFile(Context context, String db, String dir) {
		saveDb(context, db, new File(dir, db + "-PRE"));
		savePrefs(context, new File(dir, db + "-PRE-PREF"));
	}

	public static void backupFile(Context context, String db, String dir) {
		saveDb(context, db, new File(dir, db));
		savePrefs(context, new File(dir, db + "-PREF"));
	}

	/**
	 * The copy taken whenever the app's top screen stops: written to the files dir (which the
	 * system backup keeps) and to dir. The first call of a day first keeps the previous copy as the
	 * morning copy. name, the app folder's name, is not needed for these paths.
	 */
	public static void backupBeforFile(Context context, String db, String dir, String name) {
		File bef = new File(dir, db + "-BEF");
		File pref = new File(dir, db + "-PREF");
		File mor = new File(dir, db + "-MOR");
		if (!mor.exists() || !isToday(mor.lastModified())) {
			if (bef.exists()) {
				UtilFileCmn.copyFile(bef.getPath(), mor.getPath());
				UtilFileCmn.copyFile(pref.getPath(), new File(dir, db + "-MOR-PREF").getPath());
			} else {
				saveDb(context, db, mor);
				savePrefs(context, new File(dir, db + "-MOR-PREF"));
			}
		}
		saveDb(context, db, new File(context.getFilesDir(), db + "-BEF"));
		savePrefs(context, new File(context.getFilesDir(), db + "-PREF"));
		saveDb(context, db, bef);
		savePrefs(context, pref);
	}

	public static void recoverFile(Context context, String db, String dir) {
		restoreDb(context, db, new File(dir, db));
		restorePrefs(context, new File(dir, db + "-PREF"));
	}

	/** Restores the copy in dir, or the one in the files dir when dir has none. */
	public static void recoverBeforFile(Context context, String db, String dir) {
		File bef = new File(dir, db + "-BEF");
		if (!bef.exists()) bef = new File(context.getFilesDir(), db + "-BEF");
		File pref = new File(dir, db + "-PREF");
		if (!pref.exists()) pref = new File(context.getFilesDir(), db + "-PREF");
		restoreDb(context, db, bef);
		restorePrefs(context, pref);
	}

	public static void recoverMorningFile(Context context, String db, String dir) {
		restoreDb(context, db, new File(dir, db + "-MOR"));
		restorePrefs(context, new File(dir, db + "-MOR-PREF"));
	}

	public static void versionBackupFile(Context context, int versionCode, String db, String dir) {
		saveDb(context, db, new File(dir, db + "-V" + versionCode));
		savePrefs(context, new File(dir, db + "-V" + versionCode + "-PREF"));
	}

	public static void versionRecoverFile(Context context, int versionCode, String db, String dir) {
		restoreDb(context, db, new File(dir, db + "-V" + versionCode));
		restorePrefs(context, new File(dir, db + "-V" + versionCode + "-PREF"));
	}

	private static boolean isToday(long time) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
	}

	private static void saveDb(Context context, String db, File to) {
		UtilFileCmn.copyFile(context.getDatabasePath(db).getPath(), to.getPath());
	}

	private static void restoreDb(Context context, String db, File from) {
		if (!from.isFile()) {
			return;
		}
		String path = context.getDatabasePath(db).getPath();
		// Side files of the old database would be replayed over the restored one.
		new File(path + "-journal").delete();
		new File(path + "-wal").delete();
		new File(path + "-shm").delete();
		UtilFileCmn.copyFile(from.getPath(), path);
	}

	/** Writes the default preferences in the platform's shared_prefs XML form. */
	private static void savePrefs(Context context, File to) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		File parent = to.getParentFile();
		if (parent != null && !parent.exists()) parent.mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(to);
			XmlSerializer xs = Xml.newSerializer();
			xs.setOutput(out, "utf-8");
			xs.startDocument("utf-8", true);
			xs.startTag(null, "map");
			for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
				Object v = e.getValue();
				if (v instanceof Set) {
					xs.startTag(null, "set").attribute(null, "name", e.getKey());
					for (Object s : (Set<?>) v) {
						xs.startTag(null, "string").text(String.valueOf(s)).endTag(null, "string");
					}
					xs.endTag(null, "set");
				} else if (v instanceof String) {
					xs.startTag(null, "string").attribute(null, "name", e.getKey())
							.text((String) v).endTag(null, "string");
				} else if (v != null) {
					String tag = v instanceof Integer ? "int" : v instanceof Long ? "long"
							: v instanceof Float ? "float" : "boolean";
					xs.startTag(null, tag).attribute(null, "name", e.getKey())
							.attribute(null, "value", String.valueOf(v)).endTag(null, tag);
				}
			}
			xs.endTag(null, "map");
			xs.endDocument();
		} catch (Exception e) {
			Log.e(TAG, "savePrefs " + to, e);
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}

	/** Replaces the default preferences with the values of a file written by savePrefs. */
	private static void restorePrefs(Context context, File from) {
		if (!from.isFile()) {
			return;
		}
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		InputStream in = null;
		try {
			in = new FileInputStream(from);
			XmlPullParser xp = Xml.newPullParser();
			xp.setInput(in, "utf-8");
			ed.clear();
			String setName = null;
			Set<String> set = null;
			for (int ev = xp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xp.next()) {
				if (ev == XmlPullParser.START_TAG) {
					String tag = xp.getName();
					String name = xp.getAttributeValue(null, "name");
					String value = xp.getAttributeValue(null, "value");
					if (tag.equals("set")) {
						setName = name;
						set = new HashSet<String>();
					} else if (tag.equals("string")) {
						String text = xp.nextText();
						if (set != null) set.add(text);
						else ed.putString(name, text);
					} else if (tag.equals("int")) {
						ed.putInt(name, Integer.parseInt(value));
					} else if (tag.equals("long")) {
						ed.putLong(name, Long.parseLong(value));
					} else if (tag.equals("float")) {
						ed.putFloat(name, Float.parseFloat(value));
					} else if (tag.equals("boolean")) {
						ed.putBoolean(name, Boolean.parseBoolean(value));
					}
				} else if (ev == XmlPullParser.END_TAG && xp.getName().equals("set")) {
					ed.putStringSet(setName, set);
					set = null;
				}
			}
			ed.commit();
		} catch (Exception e) {
			Log.e(TAG, "restorePrefs " + from, e);
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
		}
	}
}
