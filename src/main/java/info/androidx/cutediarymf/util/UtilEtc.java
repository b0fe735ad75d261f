/*
 * Groups static helpers used across the app: screen orientation from FuncApp.mScreen, OS release
 * parsing, launcher-app lookup, an append-only log file, file copy and delete, vibration, a screen
 * wake lock, locale number separators and view cleanup. Shared state lives in static fields: the
 * cached Vibrator, the single held WakeLock, and the locale separators that setLocalDecimal must
 * fill before getCalcLocateString converts anything. writeDb rotates database copies under
 * MainActivity.APPDIR. verupBackup takes a versioned backup through UtilCipher when the installed
 * versionCode differs from the one stored in preferences.
 */
package info.androidx.cutediarymf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.cutediarymf.FuncApp;
import info.androidx.cutediarymf.MainActivity;
import info.androidx.cutediarymf.db.DatabaseOpenHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class UtilEtc {
  /**
   * Holds the wake lock that doStandby acquired, so a later call can release it; it is null until
   * the first doStandby(true).
   */
  private static PowerManager.WakeLock mWakeLock = null;
  public static Vibrator vibrator = null;
  /**
   * Fixed separators of the app's internal number format ("," for grouping, "." for decimals);
   * getCalcLocateString converts from this format.
   */
  public static String SEPARATE_POINT = ",";
  public static String DECIMAL_POINT = ".";
  /**
   * Locale separators, overwritten by setLocalDecimal. Until then they equal the fixed ones, so
   * getCalcLocateString leaves strings unchanged.
   */
  public static String mSEPARATE_POINT = ",";
  public static String mDECIMAL_POINT = ".";
  /**
   * Passed to Vibrator.vibrate, which takes milliseconds, so each pulse lasts 30 ms.
   */
  public static final int VIBRATORSEC = 30;

  /**
   * "0" forces portrait, "1" forces landscape and "2" lets the system decide; any other value
   * leaves the current request untouched.
   */
  public static void setScreenOrientation(Activity ac) {
    String screen = FuncApp.mScreen;
    if (screen.equals("0")) {
      ac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else if (screen.equals("1")) {
      ac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else if (screen.equals("2")) {
      ac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
  }

  public static final int getStatusBarHeight(Window win) {
    Rect rect = new Rect();
    // The top of the visible frame is where content starts below the status bar, so its y offset
    // is taken as the bar's height.
    win.getDecorView().getWindowVisibleDisplayFrame(rect);
    return rect.top;
  }

  /**
   * Reads the first three characters of Build.VERSION.RELEASE as a number, e.g. "4.4.2" gives 4.4f
   * and "9" gives 9f. When those characters fail UtilString.checkNum, SDK level 9 or above maps to
   * 2.3f and anything lower stays 0.
   */
  public static float getVersion() {
    float ret = 0;
    try {
      int ver = Build.VERSION.SDK_INT;
      String str = Build.VERSION.RELEASE;
      if (str.length() >= 3) {
        String str2 = str.substring(0, 3);
        if (UtilString.checkNum(str2)) {
          ret = Float.valueOf(str2).floatValue();
        } else if (ver >= 9) {
          ret = 2.3f;
        }
      } else {
        if (UtilString.checkNum(str)) {
          ret = Float.valueOf(str).floatValue();
        }
      }
    } catch (Exception e) {
    }
    // Any exception during parsing leaves ret at 0.
    return ret;
  }

  /**
   * True only if some launcher activity belongs to package pname; a failing PackageManager query
   * yields false.
   */
  public static boolean seekApp(Context con, String pname) {
    boolean ret = false;
    try {
      PackageManager pkgMamager = con.getPackageManager();
      Intent intent = new Intent(Intent.ACTION_MAIN, null);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      List<ResolveInfo> resolveInfoList = pkgMamager.queryIntentActivities(intent, 0);
      for (int i = 0; i < resolveInfoList.size(); i++) {
        if (resolveInfoList.get(i).activityInfo.packageName.equals(pname)) {
          ret = true;
          break;
        }
      }
    } catch (Exception e) {
    }
    return ret;
  }

  public static boolean isMountedExSD() {
    return true;
  }
  
  /**
   * Does nothing unless MainActivity.ISLOG is set. Otherwise it appends one UTF-8 line
   * "date:message" to MainActivity.LOGTEXT and echoes it to logcat, writing a null message as
   * empty text.
   */
  public static void logWrite(String mb) {
    if (MainActivity.ISLOG) {
      try {
        String checkNullMb = "";
        String dateStr = "";
        Date now = new Date();
        if (mb == null) {
          checkNullMb = "";
        } else {
          checkNullMb = mb;
        }
        dateStr = now.toString();
        // Opened in append mode so earlier log lines are kept.
        FileOutputStream fos = new FileOutputStream(MainActivity.LOGTEXT, true);
        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(
                fos, "UTF-8"));
        try {
          String wrMb = dateStr + ":" + checkNullMb + "\n";
          Log.v("log", wrMb);
          bufferedWriter.write(wrMb);
        } finally {
          bufferedWriter.close();
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Failures are logged and swallowed, so callers cannot tell a failed copy from a successful one.
   */
  public static void copyFile(String fromfile, String tofile) {
    File file_from = new File(fromfile);
    File file_to = new File(tofile);
    try {
      InputStream in = new FileInputStream(file_from);
      OutputStream out = null;
      try {
        out = new FileOutputStream(file_to);

        byte[] buf = new byte[4096];
        int len;
        while (-1 != (len = in.read(buf))) {
          out.write(buf, 0, len);
        }
      } finally {
        // The nested finally blocks close the input stream even when closing the output stream
        // throws.
        try {
          if (out != null) {
            out.close();
          }
        } finally {
          in.close();
        }
      }
    } catch (IOException e) {
      Log.e("DEBUGTAG", "Remtoe Image Exception", e);
    }
  }

  public static boolean existsFile(String path) {
    boolean ret = false;
    File file = new File(path);
    if (file.exists()) {
      ret = true;
    }
    return ret;
  }

  public static void deleteFile(String path) {
    File file = new File(path);
    boolean rc = false;
    if (file.exists()) {
      rc = file.delete();
      if (rc) {
        Log.e("DEBUGTAG", "Delete");
      } else {
        Log.e("DEBUGTAG", "Not Delete");
      }
    }
  }

  /**
   * Deletes depth-first, removing a directory's children before the directory itself, because
   * File.delete fails on a non-empty directory.
   */
  public static void deleteDirectory(String path) {
    File mpath = new File(path);
    if (!mpath.exists()) {
      return;
    }
    if (mpath.isFile()) {
      mpath.delete();
    }
    if (mpath.isDirectory()) {
      File[] files = mpath.listFiles();
      for (int i = 0; i < files.length; i++) {
        deleteDirectory(files[i].toString());
      }
      mpath.delete();
    }
  }

  /**
   * Fetches the Vibrator on first use and keeps it in the static field; when on is false nothing
   * happens.
   */
  public static void exeVibrator(Context con, boolean on) {
    if (on) {
      if (vibrator == null) {
        vibrator = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
      }
      vibrator.vibrate(VIBRATORSEC);
    }
  }

  /**
   * With on true, any lock already held is released before a fresh screen-bright lock is acquired,
   * so this class holds at most one lock at a time. With on false, the held lock is only released.
   */
  public static void doStandby(Context con, boolean on) {
    if (on) {
      try {
        // Release errors, such as releasing a lock that was already released, are logged rather
        // than thrown, so a new lock is still acquired.
        if (mWakeLock != null) {
          mWakeLock.release();
        }
      } catch (Exception e) {
        Log.e("err", e.toString(), e);
      }
      PowerManager pm = (PowerManager) con.getSystemService(Context.POWER_SERVICE);
      mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, con.getPackageName());
      mWakeLock.acquire();
    } else {
      try {
        if (mWakeLock != null) {
          mWakeLock.release();
        }
      } catch (Exception e) {
        Log.e("err", e.toString(), e);
      }
    }
  }

  /**
   * Derives the locale's separators by formatting sample numbers and stripping the digits. With
   * "#,###" in an English locale, 1000 becomes "1,000", and removing "1" then "000" leaves ",".
   * With "#.##", 1.01 becomes "1.01", and removing "01" then "1" leaves ".". A German locale gives
   * "." and "," instead.
   */
  public static void setLocalDecimal(Context con) {
    DecimalFormat format = new DecimalFormat("#,###");
    String temp = format.format(1000);
    mSEPARATE_POINT = temp.replace("1", "");
    mSEPARATE_POINT = mSEPARATE_POINT.replace("000", "");
    format.applyPattern("#.##");
    temp = format.format(1.01);
    mDECIMAL_POINT = temp.replace("01", "");
    mDECIMAL_POINT = mDECIMAL_POINT.replace("1", "");
  }

  public static String getCalcLocateString(String value) {
    String locValue = value;
    if (!mDECIMAL_POINT.equals(DECIMAL_POINT)) {
      String wk = value.replace(SEPARATE_POINT, "@");
      wk = wk.replace(DECIMAL_POINT, SEPARATE_POINT);
      locValue = wk.replace("@", DECIMAL_POINT);
    }
    return locValue;
  }

  /**
   * Checks write access by appending "test" to /sdcard/testsd and then deleting the file; any
   * IOException returns false.
   */
  public static boolean isWriteSD() {
    boolean ret = true;
    try {
      File f1 = new File("/sdcard/testsd");
      FileOutputStream fos = new FileOutputStream("/sdcard/testsd", true);
      BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(
              fos, "UTF-8"));
      String message = "test";
      bufferedWriter.write(message);
      bufferedWriter.close();
      fos.close();
      if (f1.exists())
        f1.delete();
    } catch (IOException e) {
      ret = false;
    }
    return ret;
  }

  // 最新DBファイルを0番に保存
  // 以前のDBファイルは1->2->3と保存
  public static void writeDb(Context con){
    int ii;
    // A helper is created and closed before the copies, and any error from closing it is ignored.
    DatabaseOpenHelper odb = new DatabaseOpenHelper(con);
    try{
      odb.close();
    }catch(Exception e){}
    // Walks from the highest slot down so that each copy lands in a slot already shifted away: db8
    // goes to db9 first, then db7 to db8, and finally the unsuffixed CUTEDIARYM.db goes to db1.
    // The old db9 is overwritten, so at most ten copies exist (db, db1 to db9), and empty slots
    // are skipped.
    for(ii= 8; ii>=0; ii--){
      String n = "";
      // Slot 0 has no numeric suffix.
      if(ii > 0){
        n = String.valueOf(ii);
      }
      if (UtilFile.existsFile(MainActivity.APPDIR + "CUTEDIARYM.db" + n)) {
        UtilFile.copyFile(MainActivity.APPDIR + "CUTEDIARYM.db" + n, MainActivity.APPDIR + "CUTEDIARYM.db" + String.valueOf(ii+1));
      }
    }
    
    // The live database, read from the app's database path, is copied into the unsuffixed slot
    // only after the shift.
    UtilFile.copyFile(con.getDatabasePath("CUTEDIARYM.db").getPath(), MainActivity.APPDIR + "CUTEDIARYM.db");
 }

  /*
   * 前回バージョンからのバージョンアップを検出した場合のみバックアップを保存する
   */
  public static void verupBackup(Context con) {
    try{
      String appName = con.getPackageName();
      int verup = con.getPackageManager().getPackageInfo(appName,
              PackageManager.GET_META_DATA).versionCode;
      
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
      // The stored code defaults to 0, so an absent key also triggers a backup. This method only
      // reads the key and never writes it.
      int oldver = sp.getInt("oldversioncode_key", 0);
      if (oldver != verup) {
        // The helper is closed before UtilCipher.versionBackupFile runs, and any error from
        // closing it is ignored.
        DatabaseOpenHelper odb = new DatabaseOpenHelper(con);
        try {
          odb.close();
        } catch (Exception e) {
        }
        UtilCipher.versionBackupFile(con, verup);
      }
    }catch(Exception e){
      Log.e("err", e.toString(), e);
    }
  }

  /**
   * Chooses a height from the sum of display height and width; for example, a 480 by 320 display
   * sums to 800 and gives 25. Any other sum falls back to the height of the platform drawable
   * "stat_notify_sync_noanim". con is cast to Activity, so an Activity context is required.
   */
  public static int getStatusBarHeight(Context con) {
    Activity activity = (Activity) con;
    Display display = activity.getWindowManager().getDefaultDisplay();
    int result;
    int rep = display.getHeight() + display.getWidth();
    if (rep == 560) {
      result = 19;
    } else if (rep == 800) {
      result = 25;
    } else if (rep == 1280) {
      result = 38;
    } else if (rep == 1334) {
      result = 29;
    } else {
      int resourceId = con.getResources().getIdentifier(
              "stat_notify_sync_noanim", "drawable", "android");
      Bitmap icon = BitmapFactory.decodeResource(con.getResources(),
              resourceId);
      result = icon.getHeight();
    }
    return result;
  }

  /**
   * Recursively clears drawables from a view and all its descendants. ImageButton is tested before
   * ImageView because it is a subclass and would otherwise take the ImageView branch. An exception
   * is logged inside the call where it occurs, so sibling views are still visited.
   */
  public static final void cleanupView(View view) {
    try {
      if (view instanceof ImageButton) {
        ImageButton ib = (ImageButton)view;
        ib.setImageDrawable(null);
      } else if (view instanceof ImageView) {
        ImageView iv = (ImageView) view;
        iv.setImageDrawable(null);
        iv.setBackgroundDrawable(null);
      } else if (view instanceof SeekBar) {
        SeekBar sb = (SeekBar) view;
        sb.setProgressDrawable(null);
        sb.setThumb(null);
      } else if (view instanceof TextView) {
        TextView tv = (TextView) view;
        tv.setBackgroundDrawable(null);
      } else if (view instanceof Button) {
        Button b = (Button) view;
        b.setBackgroundDrawable(null);
      }
      // Every view, whatever its type, also loses its background.
      view.setBackgroundDrawable(null);
      if (view instanceof ViewGroup) {
        ViewGroup viewgroup = (ViewGroup) view;
        int cnt = viewgroup.getChildCount();
        for (int ii = 0; ii < cnt; ii++) {
          cleanupView(viewgroup.getChildAt(ii));
        }
      }
    } catch (Exception e) {
      Log.e("err", e.toString(), e);
    }
  }

  /**
   * 2点間の距離を計算して返します
   *
   */
  public static final double getDistance(PointF pointA, PointF pointB) {
    // For example, (0,0) and (3,4) give differences -3 and -4, and sqrt(9 + 16) = 5.
    float diffX = pointA.x - pointB.x;
    float diffY = pointA.y - pointB.y;
    return Math.sqrt(diffX * diffX + diffY * diffY);
  }

}
