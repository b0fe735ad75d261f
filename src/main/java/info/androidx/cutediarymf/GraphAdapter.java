/*
 * Adapter that shows a list of Sports items, each as an R.layout.graph_row view with the item's
 * name and an icon. The icon is looked up as a drawable by the name the item returns, with
 * R.drawable.graph used when no drawable matches. The constructor also stores the display's width
 * and height in static fields.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Sports;

import java.util.List;

/**
 * スポーツリストアダプタ。
 */
public class GraphAdapter extends BaseAdapter {

	private LayoutInflater	inflater;
	private Sports			item;
	private List<Sports>	items;

	private Activity mActivity;
	// 画面サイズ
	static public int mviewWidth,mviewHeight;

	/**
	 * @param activity
	 *            アクティビティ。
	 * @param items
	 *            データ。
	 */
	public GraphAdapter(Activity activity, List<Sports> items) {

		mActivity		= activity;
		inflater		= (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//画面の解像度取得
		Display mDisplay = mActivity.getWindowManager().getDefaultDisplay(); 

		this.items 		= items;
		// These fields are static, so each new adapter overwrites the size seen by every other
		// user of the class.
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

	}

	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Sports getItem(int position) {
		// A position past the end gives null instead of throwing.
		if (items.size() > position) return items.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow the data if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		if (view == null) {
			// A new row is inflated only when no recycled view is passed in; a recycled row is
			// refilled below.
			view = inflater.inflate(R.layout.graph_row, null);
		}
		
		// The shared item field is overwritten on every call, so it holds only the row most
		// recently bound.
		item = items.get(position);
		
		if (item != null) {


			TextView nameView = (TextView) view.findViewById(R.id.TextviewWord);
			nameView.setText(item.getName());

			
			// リソース文字列よりタイトル画像のファイル名を取り出す
			int iconId = mActivity.getResources().getIdentifier(item.getIcon(), "drawable", mActivity.getPackageName());
			// getIdentifier returns 0 when no drawable has that name, so an icon name such as
			// "missing" falls back to the default graph image.
			if (iconId <= 0) {
				iconId = R.drawable.graph;
			}
			
			ImageView iconView = (ImageView) view.findViewById(R.id.imageviewGallery);
			iconView.setImageResource(iconId);

		} // if(item != null)

		return view;
	} // getView()

	
} // end of class
