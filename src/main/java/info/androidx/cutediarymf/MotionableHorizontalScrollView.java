/*
 * A horizontal scroll view that claims drag gestures only when they are near its bottom edge.
 * Drags elsewhere stay with its child views. An outside touch nudges the scroll forward by a third
 * of the view's width.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MotionableHorizontalScrollView extends HorizontalScrollView {
	public MotionableHorizontalScrollView(Context context) {
		super(context);
	}

	public MotionableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MotionableHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			return super.onInterceptTouchEvent(ev);
		// A move near the bottom goes to the normal scroll interception; any other move returns
		// false, so the child keeps the gesture.
		case MotionEvent.ACTION_MOVE:
			if (canScroll(ev)) {
				return super.onInterceptTouchEvent(ev);
			} else {
				return false;
			}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			return super.onInterceptTouchEvent(ev);
		case MotionEvent.ACTION_OUTSIDE:
			// For example, a view 480 pixels wide scrolls 160 pixels to the right.
			scrollTo(getScrollX() + getWidth() / 3, 0);
			Log.v("aaa", "out");
			return true;
		default:
			return super.onInterceptTouchEvent(ev);
		}
	}

	protected boolean canScroll(MotionEvent ev) {
		View child = getChildAt(0);
		if (child != null) {
			// For example, with height 600, a touch at y 560 is 40 pixels from the bottom, so it
			// scrolls; a touch at y 500 is 100 pixels away, so it does not. With no child it never
			// scrolls.
			return (getHeight() - ev.getY()) < 50; // 下端50px以内のみスクロール
		}
		return false;
	}
}
