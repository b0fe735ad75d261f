// Stands in for the maker's shared file helper (info.androidx.library.util.UtilFileCmn):
// a plain file copy, written from the callers in this repo.
package info.androidx.library.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilFileCmn {

	/**
	 * Copies the file "from" over the file "to", making the folder of "to" when it is missing.
	 * Returns false (and logs) when "from" does not exist or the copy fails.
	 */
	public static boolean copyFile(String from, String to) {
		File src = new File(from);
		if (!src.isFile()) {
			return false;
		}
		File dst = new File(to);
		File parent = dst.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return true;
		} catch (IOException e) {
			Log.e("UtilFileCmn", "copyFile " + from + " -> " + to, e);
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}
}
