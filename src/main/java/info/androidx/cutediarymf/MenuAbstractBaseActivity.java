/*
 * Base class for screens that share a navigation menu. A subclass calls setIniMenu after its
 * layout is set, which wires the menu button and the app/help images. The menu button builds a
 * QuickAction popup on each tap: four fixed screens, then one item per row of the registered app
 * list. A fixed-screen item starts its activity and finishes the current one. An app item launches
 * its target by package and class name.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import info.androidx.cutediarymf.db.Applist;
import info.androidx.cutediarymf.db.ApplistDao;
import info.androidx.cutediarymf.util.AbstractBaseActivity;
import info.androidx.cutediarymf.util.ActionItem;
import info.androidx.cutediarymf.util.QuickAction;
import info.androidx.cutediarymf.util.UtilEtc;

import java.io.File;
import java.util.List;

/**
 * メニューの共通クラス
 * 
 */
public abstract class MenuAbstractBaseActivity extends AbstractBaseActivity {
	public final static String KEY_FIRST = "KEY_FIRST";
	/**
	 * Set to this in onCreate; every listener uses it, so they rely on onCreate having run first.
	 */
	public Context mContext;
	public Button mBtnMeuback;
	public ImageView mImageApp;
	public ImageView mImageHelp;
	private ApplistDao mApplistDao;
	/**
	 * Used for every cached app icon; an inSampleSize of 1 decodes icons at full size.
	 */
	private BitmapFactory.Options mBmOp; // 画像読込オプション

	// アプリ画像押下時処理
	private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MenuAbstractBaseActivity.this.mContext,
					FuncApp.mIsVibrate);

			// Opens the URL stored in the appurl string resource in whatever app handles
			// ACTION_VIEW.
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	};

	// ヘルプ画像押下時処理
	private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MenuAbstractBaseActivity.this.mContext,
					FuncApp.mIsVibrate);
			Uri uri = Uri.parse(getText(R.string.helpurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		mApplistDao = new ApplistDao(this);

		mBmOp = new BitmapFactory.Options();
		mBmOp.inSampleSize = 1;
	}

	/**
	 * メニューボタン押下時のリスナー
	 */
	public View.OnClickListener menuBackClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MenuAbstractBaseActivity.this.mContext,
					FuncApp.mIsVibrate);
			// The popup is rebuilt on every tap, so changes to the app list show up the next time
			// it opens.
			QuickAction quickAction = new QuickAction(v);

			ActionItem nextItem = new ActionItem();
			nextItem.setTitle(getText(R.string.calendart).toString());
			nextItem
					.setIcon(getResources().getDrawable(R.drawable.calendar_top));
			nextItem.setOnClickListener(menuCalendarClickListener);
			ActionItem prevItem = new ActionItem();
			prevItem.setTitle(getText(R.string.jikanwarit).toString());
			prevItem.setIcon(getResources().getDrawable(
					R.drawable.jikanwari_top));
			prevItem.setOnClickListener(menuJikanwariClickListener);

			ActionItem todoItem = new ActionItem();
			todoItem.setTitle(getText(R.string.notet).toString());
			todoItem.setIcon(getResources().getDrawable(R.drawable.note_top));
			todoItem.setOnClickListener(menuNoteClickListener);

			ActionItem handItem = new ActionItem();
			handItem.setTitle(getText(R.string.handt).toString());
			handItem.setIcon(getResources().getDrawable(R.drawable.hand_top));
			handItem.setOnClickListener(handClickListener);

			quickAction.addActionItem(nextItem);
			quickAction.addActionItem(prevItem);
			quickAction.addActionItem(todoItem);
			quickAction.addActionItem(handItem);

			// Null filter selects every row, sorted by nosort and then classn.
			String where = null;
			String whereArg[] = null;

			List<Applist> applist = mApplistDao.list(where, whereArg,
					"nosort,classn");
			for (Applist vo : applist) {
				ActionItem appItem = new ActionItem();

				appItem.setTitle(vo.getName());

				// アイコンの作成
				String filen = MainActivity.TMPDIR + vo.getPackagen() + ".png";
				File file = new File(filen);
				if (file.exists()) {
					Bitmap bm = BitmapFactory.decodeFile(file.getPath(),
							mBmOp);
					BitmapDrawable d = new BitmapDrawable(bm);
					appItem.setIcon(d);
				} else {
					appItem.setIcon(getResources().getDrawable(R.drawable.check));
				}

				// Package and class are kept on the item for menuAppClickListener to launch.
				appItem.setPackagen(vo.getPackagen());
				appItem.setClassn(vo.getClassn());
				appItem.setOnClickListener(menuAppClickListener);
				quickAction.addActionItem(appItem);
			}

			quickAction.setAnimStyle(4);
			quickAction.show();
		}
	};

	/**
	 * カレンダーメニュー押下時のリスナー
	 */
	public View.OnClickListener menuCalendarClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MenuAbstractBaseActivity.this.mContext,
					FuncApp.mIsVibrate);
			// Finishing right after starting the calendar keeps this screen off the back stack.
			// The other screen items do the same with request codes 7, 8 and 9.
			Intent intent = new Intent(mContext, MainActivity.class);
			((Activity) mContext).startActivityForResult(intent, 1);
			((Activity) mContext).finish();
		}
	};

	/**
	 * 時間割メニュー押下時のリスナー
	 */
	public View.OnClickListener menuJikanwariClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MenuAbstractBaseActivity.this.mContext,
					FuncApp.mIsVibrate);
			Intent intent = new Intent(mContext, JikanEditActivity.class);
			((Activity) mContext).startActivityForResult(intent, 7);
			((Activity) mContext).finish();
		}
	};

	/**
	 * ノートメニュー押下時のリスナー
	 */
	public View.OnClickListener menuNoteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MenuAbstractBaseActivity.this.mContext,
					FuncApp.mIsVibrate);
			Intent intent = new Intent(mContext, TaglistActivity.class);
			((Activity) mContext).startActivityForResult(intent, 8);
			((Activity) mContext).finish();
		}
	};

	public View.OnClickListener handClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MenuAbstractBaseActivity.this.mContext,
					FuncApp.mIsVibrate);
			Intent intent = new Intent(mContext, HandActivity.class);
			((Activity) mContext).startActivityForResult(intent, 9);
			((Activity) mContext).finish();
		}
	};

	/**
	 * アプリメニュー押下時のリスナー
	 */
	public View.OnClickListener menuAppClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MenuAbstractBaseActivity.this.mContext,
					FuncApp.mIsVibrate);

			// Needs the ActionItem stored as the view's tag under R.string.keyid; with no tag the
			// tap does nothing.
			ActionItem aItem = (ActionItem) v.getTag(R.string.keyid);
			if (aItem != null) {
				// Launch failures, such as an app that is no longer installed, are swallowed, so
				// the tap simply has no effect.
				try {
					Intent intent = new Intent();
					intent.setClassName(aItem.getPackagen(), aItem.getClassn());
					startActivity(intent);
				} catch (Exception e) {

				}
			}
		}
	};

	/**
	 * Looks up views by id, so it must be called after the subclass sets a layout containing
	 * BtnMeuback, imageApp and imageHelp.
	 */
	public void setIniMenu() {
		mBtnMeuback = (Button) findViewById(R.id.BtnMeuback);
		mBtnMeuback.setOnClickListener(menuBackClickListener);

		mImageApp = (ImageView) findViewById(R.id.imageApp);
		mImageHelp = (ImageView) findViewById(R.id.imageHelp);

		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);

		// When the cmnnolink resource is "Y", the app image is collapsed to zero width instead of
		// removed.
		if (getText(R.string.cmnnolink).toString().equals("Y")) {
			mImageApp.getLayoutParams().width = 0;
		}
	}

}
