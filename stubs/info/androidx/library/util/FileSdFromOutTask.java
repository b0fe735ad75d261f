// Stands in for the maker's copy task (info.androidx.library.util.FileSdFromOutTask): copies the
// app folder back from the second storage place to the main storage.
package info.androidx.library.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class FileSdFromOutTask extends AsyncTask<String, Integer, Boolean> {
	private Activity mActivity;
	private String mFolder;
	private File mOut;

	/** folder: the app folder's name under the storage root, e.g. "cutediarym". */
	public FileSdFromOutTask(Activity activity, String folder) {
		mActivity = activity;
		mFolder = folder;
	}

	@Override
	protected void onPreExecute() {
		mOut = FileSdToOutTask.outPlace(mActivity);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return FileSdToOutTask.copyFolders(mOut, Environment.getExternalStorageDirectory(), mFolder);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Toast.makeText(mActivity, (result ? "OK: " : "NG: ") + new File(mOut, mFolder).getPath(),
				Toast.LENGTH_LONG).show();
	}
}
