package info.androidx.cutediarymf.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UtilZip {

	/**
	 * Tells whether a zip file is a backup of the app folder. Returns the name of the top folder
	 * the zip holds, dirname (the visible folder) or hiddenDirname (the dot-hidden one), looked up
	 * in that order, or "" when it holds neither or cannot be read.
	 */
	public static String unzipCheckFile(String zipFile, String dirname, String hiddenDirname) {
		boolean hasDir = false;
		boolean hasHidden = false;
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				String top = topFolder(entry.getName());
				if (top.equals(dirname)) {
					hasDir = true;
				} else if (top.equals(hiddenDirname)) {
					hasHidden = true;
				}
				zis.closeEntry();
			}
		} catch (IOException e) {
			return "";
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
				}
			}
		}
		if (hasDir) {
			return dirname;
		}
		if (hasHidden) {
			return hiddenDirname;
		}
		return "";
	}

	/**
	 * Extracts every entry of the zip file under the folder outDir, keeping the paths stored in the
	 * zip and creating folders as needed. Existing files are overwritten.
	 */
	public static void unzipFile(String zipFile, String outDir) throws IOException {
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
		try {
			byte[] buf = new byte[8192];
			String base = new File(outDir).getCanonicalPath();
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(outDir, entry.getName());
				String path = out.getCanonicalPath();
				if (!path.equals(base) && !path.startsWith(base + File.separator)) {
					throw new IOException("Zip entry is outside the output folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					File parent = out.getParentFile();
					if (parent != null) {
						parent.mkdirs();
					}
					OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
					try {
						copy(zis, os, buf);
					} finally {
						os.close();
					}
				}
				zis.closeEntry();
			}
		} finally {
			zis.close();
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
	}

	// "cutediarym/a.jpg" -> "cutediarym"
	private static String topFolder(String name) {
		String n = name.replace('\\', '/');
		while (n.startsWith("/")) {
			n = n.substring(1);
		}
		int pos = n.indexOf('/');
		return pos < 0 ? "" : n.substring(0, pos);
	}
}
