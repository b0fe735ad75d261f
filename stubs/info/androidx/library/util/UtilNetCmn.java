// Stands in for the maker's "web" backup helper (info.androidx.library.util.UtilNetCmn): a zip of
// the app folder and the database, handed to the platform's share.
package info.androidx.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UtilNetCmn {
	private static final String TAG = "UtilNetCmn";
	/** A backup zip older than this is due to be made again. */
	private static final long BACKUP_INTERVAL = 7L * 24 * 60 * 60 * 1000;

	/**
	 * Makes the backup zip (without sharing it) when there is none in zipdir yet or the one there is
	 * older than a week. Returns true when a zip was made.
	 */
	public static boolean mustBackupCmn(Activity activity, String db, String zipdir, String appdir,
			String folder, String packageName) {
		File zip = zipFile(zipdir, folder);
		if (zip.exists() && System.currentTimeMillis() - zip.lastModified() < BACKUP_INTERVAL) {
			return false;
		}
		return makeZip(activity, db, zipdir, appdir, folder) != null;
	}

	/**
	 * Makes the backup zip and hands it to the platform's share (ACTION_SEND). Returns false when
	 * the zip could not be made.
	 */
	public static boolean netbackupCmn(Activity activity, String db, String zipdir, String appdir,
			String folder, String packageName) {
		File zip = makeZip(activity, db, zipdir, appdir, folder);
		if (zip == null) {
			return false;
		}
		Uri uri;
		if (zip.getPath().startsWith(activity.getFilesDir().getPath() + "/")) {
			uri = FileProvider.getUriForFile(activity, packageName + ".fileprovider", zip);
		} else {
			uri = Uri.fromFile(zip);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/zip");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, zip.getName());
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, zip.getName()));
		return true;
	}

	private static File zipFile(String zipdir, String folder) {
		return new File(zipdir, folder + ".zip");
	}

	/**
	 * Writes the export copy (database and preferences) into appdir, then zips appdir under its
	 * own folder name: folder, or "." + folder when the app folder is the hidden one. Restoring
	 * unzips it at the storage root and imports that copy.
	 */
	private static File makeZip(Context context, String db, String zipdir, String appdir,
			String folder) {
		UtilCipherCmn.backupFile(context, db, appdir);
		File dir = new File(appdir);
		String top = dir.getName().equals("." + folder) ? "." + folder : folder;
		File zip = zipFile(zipdir, folder);
		zip.getParentFile().mkdirs();
		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(new FileOutputStream(zip));
			zos.putNextEntry(new ZipEntry(top + "/"));
			zos.closeEntry();
			addDir(zos, dir, top + "/", zip);
			return zip;
		} catch (IOException e) {
			Log.e(TAG, "makeZip " + zip, e);
			return null;
		} finally {
			try {
				if (zos != null) zos.close();
			} catch (IOException e) {
			}
		}
	}

	private static void addDir(ZipOutputStream zos, File dir, String prefix, File skip)
			throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		byte[] buf = new byte[8192];
		for (File f : files) {
			if (f.equals(skip)) {
				continue;
			}
			if (f.isDirectory()) {
				zos.putNextEntry(new ZipEntry(prefix + f.getName() + "/"));
				zos.closeEntry();
				addDir(zos, f, prefix + f.getName() + "/", skip);
			} else {
				zos.putNextEntry(new ZipEntry(prefix + f.getName()));
				InputStream in = new FileInputStream(f);
				try {
					int len;
					while ((len = in.read(buf)) != -1) {
						zos.write(buf, 0, len);
					}
				} finally {
					in.close();
				}
				zos.closeEntry();
			}
		}
	}
}
