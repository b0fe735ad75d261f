package info.androidx.cutediarymf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that draws a ruled line under each line of text, and goes on ruling at the same
 * spacing down to the bottom of the view.
 */
public class LinedEditText extends EditText {
	private Rect mRect;
	private Paint mPaint;

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRect = new Rect();
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.argb(0x80, 0x80, 0x80, 0xC0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getLineCount();
		int lineHeight = getLineHeight();
		int baseline = getLineBounds(0, mRect);
		int left = mRect.left;
		int right = mRect.right;
		for (int i = 0; i < count; i++) {
			baseline = getLineBounds(i, mRect);
			canvas.drawLine(left, baseline + 1, right, baseline + 1, mPaint);
		}
		// 残りの空白部分にも罫線を引く
		int bottom = Math.max(getHeight(), getMeasuredHeight()) + getScrollY();
		if (lineHeight > 0) {
			for (int y = baseline + lineHeight; y < bottom; y += lineHeight) {
				canvas.drawLine(left, y + 1, right, y + 1, mPaint);
			}
		}
		super.onDraw(canvas);
	}
}
