/*
 * Builds, in the background, a list of launcher activities with package, class, label and a 64x64
 * icon, then hands it to TopActivity. onPreExecute runs the package manager query on the UI thread
 * and sizes a horizontal progress dialog to the number of results, so doInBackground needs it to
 * have run first. The background loop sorts the entries by display name, reports each index as
 * progress and adds one Applist per entry. onPostExecute dismisses the dialog and delivers the
 * list unless mIsCancel is set. Cancelling the dialog calls cancel(true).
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import info.androidx.cutediarymf.db.Applist;
import info.androidx.cutediarymf.util.UtilImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***************************************************************************************************
 * アプリケーションリスト取得タスク
 * 
 ***************************************************************************************************
 */
public class AppListTask extends AsyncTask<String, Integer, Boolean> {

	public static final String TAG = "AppListTask";

	/** アクティビティ */
	private Activity mActivity = null;

	/** プログレスダイアログ */
	private ProgressDialog mProgressDialog = null;

	/** リスト */
	private List<Applist> mItems = new ArrayList<Applist>();

	/** キャンセルかどうか */
	private boolean mIsCancel = false;

	/** *マネージャ */
	private PackageManager mManager;

	/** リゾルブインテント */
	private List<ResolveInfo> mInfes;

	/**
	 * コンストラクタ
	 * 
	 * @param activity
	 */
	public AppListTask(Activity activity) {
		this.mActivity = activity;
		this.mItems = new ArrayList<Applist>();
	}

	/**
	 * キャンセルされた時
	 */
	@Override
	protected void onCancelled() {
		mIsCancel = true;
		super.onCancelled();
	}

	/**
	 * 実行前
	 */
	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mActivity.getText(R.string.preparing));
		// The later call wins, so the dialog shows a determinate bar filled by onProgressUpdate.
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mManager = mActivity.getPackageManager();
		// ACTION_MAIN with CATEGORY_LAUNCHER matches the activities shown in a launcher, and their
		// count becomes the bar's maximum.
		mInfes = mManager.queryIntentActivities(mainIntent, 0);
		// プログレスバーで表示するアプリケーション数
		mProgressDialog.setMax(mInfes.size());

		// ダイアログがキャンセルされたら非同期処理をキャンセルする
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				cancel(true);
			}
		});

		mProgressDialog.show();
	}

	/**
	 * アプリケーション取得
	 * 
	 * @param params
	 *            パラメーター
	 * @return 実行結果
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		setAppList();
		return true;
	}

	/**
	 * アプリケーションリスト取得
	 * 
	 */
	private void setAppList() {
		Collections.sort(mInfes, new ResolveInfo.DisplayNameComparator(mManager));
		for (int i = 0; i < mInfes.size(); i++) {
			if (mIsCancel) {
				break;
			} else {
				// Progress is the 0-based index published before the entry is built, so with 10
				// entries the last value shown is 9.
				publishProgress(i);
				ActivityInfo activity = mInfes.get(i).activityInfo;
				Applist apply = new Applist();
				apply.setPackagen(activity.packageName);
				apply.setClassn(activity.name);

				String name;
				if (activity.loadLabel(mManager).toString() != null) {
					name = (activity.loadLabel(mManager)).toString();
				} else {
					name = "NoName";
				}
				apply.setName(name);

				try {
					apply.setIcond(UtilImage.resizeDrawable(mManager.getApplicationIcon(activity.packageName),
							64, 64));
					// An entry is added only after its icon loads and resizes; if that throws, the
					// entry is skipped, so mItems can be shorter than mInfes.
					mItems.add(apply);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 更新途中
	 * 
	 * @param value
	 *            値
	 */
	@Override
	protected void onProgressUpdate(Integer... value) {
		mProgressDialog.setProgress(value[0]);
	}

	/**
	 * 完了時
	 * 
	 * @param result
	 *            結果
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		mProgressDialog.dismiss();
		// mActivity must be a TopActivity for this cast to succeed.
		if (!mIsCancel) {
			((TopActivity) mActivity).setAppList(mItems);
		}
	}

}
