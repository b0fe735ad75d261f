// Stands in for the maker's ad-status task (info.androidx.libraryads.util.AdsStatusTask): no ad
// service here, so the task only reports that no ad is to be shown.
package info.androidx.libraryads.util;

import android.app.Activity;
import android.os.AsyncTask;

public class AdsStatusTask extends AsyncTask<String, Integer, Boolean> {

	/** free: the app's FREE string; app: the app's settings object. Neither changes anything here. */
	public AdsStatusTask(Activity activity, String free, Object app) {
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return false;
	}
}
