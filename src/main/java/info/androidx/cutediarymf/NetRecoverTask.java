/*
 * Restores app data from a backup zip in the background while a spinner blocks the screen.
 * doInBackground checks the archive and closes the database. It then moves any existing data
 * folder to a "back" copy, unzips into external storage, and sets the gallery preference. It also
 * reloads settings and calls UtilCipher.recoverFile, then deletes the zip. onPostExecute reopens
 * the database, refreshes MainActivity or TopActivity, and shows an error dialog when mCheckdir is
 * empty.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.cutediarymf.db.DatabaseOpenHelper;
import info.androidx.cutediarymf.db.HolidayDao;
import info.androidx.cutediarymf.util.UtilCipher;
import info.androidx.cutediarymf.util.UtilFile;
import info.androidx.cutediarymf.util.UtilZip;

import java.io.File;

public class NetRecoverTask extends AsyncTask<String, Integer, Boolean> {
	private Activity mActivity = null;
	private ProgressDialog mProgressDialog = null;
	public static final String TAG = "NetBackupTask";
	private String mFilename = "";
	/**
	 * Name of the data folder found in the archive. It stays empty when the archive does not match
	 * or the restore fails.
	 */
	private String mCheckdir = "";

	public NetRecoverTask(Activity activity, String filename) {
		this.mActivity = activity;
		this.mFilename = filename;
	}

	/**
	 * キャンセル
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(mActivity.getText(R.string.exeing));
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(final String... args) {
		try {
			// An empty result skips the restore, but the zip is still deleted and the error dialog
			// still appears.
			mCheckdir = UtilZip.unzipCheckFile(mFilename, "cutediarym",
					".cutediarym");

			if (!mCheckdir.equals("")) {
				// DB展開前open
				HolidayDao hdao = new HolidayDao(mActivity);
				String where = "_id = 0";
				String[] whereArg = null;
				hdao.list(where, whereArg);

				// 展開前にDBを閉じる
				DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
				try {
					helper.close();
				} catch (Exception e) {
				}
				File fileSd = new File(Environment
						.getExternalStorageDirectory().getPath()
						+ "/" + mCheckdir + "/");
				// 既存フォルダが存在していた場合はリネーム
				if (fileSd.exists()) {
					UtilFile.deleteDirectory(Environment
							.getExternalStorageDirectory().getPath()
							+ "/"
							+ mCheckdir + "back");
					File newFileSd = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/"
							+ mCheckdir + "back/");
					fileSd.renameTo(newFileSd);
				}

				// Unzips at the storage root, so the archive's top folder replaces mCheckdir.
				UtilZip.unzipFile(mFilename, Environment
						.getExternalStorageDirectory().getPath());

				SharedPreferences.Editor edit = null;
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(mActivity);
				edit = sharedPreferences.edit();

				// 復元したフォルダに応じてギャラリー表示を設定
				if (mCheckdir.equals("cutediarym")) {
					edit.putBoolean("gallerydisp_key", true);
				} else {
					edit.putBoolean("gallerydisp_key", false);
				}
				edit.commit();

				// Reloads the just-committed settings into FuncApp before the files are processed.
				FuncApp.getSharedPreferences(sharedPreferences, mActivity);
				UtilCipher.recoverFile(mActivity);
			}

			// Runs on both the restored and the no-match paths.
			UtilFile.deleteFile(mFilename);
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception", e);
			mCheckdir = "";
			try {
				UtilFile.deleteFile(mFilename);
			} catch (Exception e2) {
			}
			return false;
		}

		// onPostExecute judges the result by mCheckdir. If an exception occurs, it is left
		// empty so the error dialog is shown.
		return true;
	}

	@Override
	protected void onProgressUpdate(final Integer... progress) {
		mProgressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		try {
			// Opens and closes the restored database once, ignoring any error, before the screens
			// reload their data.
			DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
			helper.getWritableDatabase().close();
			helper.close();
		} catch (Exception e) {
		}

		if (mActivity instanceof MainActivity) {
			((MainActivity) mActivity).init();
		}
		if (mActivity instanceof TopActivity) ((TopActivity) mActivity).setList();

		// Dismissed only after the screen refresh, so the spinner stays up while data reloads.
		mProgressDialog.dismiss();

		if (mCheckdir.equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(R.string.netrecover);
			builder.setMessage(R.string.msgerrnetrecover);
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
}
