/*
 * Shows a live camera preview on a surface and saves one still when the shutter is pressed. The
 * camera is opened in onResume if permission is already granted, or in the permission result
 * otherwise. onPause releases it, so every resume opens it again. The preview starts only once
 * both the camera and a valid surface exist, so startPreview is called from resume, from the
 * permission result and from the surface callbacks, and the last of these to arrive starts it.
 */
package info.androidx.cutediarymf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

/**
 * In-app camera: a preview of the device camera and a shutter button. The picture is written as
 * the camera's JPEG (sensor orientation, MainActivity turns it for portrait) to KEY_DIR + KEY_FILE,
 * then the screen finishes with RESULT_OK and no data. Back, or a camera that cannot be opened,
 * finishes with RESULT_CANCELED.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

	public static final String KEY_DIR = "KEY_DIR";
	public static final String KEY_FILE = "KEY_FILE";
	private static final int REQUEST_PERMISSION = 1;

	private String mPath;
	private Camera mCamera;
	private SurfaceHolder mHolder;
	private Button mBtnShutter;
	/**
	 * Set on the first shutter press and never reset, because the JPEG callback always ends the
	 * screen; it blocks a second takePicture while the first is still running.
	 */
	private boolean mTaking = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera);

		Bundle extras = getIntent().getExtras();
		String dir = "";
		String file = "ini.jpg";
		if (extras != null) {
			if (extras.getString(KEY_DIR) != null) dir = extras.getString(KEY_DIR);
			if (extras.getString(KEY_FILE) != null) file = extras.getString(KEY_FILE);
		}
		// The two parts are joined as they are, so dir must end with a separator: "/sd/app/" plus
		// "a.jpg" gives "/sd/app/a.jpg". With no extras the path is just "ini.jpg".
		mPath = dir + file;

		SurfaceView surface = (SurfaceView) findViewById(R.id.surfaceCamera);
		mHolder = surface.getHolder();
		mHolder.addCallback(this);
		mBtnShutter = (Button) findViewById(R.id.BtnShutter);
		mBtnShutter.setOnClickListener(shutterClickListener);

		// Without the permission nothing is opened here, and onResume skips the camera too;
		// onRequestPermissionsResult then opens it, or finishes if refused.
		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_PERMISSION) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
				startPreview();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	private void openCamera() {
		// Both onResume and the permission result can reach this, so an open camera is kept as it
		// is.
		if (mCamera != null) return;
		try {
			mCamera = Camera.open();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		}
		// Camera.open gives null when there is no back-facing camera, and a failed open leaves the
		// field null; finishing without setResult returns RESULT_CANCELED.
		if (mCamera == null) {
			finish();
			return;
		}
		// Only the preview is turned for a portrait screen; the saved JPEG keeps the sensor's
		// orientation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mCamera.setDisplayOrientation(90);
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void startPreview() {
		// The surface may not exist yet at resume; surfaceCreated calls this again once it does.
		if (mCamera == null || mHolder.getSurface() == null || !mHolder.getSurface().isValid()) return;
		try {
			// Stopping first lets a surfaceChanged call restart the preview on the resized
			// surface.
			mCamera.stopPreview();
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		startPreview();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the preview stops here; the camera itself is released in onPause.
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}

	private View.OnClickListener shutterClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mCamera == null || mTaking) return;
			mTaking = true;
			mCamera.takePicture(null, null, jpegCallback);
		}
	};

	private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				File file = new File(mPath);
				if (file.getParentFile() != null) file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write(data);
				} finally {
					out.close();
				}
				// RESULT_OK is set only after the whole JPEG is written; if the write fails, the
				// screen finishes with the default canceled result.
				setResult(RESULT_OK);
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
			finish();
		}
	};
}
