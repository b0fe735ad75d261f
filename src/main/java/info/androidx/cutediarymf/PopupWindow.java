/*
 * Shows a wrap-sized drop-down popup with a text label, a close button and a details button. The
 * details button closes this popup and opens a centred PopupWindowSyosai for the same row id. Call
 * setRowid before showing.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.androidx.cutediarymf.util.UtilEtc;

public class PopupWindow extends android.widget.PopupWindow {

	Context ctx;
	View popupView; 
	Button btnDismiss;
	private long mRowid;
	Button mBtnSyosai;
	public PopupWindow(Context context) {
		super(context);
		ctx = context;
		popupView = LayoutInflater.from(context).inflate(R.layout.popup, null); 
		setContentView(popupView);

		btnDismiss = (Button) popupView.findViewById(R.id.btn_dismiss);
		lblText = (TextView) popupView.findViewById(R.id.TextviewMemo);
		mBtnSyosai = (Button) popupView.findViewById(R.id.btnSyosai);
		mBtnSyosai.setOnClickListener(syosaiClickListener);
		
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);

		// Setting a non-null background is what lets setOutsideTouchable close the popup on a tap
		// outside it.
		setBackgroundDrawable(new BitmapDrawable());

		btnDismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	TextView lblText;

	public void setRowid(long rowid){
		mRowid = rowid;
		// A row id of zero or less hides the details button, and a later positive id does not show
		// it again.
		if (mRowid <= 0){
			mBtnSyosai.setVisibility(View.GONE);
		}
	}
	public void setLabel(String label) {
		lblText.setText(label);
	}

	/**
	 * relx and rely are ignored; the popup always drops down from the anchor's bottom-left corner.
	 */
	public void show(View anchor, int relx, int rely) {
		showAsDropDown(anchor, 0, 0);

	}

	/**
	 * 詳細表示クリック時のリスナ
	 */
	private View.OnClickListener syosaiClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(ctx,FuncApp.mIsVibrate);
			// Closes this popup first, then anchors the detail popup at the tapped button.
			dismiss();
			PopupWindowSyosai popup = new PopupWindowSyosai(ctx);
			popup.setRowid(mRowid);
			popup.show(v, 0, 0);
		}
	};

}
