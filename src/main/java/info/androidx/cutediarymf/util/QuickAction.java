/*
 * Builds the pop-up's views anew on each show call from the items added so far, so items must be
 * added before show to appear. One PopupWindow, made in the constructor, is shared by show,
 * dismiss and every item's click handler. It wraps its content, has a translucent dark background,
 * and is focusable and outside-touchable, so a touch outside closes it. show puts one view per
 * item, in the order added, in a horizontal scroller and drops the window below the anchor.
 */
package info.androidx.cutediarymf.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import info.androidx.cutediarymf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up menu anchored to a view: a row of items (icon over title) in a PopupWindow shown
 * below the anchor. Each item view carries its ActionItem as tag R.string.keyid, so a listener
 * can tell which item was tapped. A tap closes the menu and then runs the item's listener.
 */
public class QuickAction {
	private final View mAnchor;
	private final Context mContext;
	private final PopupWindow mWindow;
	private final List<ActionItem> mActionList = new ArrayList<ActionItem>();
	private int mAnimStyle;

	public QuickAction(View anchor) {
		mAnchor = anchor;
		mContext = anchor.getContext();
		mWindow = new PopupWindow(mContext);
		mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable together with setOutsideTouchable is what lets a touch outside the
		// window close it.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0xE0, 0x30, 0x30, 0x30)));
		mWindow.setTouchable(true);
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		mActionList.add(action);
	}

	/**
	 * Any value other than 0 shows and hides the menu with the platform's dialog animation.
	 */
	public void setAnimStyle(int animStyle) {
		mAnimStyle = animStyle;
	}

	public void show() {
		// A new scroller and row are made on each call, so a second show reflects items added
		// since the first.
		HorizontalScrollView scroller = new HorizontalScrollView(mContext);
		LinearLayout track = new LinearLayout(mContext);
		track.setOrientation(LinearLayout.HORIZONTAL);
		int pad = dp(6);
		track.setPadding(pad, pad, pad, pad);
		for (ActionItem item : mActionList) {
			track.addView(createItemView(item));
		}
		scroller.addView(track);
		mWindow.setContentView(scroller);
		// The animation style is set on the shared window and not reset, so it stays after a later
		// setAnimStyle(0).
		if (mAnimStyle != 0) {
			mWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		}
		mWindow.showAsDropDown(mAnchor);
	}

	public void dismiss() {
		mWindow.dismiss();
	}

	private View createItemView(final ActionItem item) {
		LinearLayout container = new LinearLayout(mContext);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = dp(6);
		container.setPadding(pad, pad, pad, pad);

		ImageView img = new ImageView(mContext);
		// With no icon the image view is still 40dp square, which keeps titles of all items on one
		// line.
		if (item.getIcon() != null) {
			img.setImageDrawable(item.getIcon());
		}
		int size = dp(40);
		container.addView(img, new LinearLayout.LayoutParams(size, size));

		TextView text = new TextView(mContext);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		if (item.getTitle() != null) {
			text.setText(item.getTitle());
		}
		container.addView(text, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		container.setTag(R.string.keyid, item);
		container.setClickable(true);
		container.setFocusable(true);
		container.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 画面遷移する前にメニューを閉じる
				mWindow.dismiss();
				if (item.getOnClickListener() != null) {
					item.getOnClickListener().onClick(v);
				}
			}
		});
		return container;
	}

	/**
	 * Converts dp to pixels for the screen's density, truncating: at density 1.5, dp(6) is 9 and
	 * dp(40) is 60.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics());
	}
}
