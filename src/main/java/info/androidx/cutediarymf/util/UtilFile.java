/*
 * Lists, copies, tests and deletes files and directories with java.io. getFileList gathers a
 * directory's non-hidden entries, optionally filtered by a path substring, wraps each in Data and
 * sorts them with DataComparator, so directories come before files and paths follow
 * case-insensitive order. copyDirectry walks a tree recursively and hands each regular file to
 * copyFileBinaly, turning any exception into a false result. The remaining helpers mirror those in
 * UtilEtc.
 */
package info.androidx.cutediarymf.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class UtilFile {

  /**
   * When pwd names a file, its parent directory is listed instead. The result is null when there
   * is no parent or the listing is null or empty, but an empty array when entries exist and all
   * are filtered out.
   */
  public static File[] getFileList(String pwd, String findText) {
    String searchText = findText;
    File parent = new File(pwd);
    if (parent.isFile()) {
      parent = parent.getParentFile();
      if (parent == null) {
        return null;
      }
    }
    File[] items = parent.listFiles();
    if (items == null || items.length == 0) {
      return null;
    }
    ArrayList<Data> entries = new ArrayList<Data>();
    for (int ii = 0; ii < items.length; ii++) {
      boolean ret = true;
      // A null findText disables the filter. Otherwise the text may match anywhere in the absolute
      // path, including parent directory names: "2014" matches /x/2014/a.txt.
      if (searchText != null) {
        if (items[ii].getAbsolutePath().indexOf(searchText) < 0) {
          ret = false;
        }
      }
      if (items[ii].isHidden()) {
        ret = false;
      }
      if (ret) {
        entries.add(new Data(items[ii]));
      }
    }
    // toArray returns Object[], which is why DataComparator compares Objects and casts them to
    // Data.
    Object[] d = entries.toArray();
    Arrays.sort(d, new DataComparator());
    File[] files = new File[d.length];
    for (int ii = 0; ii < d.length; ii++) {
      files[ii] = ((Data) d[ii]).getFile();
    }
    return files;
  }

  /**
   * Errors are logged and not rethrown, so a caller such as UtilEtc.writeDb cannot tell whether
   * the copy happened.
   */
  public static void copyFile(String fromfile, String tofile) {
    File file_from = new File(fromfile);
    File file_to = new File(tofile);
    try {
      InputStream in = new FileInputStream(file_from);
      OutputStream out = new FileOutputStream(file_to);

      byte[] buf = new byte[4096];
      int len;
      while (-1 != (len = in.read(buf))) {
        out.write(buf, 0, len);
      }
      in.close();
      out.close();
    } catch (IOException e) {
      Log.e("DEBUGTAG", "Remtoe Image Exception", e);
    }
  }

  /**
   * ディレクトリのコピーです
   *
   * @param source_path
   *          コピー元
   * @param temp_path
   *          コピー先
   * @return 成功=true 失敗=false
   */
  public static boolean copyDirectry(File source_path, File temp_path) {
    try {
      // コピー元存在チェック
      if (source_path.exists() && source_path.isDirectory()) {
        // コピー先作成
        temp_path.mkdirs();
        // 一覧取得
        File[] file_array = source_path.listFiles();
        // コピー
        for (int i = 0; file_array.length > i; i++) {
          // Directories recurse with matching child paths on both sides; regular files go to
          // copyFileBinaly, which overwrites any existing target.
          if (file_array[i].isDirectory()) {
            // サブディレクトリ処理
            File sub_source_path = new File(source_path.toString(), file_array[i].getName());
            File sub_temp_path = new File(temp_path.toString(), file_array[i].getName());
            copyDirectry(sub_source_path, sub_temp_path);
          } else {
            File from_path = new File(source_path.toString(), file_array[i].getName());
            File to_path = new File(temp_path.toString(), file_array[i].getName());
            copyFileBinaly(from_path, to_path);
          }
        }
      } else {
        return false;
      }
    } catch (Exception ex) {
      Log.e("DEBUGTAG", "copyDirectry", ex);
      return false;
    }
    return true;
  }

  /**
   * ディレクトリのコピーです
   *
   * @param source_path
   *          コピー元
   * @param temp_path
   *          コピー先
   * @return 成功=true 失敗=false
   */
  public static boolean copyDirectry(String source_path, String temp_path) {
    try {
      return copyDirectry(new File(source_path), new File(temp_path));
    } catch (Exception ex) {
      Log.e("DEBUGTAG", "copyDirectry", ex);
      return false;
    }
  }

  /**
   * バイナリデータとしてコピーを実行します
   *
   * @param from_file コピー元
   * @param to_file コピー先
   * @return コピー元が存在しない場合false
   * @throws IOException
   */
  public static boolean copyFileBinaly(File from_file, File to_file) throws IOException {
    if (!from_file.exists()) {
      return false;
    }
    BufferedOutputStream bos = null;
    BufferedInputStream bis = null;
    byte[] buf = new byte[1024];
    // The target is opened without append, so an existing file is replaced; an IOException from
    // here on reaches the caller.
    bis = new BufferedInputStream(new FileInputStream(from_file));
    bos = new BufferedOutputStream(new FileOutputStream(to_file));

    // Each pass reads up to 1024 bytes and writes exactly the count read, stopping when read
    // returns -1 at end of file.
    for (;;) {
      int rdSize = bis.read(buf, 0, buf.length);
      if (rdSize == -1) {
        break;
      }
      bos.write(buf, 0, rdSize);
    }
    bos.close();
    bis.close();
    return true;
  }

  /**
   * True for directories as well as files; existsDir adds the directory check.
   */
  public static boolean existsFile(String path) {
    boolean ret = false;
    File file = new File(path);
    if (file.exists()) {
      ret = true;
    }
    return ret;
  }

  public static boolean existsDir(String path) {
    boolean ret = false;
    File file = new File(path);
    if (file.exists() && file.isDirectory()) {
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
   * Children are removed before their directory, because File.delete fails on a non-empty
   * directory.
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

  public static boolean isWriteSD() {
    boolean ret = true;
    try {
      File f1 = new File("/sdcard/testsd");
      FileOutputStream fos = new FileOutputStream("/sdcard/testsd", true);
      BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter( fos, "UTF-8"));
      String message = "test";
      bufferedWriter.write(message);
      bufferedWriter.close();
      fos.close();
      if (f1.exists()){ 
        f1.delete();
      }
    } catch (IOException e) {
      ret = false;
    }
    return ret;
  }

  public static boolean isMountedExSD() {
    return true;
  }

  /**
   * 一覧表示のためのデータクラス
   * 
   */
  static final class Data {
    private File _data;

    public Data(File data) {
      _data = data;
    }

    public File getFile() {
      return _data;
    }

    /**
     * Directories sort before files, and entries of the same kind compare by absolute path
     * ignoring case. For example, a directory "/b" precedes a file "/a.txt", and the file "/a.txt"
     * precedes the file "/B.txt".
     */
    public int Compare(Data another) {
      String pa = _data.getAbsolutePath();
      String pb = another._data.getAbsolutePath();
      if (another == null || another._data == null || _data == null) {
        return 0;
      }
      if (_data.isDirectory() == another._data.isDirectory()) {
        return pa.compareToIgnoreCase(pb);
      } else {
        if (_data.isDirectory()) {
          return -1;
        }
        return 1;
      }
    }
  }

  /**
   * ファイル・フォルダ比較
   * 
   */
  static final class DataComparator implements Comparator<Object> {
    /**
     * Both objects are cast to Data, so this comparator only sorts arrays holding Data, as built
     * by getFileList.
     */
    @Override
    public int compare(Object o1, Object o2) {
      return ((Data) o1).Compare((Data) o2);
    }
  }
}
