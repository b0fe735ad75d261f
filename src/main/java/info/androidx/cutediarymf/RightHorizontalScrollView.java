package info.androidx.cutediarymf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that shows the right end of its content when it is laid out with a
 * new size or content, so a graph opens on its latest days.
 */
public class RightHorizontalScrollView extends HorizontalScrollView {

	private int mContentWidth = -1;

	public RightHorizontalScrollView(Context context) {
		super(context);
	}

	public RightHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int width = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
		if (changed || width != mContentWidth) {
			mContentWidth = width;
			scrollTo(Math.max(0, width - (r - l)), getScrollY());
		}
	}
}
