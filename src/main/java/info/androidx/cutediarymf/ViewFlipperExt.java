package info.androidx.cutediarymf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The page flipper of the calendar, week, graph and list screens. Some platform versions throw
 * IllegalArgumentException from ViewFlipper.onDetachedFromWindow (a receiver that was not
 * registered); that is caught here so leaving a screen cannot fail on it.
 */
public class ViewFlipperExt extends ViewFlipper {

	public ViewFlipperExt(Context context) {
		super(context);
	}

	public ViewFlipperExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			stopFlipping();
		}
	}
}
