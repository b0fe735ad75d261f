/*
 * Runs the backup in the background while a horizontal progress dialog shows on the UI thread.
 * onPreExecute builds and shows the dialog, doInBackground calls UtilCipher.backupFile with the
 * activity, and onPostExecute dismisses the dialog and then starts a FileSdToOutTask for
 * "cutediarym". onCancelled closes the writer and the output stream if either field has been set.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import info.androidx.cutediarymf.util.UtilCipher;
import info.androidx.library.util.FileSdToOutTask;

import java.io.BufferedWriter;
import java.io.FileOutputStream;

/**
 * バックアップ用非同期タスク
 */
public class FileWriteReqTask extends  AsyncTask<String, Integer, Boolean> {
    public static final String TAG = "FileWriteReqTask";

	private Activity			mActivity			= null;
	private ProgressDialog		mProgressDialog		= null;
	private BufferedWriter		mBw;
	private FileOutputStream 	mFileOutputStream;
	private int 				mFileRecs;

    /**
     * コンストラクタ。
     * 
     * @param activity アクティビティを指定。
     */
    public FileWriteReqTask(Activity activity) {

        super();

        // アクティビティ。
        mActivity	= activity;

    } // end of FileWriteReqTask()


	/**
	 * タスクキャンセル
	 */
    @Override
	protected void onCancelled() {
		// ストリームを閉じる。
		try{
			// The writer and the stream are closed in separate try blocks, so a failure closing
			// one still lets the other close; each error is only logged.
			if (mBw != null){
				mBw.close();
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG" , "Exception" , e);
		}	  
		try{
			if (mFileOutputStream != null){
				mFileOutputStream.close();
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG" , "Exception" , e);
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
		mProgressDialog.setMessage(mActivity.getText(R.string.exporting));
		// The dialog ends up determinate, so setProgress moves a visible bar; no maximum is set
		// here, so the dialog's own default applies.
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.show();	
		
    } // end of onPreExecute()


    /**
     * バックグラウンド処理。
     */
    @Override
	protected	Boolean	doInBackground(String... params) {	
		
    	// ファイルバックアップ。
    	UtilCipher.backupFile(mActivity);
    	
	// The result is always true, so onPostExecute cannot tell whether the backup failed.
	return true;
		
    }


    /** 
     * バックグラウンド処理中の経過表示。
     * 
     * @param args 経過データ件数。
     */
    @Override
	protected	void	onProgressUpdate(Integer... args) {

    	// args[0] is taken as the number of records done so far.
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
    	
    	//SDドライブからOUTドライブへファイル移行
    	FileSdToOutTask mFileSdToOutTask = new FileSdToOutTask(mActivity, "cutediarym");
    	// The move task is started from onPostExecute, which runs only after doInBackground
    	// returns, so the backup has been written before the files are moved.
    	mFileSdToOutTask.execute();

    }
    
}
