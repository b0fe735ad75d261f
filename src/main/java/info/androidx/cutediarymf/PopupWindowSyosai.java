/*
 * Shows a centred, focusable popup for one Dayevent. setRowid loads the record through DayeventDao
 * and writes its date, without time, into the label. getMemo looks up the memo text views in the
 * inflated layout and returns an empty string. changeHtml turns HTML into styled text, resolving
 * each image source as a drawable resource name in the app package.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.util.RecodeDateTime;
import info.androidx.cutediarymf.util.UtilString;

import java.util.Calendar;

public class PopupWindowSyosai extends android.widget.PopupWindow {

	Context ctx;
	View popupView; 
	Button btnDismiss;
	
	private Dayevent item;
	/**
	 * AIDA holds an HTML line break and SP a non-breaking space, as fragments for HTML text passed
	 * to changeHtml.
	 */
	public static final String AIDA = "<br>";
	public static final String SP = "&nbsp;";
	private DayeventDao mDayeventDao ;
	private int mviewWidth = 800;
	/**
	 * A single Calendar reused on each setRowid call and handed to UtilString.toCalendar.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	
	public PopupWindowSyosai(Context context){
        super(context);
        ctx = context;
 		popupView = LayoutInflater.from(context).inflate(R.layout.popupdetail, null); 
        setContentView(popupView);
        btnDismiss = (Button) popupView.findViewById(R.id.btn_dismiss);
        lblText = (TextView) popupView.findViewById(R.id.TextviewMemoa);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);

        // Focusable, unlike the other popups, so it receives key events and the back key closes
        // it.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    dismiss();
            }
        });
	}
	
	TextView lblText;
	public void setLabel(String label){
		lblText.setText(label);
    }
	
	/**
	 * 要素表示メソッド
	 *
	 */
	long mRowid;
	/**
	 * Builds a new DayeventDao on each call; when no record has the id, the label keeps its
	 * previous text.
	 */
	public void setRowid(long rowid){
		mRowid = rowid;
		mDayeventDao = new DayeventDao(ctx);
		Dayevent item = mDayeventDao.load(mRowid);
		if (item != null){
			// The record's hiduke string is parsed into mTmpcal, then converted to milliseconds
			// and formatted as a date without time.
			String strDate = RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(item.getHiduke(),mTmpcal).getTimeInMillis());
			lblText.setText(strDate);
			getMemo(item);
		}
	}


	private CharSequence getMemo(Dayevent item) {
		TextView txtMemo = (TextView) popupView.findViewById(R.id.TextviewMemo);
		TextView txtDialy = (TextView) popupView.findViewById(R.id.TextviewDialy);
		TextView txtMemo11 = (TextView) popupView.findViewById(R.id.TextviewMemo11);
		TextView txtMemo12 = (TextView) popupView.findViewById(R.id.TextviewMemo12);
		TextView txtMemo21 = (TextView) popupView.findViewById(R.id.TextviewMemo21);
		TextView txtMemo22 = (TextView) popupView.findViewById(R.id.TextviewMemo22);
		TextView txtMemo31 = (TextView) popupView.findViewById(R.id.TextviewMemo31);
		TextView txtMemo32 = (TextView) popupView.findViewById(R.id.TextviewMemo32);
		TextView txtMemo41 = (TextView) popupView.findViewById(R.id.TextviewMemo41);
		TextView txtMemo42 = (TextView) popupView.findViewById(R.id.TextviewMemo42);
		TextView txtMemo51 = (TextView) popupView.findViewById(R.id.TextviewMemo51);
		TextView txtMemo52 = (TextView) popupView.findViewById(R.id.TextviewMemo52);
		TextView txtMemo61 = (TextView) popupView.findViewById(R.id.TextviewMemo61);
		TextView txtMemo62 = (TextView) popupView.findViewById(R.id.TextviewMemo62);
		TextView txtMemo6 = (TextView) popupView.findViewById(R.id.TextviewMemo6);
		TextView txtMemo7 = (TextView) popupView.findViewById(R.id.TextviewMemo7);
		TextView txtMemo8 = (TextView) popupView.findViewById(R.id.TextviewMemo8);
		TextView txtMemo9 = (TextView) popupView.findViewById(R.id.TextviewMemo9);
		TextView txtMemo10 = (TextView) popupView.findViewById(R.id.TextviewMemo10);
		
		return "";
	}
	
	/**
	 * Renders the HTML string as styled text, looking up each img src as a drawable name, so
	 * src="icon" loads R.drawable.icon. An unknown name gives id 0, and getDrawable then throws
	 * Resources.NotFoundException. The bounds are set to the intrinsic size because a drawable
	 * with empty bounds draws nothing.
	 */
	private CharSequence changeHtml(String strSource){
		return(Html.fromHtml(strSource,new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                int id;
                id = ctx.getResources().getIdentifier(source, "drawable",ctx.getPackageName());
                Drawable d = ctx.getResources().getDrawable(id);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        },null));
	}
	
	/**
	 * Places the popup at the centre of the anchor's window, with relx and rely as offsets from
	 * that centre.
	 */
	public void show(View anchor, int relx, int rely) {  
        showAtLocation(anchor, Gravity.CENTER, relx, rely);  
    }

}
