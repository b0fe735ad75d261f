package info.androidx.cutediarymf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing surface of HandActivity. Strokes are drawn on a transparent layer bitmap of the
 * view's size; the background is the parent layout's and is not part of the layer, so the
 * view's drawing cache holds the strokes alone. An initial bitmap (a stored page) can be laid
 * under the strokes, the eraser clears the layer to transparent, and strokes made since the
 * initial bitmap can be undone one by one.
 */
public class DrawView extends View {
	private Bitmap mLayer;
	private Canvas mLayerCanvas;
	private Bitmap mIniBitmap;
	private final List<Stroke> mStrokes = new ArrayList<Stroke>();
	private Stroke mCurrent;
	private float mLastX;
	private float mLastY;
	private boolean mMoved;
	private int mColor = Color.BLACK;
	private int mStrokeWidth = 6;
	private boolean mErace = false;
	private boolean mTouched = false;
	private long mLastTime = 0;

	private static class Stroke {
		final Path path = new Path();
		final Paint paint;

		Stroke(Paint paint) {
			this.paint = paint;
		}
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Blank page: drops the initial bitmap and every stroke, and marks the view untouched.
	 */
	public void ini() {
		mIniBitmap = null;
		clearCanvas();
	}

	/**
	 * Redraws the layer from the initial bitmap alone: strokes and undo history are dropped and
	 * the view is marked untouched.
	 */
	public void clearCanvas() {
		mStrokes.clear();
		mCurrent = null;
		mLastTime = 0;
		mTouched = false;
		redrawLayer();
		invalidate();
	}

	/**
	 * The bitmap laid under the strokes (a stored page); shown once clearCanvas is called.
	 */
	public void setIniBitmap(Bitmap bitmap) {
		mIniBitmap = bitmap;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	public void setStrokeWidth(int width) {
		mStrokeWidth = width;
	}

	public void setErace(boolean erace) {
		mErace = erace;
	}

	public boolean getErace() {
		return mErace;
	}

	public void setTouched(boolean touched) {
		mTouched = touched;
	}

	public boolean getTouched() {
		return mTouched;
	}

	/**
	 * The time (System.currentTimeMillis) the last stroke ended, 0 when none was drawn since the
	 * page was set up.
	 */
	public long getLastTime() {
		return mLastTime;
	}

	/**
	 * Takes back the last stroke. Returns false when there is none left to take back.
	 */
	public boolean undo() {
		if (mStrokes.isEmpty()) {
			return false;
		}
		mStrokes.remove(mStrokes.size() - 1);
		redrawLayer();
		invalidate();
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0) {
			return;
		}
		mLayer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mLayerCanvas = new Canvas(mLayer);
		redrawLayer();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mLayer != null) {
			canvas.drawBitmap(mLayer, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mLayerCanvas == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mCurrent = new Stroke(newPaint());
			mCurrent.path.moveTo(x, y);
			mLastX = x;
			mLastY = y;
			mMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mCurrent == null) {
				break;
			}
			// 前回位置から今回位置までの線分だけをレイヤーに描く
			Path segment = new Path();
			segment.moveTo(mLastX, mLastY);
			segment.lineTo(x, y);
			mLayerCanvas.drawPath(segment, mCurrent.paint);
			mCurrent.path.lineTo(x, y);
			mLastX = x;
			mLastY = y;
			mMoved = true;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (mCurrent == null) {
				break;
			}
			if (!mMoved) {
				// タップだけの場合は点を打つ
				mCurrent.path.lineTo(x + 0.1f, y);
				mLayerCanvas.drawPath(mCurrent.path, mCurrent.paint);
			}
			mStrokes.add(mCurrent);
			mCurrent = null;
			mLastTime = System.currentTimeMillis();
			mTouched = true;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mCurrent != null) {
				mStrokes.add(mCurrent);
				mCurrent = null;
				mLastTime = System.currentTimeMillis();
				mTouched = true;
			}
			break;
		default:
			break;
		}
		return true;
	}

	private Paint newPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(mStrokeWidth);
		if (mErace) {
			// 消しゴムはレイヤーを透明に戻す
			paint.setColor(Color.TRANSPARENT);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		} else {
			paint.setColor(mColor);
		}
		return paint;
	}

	// The layer again: cleared, the initial bitmap, then every stroke kept for undo.
	private void redrawLayer() {
		if (mLayerCanvas == null) {
			return;
		}
		mLayer.eraseColor(Color.TRANSPARENT);
		if (mIniBitmap != null) {
			mLayerCanvas.drawBitmap(mIniBitmap, 0, 0, null);
		}
		for (Stroke stroke : mStrokes) {
			mLayerCanvas.drawPath(stroke.path, stroke.paint);
		}
	}
}
