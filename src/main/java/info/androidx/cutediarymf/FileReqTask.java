package info.androidx.cutediarymf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import info.androidx.cutediarymf.db.DatabaseOpenHelper;
import info.androidx.cutediarymf.util.UtilCipher;

import java.io.BufferedReader;

/**
 * リストア用非同期タスク
 */
public class FileReqTask extends  AsyncTask<String, Integer, Boolean> {
    public static final String TAG = "FileReqTask";

	private Activity			mActivity			= null;
	private ProgressDialog		mProgressDialog		= null;
	private BufferedReader		mBr;
	private int 				mFileRecs;

    /**
     * コンストラクタ。
     * 
     * @param activity アクティビティを指定。
     */
    public FileReqTask(Activity activity) {

        super();

        // アクティビティ。
        mActivity	= activity;

    } // end of FileReqTask()


	/**
	 * タスクキャンセル
	 */
    @Override
	protected void onCancelled() {
		// リーダーを閉じる。
		try{
			// Close failures are ignored so that cancellation always reaches super.onCancelled().
			if (mBr != null){
				mBr.close();
			}
		} catch (Exception e) {
		}	  
		super.onCancelled();		
	}
    
    
	/**
	 * プログレスダイアログに渡すデータ。
	 */
	@Override
    protected void onPreExecute() {

		// プログレスダイアログ。
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mActivity.getText(R.string.importing));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.show();	
		// 最大レコード数。
		mProgressDialog.setMax(mFileRecs);
		
    } // end of onPreExecute()


    /**
     * バックグラウンド処理。
     */
    @Override
	protected	Boolean	doInBackground(String... params) {	
		
    	// 件数0。
    	mFileRecs	= 0;

    	// ファイル復元と、データベース処理。
    	readDb();
		
		// The result is always true; onPostExecute does not read it.
		return true;
		
    }


    /**
     * データベース読み込み
     */
    private void readDb(){
		// データベースオープン。
    	DatabaseOpenHelper mHelper = new DatabaseOpenHelper(mActivity);
    	// The helper is closed before the file recovery starts, and any exception from close is
    	// ignored so that recovery still runs.
    	try{
    		mHelper.close();
    	}catch (Exception e) {
    	}

    	// ファイル復元。
    	UtilCipher.recoverFile(mActivity);
    }
    

    /** 
     * バックグラウンド処理中の経過表示。
     * 
     * @param args 経過データ件数。
     */
    @Override
	protected	void	onProgressUpdate(Integer... args) {

    	// Only the first value is used, as the current count on the horizontal bar.
    	mProgressDialog.setProgress(args[0]);

    } // end of onProgressUpdate()


    /**
     * バックグラウンド処理終了時。
     * 
     * @param result true:処理終了。
     */
    @Override
	protected	void	onPostExecute(Boolean result) {

		// プログレスダイアログを消す。
    	mProgressDialog.dismiss();
    	
    	// This runs on the UI thread after the background work and refreshes the caller's screen.
    	if (mActivity instanceof MainActivity) {
    		((MainActivity) mActivity).selectedTask();
    		((MainActivity) mActivity).setData(MainActivity.INICAL);
    	}
    	if (mActivity instanceof TopActivity) ((TopActivity) mActivity).setList();
    
    }
    
}
