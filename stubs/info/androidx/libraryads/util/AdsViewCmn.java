// Stands in for the maker's ad views (info.androidx.libraryads.util.AdsViewCmn): no ad service
// here, so no ad is shown and leaving the app just closes the screen.
package info.androidx.libraryads.util;

import android.app.Activity;

public class AdsViewCmn {

	/** Would place the ad banner; there is none to place. */
	public static void setAds(Activity activity, String free, Object app) {
	}

	/** Would show the closing ad view; with none to show, the screen is closed at once. */
	public static void getEndViewsetAdsStatus(Activity activity, String free, Object app, boolean openEnd) {
		activity.finish();
	}

	/** Would release the ad views; there are none. */
	public static void execFinish(Activity activity) {
	}
}
