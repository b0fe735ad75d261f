/*
 * Backs up and restores the app's "CUTEDIARYM.db" database by passing that file name and
 * MainActivity.APPDIR to the matching UtilCipherCmn routine, so every backup slot sits in one
 * directory. The recover and version methods then pass the default SharedPreferences to
 * FuncApp.getSharedPreferences, and they do so only after the shared file routine has returned.
 */
package info.androidx.cutediarymf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import info.androidx.cutediarymf.FuncApp;
import info.androidx.cutediarymf.MainActivity;
import info.androidx.library.util.UtilCipherCmn;

public class UtilCipher {
  public static void prebackupFile(Context context) {
    UtilCipherCmn.prebackupFile(context , "CUTEDIARYM.db", MainActivity.APPDIR);
  }
  
  public static void backupFile(Context context) {
    UtilCipherCmn.backupFile(context , "CUTEDIARYM.db", MainActivity.APPDIR);
  }

  public static void backupBeforFile(Context context){
    // Only this call passes the extra "cutediarym" argument to the shared routine.
    UtilCipherCmn.backupBeforFile(context , "CUTEDIARYM.db", MainActivity.APPDIR, "cutediarym");
  }

  public static void recoverFile(Context context){
    UtilCipherCmn.recoverFile(context , "CUTEDIARYM.db", MainActivity.APPDIR);
    // Preferences are fetched after the recovery call returns, so FuncApp reads them once the file
    // step has finished.
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    FuncApp.getSharedPreferences(sp, context);
  }

  public static void recoverBeforFile(Context context) {
    UtilCipherCmn.recoverBeforFile(context , "CUTEDIARYM.db", MainActivity.APPDIR);
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    FuncApp.getSharedPreferences(sp, context);
  }

  public static void recoverMorningFile(Context context) {
    UtilCipherCmn.recoverMorningFile(context , "CUTEDIARYM.db", MainActivity.APPDIR);
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    FuncApp.getSharedPreferences(sp, context);
  }

  public static void versionBackupFile(Context context, int versionCode){
    // versionCode selects the backup slot; UtilEtc.verupBackup passes the installed package's
    // versionCode here.
    UtilCipherCmn.versionBackupFile(context, versionCode , "CUTEDIARYM.db", MainActivity.APPDIR);
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    FuncApp.getSharedPreferences(sp, context);
  }

  public static void versionRecoverFile(Context context, int versionCode){
    UtilCipherCmn.versionRecoverFile(context, versionCode , "CUTEDIARYM.db", MainActivity.APPDIR);
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    FuncApp.getSharedPreferences(sp, context);
  }

}
