/*
 * Adapts a list of strings to rows of the categorisele layout, each showing its string padded with
 * one space on each side; item ids are simply positions. The constructor stores the display size
 * in static fields, so the most recently built adapter's values are what every reader sees.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class DaySportsAdapter extends BaseAdapter {

    private Activity mActivity = null;
    private LayoutInflater inflater;
    private List<String> mBunruiLists;
    public static int mviewWidth=0;
    public static int mviewHeight=0;

    public DaySportsAdapter(Activity activity,List<String> bunrui_list) {
        super();
        this.mActivity = activity;
        inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBunruiLists = bunrui_list;

        Display disp =activity.getWindowManager().getDefaultDisplay();
        mviewWidth =disp.getWidth();
        mviewHeight =disp.getHeight();

    }

    public int getCount() {
        return mBunruiLists.size();
    }

    public String getItem(int i) {
        // Index past the end returns null; a list of 3 gives null for 3. A negative index still
        // reaches get() and throws.
        if (mBunruiLists.size()>i) {
            return mBunruiLists.get(i);
        } else {
            return null;
        }
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi = view;
        // Inflates only when no recycled view is given; the text is reset on every call either
        // way.
        if (view == null)
            vi = inflater.inflate(R.layout.categorisele, null);
        TextView TxtCode = (TextView)vi.findViewById(R.id.textMemo);
        TxtCode.setText(" " + mBunruiLists.get(i) + " ");
        return vi;
    }
}
