/*
 * A plain Dialog subclass whose constructor only passes the context on.
 */
package info.androidx.cutediarymf;

import android.app.Dialog;
import android.content.Context;

public class DialogColor extends Dialog {

	public DialogColor(Context context) {
		super(context);
    }

}
