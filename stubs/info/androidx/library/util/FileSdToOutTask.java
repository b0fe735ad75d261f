// Stands in for the maker's copy task (info.androidx.library.util.FileSdToOutTask): copies the app
// folder from the main storage to a second storage place.
package info.androidx.library.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class FileSdToOutTask extends AsyncTask<String, Integer, Boolean> {
	private Activity mActivity;
	private String mFolder;
	private File mOut;

	/** folder: the app folder's name under the storage root, e.g. "cutediarym". */
	public FileSdToOutTask(Activity activity, String folder) {
		mActivity = activity;
		mFolder = folder;
	}

	@Override
	protected void onPreExecute() {
		mOut = outPlace(mActivity);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return copyFolders(Environment.getExternalStorageDirectory(), mOut, mFolder);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Toast.makeText(mActivity, (result ? "OK: " : "NG: ") + new File(mOut, mFolder).getPath(),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * The second storage place: the app's folder on the second external volume when there is one,
	 * else a folder "out" in the app's external files folder.
	 */
	static File outPlace(Context context) {
		File[] dirs = context.getExternalFilesDirs(null);
		if (dirs != null && dirs.length > 1 && dirs[1] != null) {
			return dirs[1];
		}
		return new File(context.getExternalFilesDir(null), "out");
	}

	/**
	 * Copies from/folder and from/.folder (the visible and the hidden app folder), whichever exist,
	 * into to. Returns false when neither exists or a file could not be copied.
	 */
	static boolean copyFolders(File from, File to, String folder) {
		boolean found = false;
		boolean ok = true;
		for (String name : new String[] {folder, "." + folder}) {
			File src = new File(from, name);
			if (src.isDirectory()) {
				found = true;
				ok &= copyDir(src, new File(to, name));
			}
		}
		return found && ok;
	}

	private static boolean copyDir(File src, File dst) {
		dst.mkdirs();
		File[] files = src.listFiles();
		if (files == null) {
			return false;
		}
		boolean ok = true;
		for (File f : files) {
			File d = new File(dst, f.getName());
			if (f.isDirectory()) {
				ok &= copyDir(f, d);
			} else {
				ok &= UtilFileCmn.copyFile(f.getPath(), d.getPath());
			}
		}
		return ok;
	}
}
