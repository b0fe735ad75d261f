/*
 * Fetches holiday data for a start and end day through FuncApp on a background thread. The
 * resulting text is then passed back to FuncApp on the UI thread for handling.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.os.AsyncTask;

public class HolidayReqTask extends AsyncTask<String, Integer, String> {
  public static final String TAG = "HttpReqTask";
  
  private Context mContext = null;

  private String mStartDay = null;
  private String mEndDay = null;
  
  private FuncApp mFuncApp;
  

  public HolidayReqTask(Context context , String startDay , String endDay) {
    mContext = context;
    mStartDay = startDay;
    mEndDay = endDay;
    
    mFuncApp = new FuncApp();
  }

  @Override
  protected void onPreExecute() {
  }

  @Override
  protected String doInBackground(String... params) {
    return getOperations();
  }

  @Override
  protected void onProgressUpdate(Integer... progress) {
  }

  @Override
  protected void onPostExecute(String result) {
    mFuncApp.getHolidayGoogleSub(mContext ,mStartDay ,mEndDay, result);
  }
  
  /**
   * Any exception is printed and leaves the result as "", and that empty string still reaches
   * onPostExecute.
   */
  private String getOperations() {
    String result = "";
    try {
      result = mFuncApp.getHolidayGoogle(mContext, mStartDay ,mEndDay);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
