/*
 * Copies a "cutediarym" folder from a removable card into the "cutediarym" folder of primary
 * external storage, on a background thread. onPreExecute shows an indeterminate spinner on the UI
 * thread, doInBackground looks for the card and copies, and onPostExecute dismisses the spinner.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import info.androidx.cutediarymf.util.UtilFile;

public class HandSaveTask extends AsyncTask<String, Integer, Boolean> {
  public static final String TAG = "FileSdTask";
  
  private Activity mActivity = null;
  private ProgressDialog mProgressDialog = null;


  
  public HandSaveTask(Activity activity) {
    mActivity = activity;
  }    

  @Override
  protected void onCancelled() {
    super.onCancelled();
  }

  @Override
  protected void onPreExecute() {
    mProgressDialog = new ProgressDialog(mActivity);
    mProgressDialog.setIndeterminate(true);
    mProgressDialog.setMessage(mActivity.getText(R.string.coping));
    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    mProgressDialog.show();
  }

  @Override
  protected Boolean doInBackground(String... params) {

    // Tries the card mount points in a fixed order and keeps the first that exists. If none
    // exists, result_sd stays false and nothing is copied.
    boolean result_sd = false;
    
    String sdfilename = "/mnt/ext_card";
    if (UtilFile.existsDir(sdfilename) == false) {
      sdfilename = "/mnt/extSdCard";
      if (UtilFile.existsDir(sdfilename) == false) {
        sdfilename = "/mnt/sdcard-ext";
        if (UtilFile.existsDir(sdfilename) == false) {
          sdfilename = Environment.getExternalStorageDirectory().getPath() + "/external_sd";
          if (UtilFile.existsDir(sdfilename)) {
            result_sd = true;
          }
        } else {
          result_sd = true;
        }
      } else {
        result_sd = true;
      }
    } else {
      result_sd = true;
    }

    if (result_sd) {

      UtilFile.copyDirectry(sdfilename + "/cutediarym/" , Environment.getExternalStorageDirectory().getPath() + "/cutediarym/" );
    }
    
    // Returns true whether or not a card was found or copied.
    return true;
  }

  @Override
  protected void onProgressUpdate(Integer... progress) {
  }

  @Override
  protected void onPostExecute(Boolean result) {
    // Depends on onPreExecute having created the dialog before this runs.
    mProgressDialog.dismiss();
  }
}
