/*
 * Adapts a list of Applist entries for display, filling each row with the entry's name and icon.
 * Lookups and removal match entries by rowid rather than by object identity, and getItemId turns a
 * null rowid into -1. The constructor also loads the default shared preferences through FuncApp.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.cutediarymf.db.Applist;

import java.util.List;

public class DialogAppListAdapter extends ArrayAdapter<Applist> {

	public static final int	ACTIVITY_EDIT					= 0;
	public static final int	PHOTO_ID						= 8;
	public static final int	GALLERY_ID						= 9;

	private Context mcontext;
	private List<Applist> items;
	private TextView mTxtTitle;
	private SharedPreferences sharedPreferences;

	private LayoutInflater inflater;


	public DialogAppListAdapter(Context context, int rowId, List<Applist> items) {
		super(context, rowId, items);

		mcontext = context;

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.mcontext);
		// SPデフォルトの値をセット
		FuncApp.getSharedPreferences(sharedPreferences, mcontext);

		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {

		View view = convertView;
		// A recycled row is reused as is, and a new row is inflated only when none is supplied.
		if (view == null) {
			view = inflater.inflate(
					R.layout.dialogapplist_row, null);
		}

		Applist item = items.get(position);

		// For a null entry no fields are set, so a recycled row keeps the name and icon it showed
		// before.
		if (item != null) {
			mTxtTitle = (TextView) view.findViewById(R.id.text_applist);
			mTxtTitle.setText(item.getName());

			ImageView imageview = (ImageView) view.findViewById(R.id.imgApp);
			imageview.setImageDrawable(item.getIcond());

		}

		return view;
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getPosition(Applist item) {
		// Two entries match when their rowids are equal or both are null, and the first match
		// wins; -1 means no entry matched.
		for (int i = 0; i < items.size(); i++) {
			Long rowid = items.get(i).getRowid();
			if (rowid == null ? item.getRowid() == null : rowid.equals(item.getRowid())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void remove(Applist object) {
		// Only the first entry with a matching rowid is removed from the backing list.
		for (int i = 0; i < items.size(); i++) {
			Long rowid = items.get(i).getRowid();
			if (rowid == null ? object.getRowid() == null : rowid.equals(object.getRowid())) {
				items.remove(i);
				break;
			}
		}
	}

	@Override
	public Applist getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The Long rowid is checked before unboxing, so a null rowid gives -1 instead of failing.
		if (items.get(position).getRowid() == null) {
			return -1;
		}
		return items.get(position).getRowid();
	}

}
