package info.androidx.cutediarymf.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One entry of the QuickAction pop-up menu: a title, an icon and the listener run on a tap.
 * Entries for other apps also carry the package and class name to start.
 */
public class ActionItem {
	private String title;
	private Drawable icon;
	private View.OnClickListener listener;
	private String packagen;
	private String classn;

	public ActionItem() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public View.OnClickListener getOnClickListener() {
		return listener;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public String getPackagen() {
		return packagen;
	}

	public void setPackagen(String packagen) {
		this.packagen = packagen;
	}

	public String getClassn() {
		return classn;
	}

	public void setClassn(String classn) {
		this.classn = classn;
	}
}
