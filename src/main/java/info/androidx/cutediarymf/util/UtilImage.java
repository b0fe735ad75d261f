package info.androidx.cutediarymf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import info.androidx.cutediarymf.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class UtilImage {
	private static final String TAG = "UtilImage";
	private static final String ACTION_CROP = "com.android.camera.action.CROP";
	/** Request code of the crop screen; MainActivity reads MainActivity.TRIMFILE back on it. */
	private static final int REQUEST_CLIP = 9998;

	/**
	 * Decodes a file with the given sample size (2 halves each side), which is stored in opts.
	 * Returns null when the path is null or the file cannot be decoded.
	 */
	public static Bitmap sampleSizeOpenBitmap(String path, int sampleSize, BitmapFactory.Options opts) {
		opts.inSampleSize = sampleSize;
		return sampleSizeOpenBitmap(path, opts);
	}

	/**
	 * Decodes a file with the options as the caller set them (inSampleSize included).
	 * Returns null when the path is null or the file cannot be decoded.
	 */
	public static Bitmap sampleSizeOpenBitmap(String path, BitmapFactory.Options opts) {
		if (path == null) {
			return null;
		}
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * Decodes a stream with the given sample size, stored in opts. The stream is left open.
	 */
	public static Bitmap sampleSizeOpenBitmap(InputStream in, int sampleSize, BitmapFactory.Options opts) {
		opts.inSampleSize = sampleSize;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeStream(in, null, opts);
	}

	/**
	 * Like sampleSizeOpenBitmap(path, sampleSize, opts), but when memory runs out the sample size
	 * is doubled and the file decoded again, until it fits.
	 */
	public static Bitmap sampleSizeOpenBitmapBai(String path, int sampleSize, BitmapFactory.Options opts) {
		int size = sampleSize < 1 ? 1 : sampleSize;
		while (true) {
			try {
				return sampleSizeOpenBitmap(path, size, opts);
			} catch (OutOfMemoryError e) {
				if (size >= 64) {
					throw e;
				}
				size = size * 2;
			}
		}
	}

	/**
	 * Writes the bitmap as a JPEG of the given quality (0 to 100), replacing any old file.
	 */
	public static void savePicture(Bitmap bitmap, String fileName, int quality) {
		writePicture(bitmap, fileName, Bitmap.CompressFormat.JPEG, quality);
	}

	/**
	 * Writes the bitmap as a PNG, replacing any old file. PNG is lossless, so quality is ignored.
	 */
	public static void savePicturePng(Bitmap bitmap, String fileName, int quality) {
		writePicture(bitmap, fileName, Bitmap.CompressFormat.PNG, quality);
	}

	private static void writePicture(Bitmap bitmap, String fileName, Bitmap.CompressFormat format,
			int quality) {
		File file = new File(fileName);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		File tmp = new File(fileName + ".tmp");
		boolean ok = false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			ok = bitmap.compress(format, quality, out);
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					ok = false;
				}
			}
		}
		if (ok && !tmp.renameTo(file)) {
			if (file.exists()) {
				file.delete();
			}
			ok = tmp.renameTo(file);
		}
		if (!ok) {
			tmp.delete();
			Log.e(TAG, "could not write " + fileName);
		}
	}

	/**
	 * The rotation in degrees (0, 90, 180 or 270) that the EXIF orientation of a JPEG asks for.
	 * 0 when the file has no orientation or cannot be read.
	 */
	public static int getDegreesPhoto(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The file path of an image Uri: the path itself for file://, the MediaStore DATA column for
	 * content://. Null when it cannot be found.
	 */
	public static String getMediaPath(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (!"content".equals(uri.getScheme())) {
			return null;
		}
		String path = null;
		Cursor cursor = null;
		try {
			String[] projection = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		} catch (Exception e) {
			path = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Scales the picture, keeping its proportions, to fit a width x height box, and returns a
	 * bitmap of the box size with the picture centred. The margin is filled with bgColor, or left
	 * transparent when it is null. A picture smaller than the box is enlarged only when enlarge is
	 * true.
	 */
	public static Bitmap fitImage(Bitmap src, int width, int height, Integer bgColor, boolean enlarge) {
		float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
		if (!enlarge && scale > 1.0f) {
			scale = 1.0f;
		}
		int w = Math.max(1, Math.round(src.getWidth() * scale));
		int h = Math.max(1, Math.round(src.getHeight() * scale));
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		if (bgColor != null) {
			canvas.drawColor(bgColor.intValue());
		}
		int left = (width - w) / 2;
		int top = (height - h) / 2;
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(src, null, new Rect(left, top, left + w, top + h), paint);
		return out;
	}

	/**
	 * Scales the picture, keeping its proportions, to the largest size that fits a width x height
	 * box. The result has the scaled size, with no margin.
	 */
	public static Bitmap fitImageNoMargin(Bitmap src, int width, int height) {
		float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
		int w = Math.max(1, Math.round(src.getWidth() * scale));
		int h = Math.max(1, Math.round(src.getHeight() * scale));
		return Bitmap.createScaledBitmap(src, w, h, true);
	}

	/**
	 * Draws any drawable (an app icon, for example) into a new width x height bitmap.
	 */
	public static BitmapDrawable resizeDrawable(Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect oldBounds = new Rect(drawable.getBounds());
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		drawable.setBounds(oldBounds);
		return new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	/**
	 * The number of installed screens that can crop a picture, or -1 when there is none.
	 */
	public static int checkClip(Context context) {
		Intent intent = new Intent(ACTION_CROP);
		intent.setType("image/*");
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
		if (list == null || list.size() == 0) {
			return -1;
		}
		return list.size();
	}

	/**
	 * Opens a crop screen on the picture file. The cropped picture is written to
	 * MainActivity.APPDIR + MainActivity.TRIMFILE, and the activity gets request code 9998 back.
	 */
	public static void clipPicture(Activity activity, String fileName) {
		File trimFile = new File(MainActivity.APPDIR + MainActivity.TRIMFILE);
		if (trimFile.exists()) {
			trimFile.delete();
		}
		Intent intent = new Intent(ACTION_CROP);
		intent.setDataAndType(Uri.fromFile(new File(fileName)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(trimFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, REQUEST_CLIP);
	}
}
