/*
 * Draws one bitmap at a bottom corner of the area sized by MainActivity.mviewWidth and
 * mviewHeight. setPicture must supply both the image and a position code before it can be drawn.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class MinipreView extends View {
	private Paint mPaint = new Paint();
	private Bitmap mPicture;
	private String mWindowPosition;
	/**
	 * Only stored and returned; drawing does not read it.
	 */
	private boolean bolTapHide;

	public MinipreView(Context context) {
		super(context);
		setFocusable(true);
	}

	public boolean isTapHide() {
		return bolTapHide;
	}

	public void setTapHide(boolean bolTapHide) {
		this.bolTapHide = bolTapHide;
	}

	public Bitmap getPicture() {
		return mPicture;
	}

	public void setPicture(Bitmap mPicture, String windPos) {
		this.mPicture = mPicture;
		this.mWindowPosition = windPos;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getPicture() != null) {
			Paint paint = new Paint();
			// Code "1" draws at bottom-left and "2" at bottom-right; any other code draws nothing.
			// For example, with mviewHeight 800 and a 200-pixel-high picture, y is 600. A non-null
			// position is needed whenever a picture is set.
			if (mWindowPosition.equals("1")) {
				canvas.drawBitmap(getPicture(), 0, MainActivity.mviewHeight
						- getPicture().getHeight(), paint);
			} else if (mWindowPosition.equals("2")) {
				canvas.drawBitmap(getPicture(), MainActivity.mviewWidth
						- getPicture().getWidth(),
						MainActivity.mviewHeight - getPicture().getHeight(),
						paint);
			}
		}
	}
}
