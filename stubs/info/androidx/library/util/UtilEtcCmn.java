// Stands in for the maker's permission helper (info.androidx.library.util.UtilEtcCmn): asks the
// platform for the storage permission and the battery-optimisation exemption.
package info.androidx.library.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

public class UtilEtcCmn {
	public static final int REQUEST_STORAGE = 1001;

	/**
	 * Returns true when the storage permission is already granted; otherwise asks for it (the
	 * answer comes to the activity's onRequestPermissionsResult) and returns false.
	 */
	public static boolean checkPermission(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		activity.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
		return false;
	}

	/**
	 * Returns true when the app is already exempt from battery optimisation, and then opens the
	 * system's list so the user can review it; otherwise asks the platform for the exemption.
	 */
	public static boolean checkPowerPermission(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		PowerManager pm = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
		boolean ignoring = pm != null && pm.isIgnoringBatteryOptimizations(activity.getPackageName());
		Intent intent;
		if (ignoring) {
			intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
		} else {
			intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
					Uri.parse("package:" + activity.getPackageName()));
		}
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			Log.e("UtilEtcCmn", "checkPowerPermission", e);
		}
		return ignoring;
	}
}
