/*
 * Shows a full-screen help popup with a text label and a close button. isFinish reports whether
 * that button, rather than some other way of closing, dismissed it.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class PopupWindowHelp extends android.widget.PopupWindow {

	Context ctx;
	View popupView; 
	Button btnDismiss;
	boolean	mIsFinish;

	public PopupWindowHelp(Context context) {
		super(context);
		ctx = context;
		// Stays false until the close button is pressed, so closing by an outside touch leaves it
		// false.
		mIsFinish = false;
		popupView = LayoutInflater.from(context).inflate(R.layout.popuphelp, null); 
		setContentView(popupView);

		btnDismiss = (Button) popupView.findViewById(R.id.btn_dismiss);
		lblText = (TextView) popupView.findViewById(R.id.TextviewMemo);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setOutsideTouchable(true);

		setBackgroundDrawable(new BitmapDrawable());

		btnDismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mIsFinish = true;
				dismiss();
			}
		});

	}

	TextView lblText;

	public void setLabel(String label) {
		lblText.setText(label);
	}

	/**
	 * relx and rely are ignored; the popup drops down from the anchor with no offset.
	 */
	public void show(View anchor, int relx, int rely) {
		showAsDropDown(anchor, 0, 0);

	}

	public boolean isFinish() {
		return mIsFinish;
	}

}
