/*
 * Hosts the app-list grid and lets the user long-press an entry, drag a tinted snapshot of it in a
 * floating window, and drop it to reorder or delete it. onItemLongClick builds the snapshot and
 * adds it to the WindowManager. onInterceptTouchEvent then tracks the finger, moves the snapshot
 * and starts or stops edge scrolling, and on release it calls drop. drop edits the list passed to
 * setData, saves changed sort orders through ApplistDao and redraws the grid. setData must be
 * called before any long press, because the list and DAO it sets are used without checks.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import info.androidx.cutediarymf.db.Applist;
import info.androidx.cutediarymf.db.ApplistDao;
import info.androidx.cutediarymf.util.UtilEtc;

import java.util.List;

public class AppSortableGridViewLayout  extends LinearLayout implements AdapterView.OnItemLongClickListener{
	private Context mContext;
	private ApplistDao mApplistDao;
	private static final String TAG = AppSortableGridViewLayout.class.getSimpleName();
	private AbsListView mListView;
	private ImageView mImage;
	private WindowManager mWm;
	private WindowManager.LayoutParams mParams;
	/**
	 * True from a long press on a draggable entry until the following release or cancel;
	 * moveDragItem reads it to choose between adding and updating the floating view.
	 */
	private boolean isDrag = false;
	/**
	 * Index in mListapplist of the entry being dragged, set on long press and used by drop as the
	 * source index.
	 */
	private int mDragPos = -1;
	/**
	 * Status bar height captured at drag start and subtracted when turning the touch point into a
	 * window position.
	 */
	private int mIntstatusbar ;
	/** アプリリストデータの保管*/
	private List<Applist> mListapplist ;

	private AbsListView getListView() {
		if (mListView == null) {
			mListView = (AbsListView)findViewById(R.id.grid_applist);
		}
		return mListView;
	}
	private ImageView getDragItem() {
		if (mImage == null) {
			mImage = new ImageView(getContext());
		}
		return mImage;
	}

	private WindowManager getWM() {
		if (mWm == null) {
			mWm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		}
		return mWm;
	}
	/**
	 * Lazily builds the overlay params: a wrap-content window anchored top-left, translucent,
	 * without animations, and neither focusable nor touchable, so touches keep reaching this
	 * layout.
	 */
	private WindowManager.LayoutParams getParams() {
		if (mParams == null) {
			mParams = new WindowManager.LayoutParams();
			mParams.gravity = Gravity.LEFT | Gravity.TOP;
			mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			mParams.format = PixelFormat.TRANSLUCENT;
			mParams.windowAnimations = 0;
			mParams.x = 0;
			mParams.y = 0;

		}
		return mParams;
	}




	public void setData(ArrayAdapter dataAdapter,List<Applist> listapplist ) {
		mListapplist = listapplist;
		GridView gLv = (GridView)getListView();
		gLv.setAdapter(dataAdapter);
		getListView().setOnItemLongClickListener(this);
		mApplistDao = new ApplistDao(getContext());
	}


	public List<Applist> getData() {
		return mListapplist;
	}
	public AppSortableGridViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext	= context;
	}

	public AppSortableGridViewLayout(Context context) {
		super(context,null);
		mContext	= context;
	}



	/**
	 * Only entries with a rowid of zero or more can be dragged, while the negative ones act as
	 * drop slots. mParams is cleared so the overlay starts from fresh params. moveDragItem runs
	 * before isDrag is set, so it adds the view rather than updating it. Returning true consumes
	 * the long press.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d(TAG, "start drag");
		if(mListapplist.get(position).getRowid()>=0){
			mIntstatusbar = UtilEtc.getStatusBarHeight(mContext);
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			mParams = null;
			getDragItem().setImageBitmap(view.getDrawingCache());
			getDragItem().setColorFilter(Color.RED, PorterDuff.Mode.LIGHTEN);
			moveDragItem();
			mDragPos = position;
			isDrag = true;
			return true;
		}else{
			isDrag = false;
			return false;
		}

	}
	private PointF mPoint = new PointF();
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Only watches the gesture: every path returns the superclass result, so the grid still
		// gets the events.
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPoint.x = event.getX();
				mPoint.y = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				mPoint.x = event.getX();
				mPoint.y = event.getY();

				if (isDrag) {
					// The edge zones are half the snapshot's height. With an 80 px snapshot, a y
					// below 40 scrolls up and a y above the height minus 40 scrolls down. isLoop
					// keeps a second runnable from being posted while one is already looping.
					moveDragItem();
					// 上端
					if(mPoint.y - getDragItem().getHeight() / 2 < 0) {
						if(!isLoop) {
							isLoop = true;
							startPrevScroll();
						}
						// 下端
					} else if(mPoint.y + getDragItem().getHeight() / 2 > getHeight()) {
						if(!isLoop) {
							isLoop = true;
							startNextScroll();
						}
					} else {
						stopScroll();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				mPoint.x = event.getX();
				mPoint.y = event.getY();

				if (isDrag) {
					stopScroll();
					drop();
				}

				break;
			// On cancel the snapshot is removed without a drop, so the list is left unchanged.
			case MotionEvent.ACTION_CANCEL:
				if (isDrag) {
					stopScroll();
					getWM().removeView(getDragItem());
					isDrag = false;
				}
				break;
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * True while an edge-scroll runnable keeps reposting itself; only stopScroll clears it.
	 */
	private boolean isLoop = false;
	/**
	 * 移動中のドラッグアイテムを移動させます。
	 */
	private void moveDragItem() {
		// The touch point is local to this layout; adding getTop and subtracting the status bar
		// height gives the overlay's window position.
		getParams().x = (int)mPoint.x;
		getParams().y = (int)mPoint.y + getTop() - mIntstatusbar;
		if (!isDrag) {
			getWM().addView(getDragItem(), getParams());
		} else {
			getWM().updateViewLayout(getDragItem(), getParams());
		}
	}

	/**
	 * アイテムをドロップします。
	 */
	private void drop() {
		getWM().removeView(getDragItem());
		AbsListView lView = getListView();

		// The hit test is shifted 5 px right of the finger. Off any item it returns a negative
		// value, and the list changes are skipped.
		int pos = getListView().pointToPosition((int)mPoint.x+5, (int)mPoint.y);
		Log.d(TAG, "pos:" + pos);
		if (pos < mListapplist.size() && pos >= 0) {
			Applist a = mListapplist.get(pos);
			// A rowid of -2 marks a delete slot: the dragged entry is removed from the list and
			// its row is deleted. A rowid of -1 marks a slot that ignores drops. Any other target
			// gets the dragged entry by remove then insert, so the entries in between shift by
			// one.
			if(a.getRowid()==-2){
				Applist c = mListapplist.remove(mDragPos);
				mApplistDao.delete(c);
			}else if(a.getRowid()==-1){
				//なにもしない
			}else{

				Applist f = mListapplist.remove(mDragPos);
				mListapplist.add(pos, f);
			}
			// 移動元と移動先の小さい方から並び順を保存
			int b = pos;
			// Only indexes from the smaller of source and target onward can have moved. For
			// example, dragging from 5 to 2 rewrites nosort for indexes 2 to the end, skipping
			// negative-rowid slots.
			if (mDragPos <= pos) {
				b = mDragPos;
			}
			for (int i = b; i < mListapplist.size(); i++) {
				if(mListapplist.get(i).getRowid()>=0){
					mListapplist.get(i).setNosort(i);
					mApplistDao.save(mListapplist.get(i));
				}
			}
			// 残りが2件の場合はrowid=-2の項目を取り除く
			if(mListapplist.size() == 2){
				for (int i = 0; i < mListapplist.size(); i++) {
					if(mListapplist.get(i).getRowid()==-2){
						mListapplist.remove(i);
					}
				}
			}
		}
		// Reset after every drop, even onto no item, and the grid is redrawn from the edited list.
		isDrag = false;
		lView.invalidateViews();
	}

	/** 前方にスクロール */
	private void startPrevScroll() {
		getHandler().postDelayed(prevScroll, 200);
	}

	/** 後方にスクロール */
	private void startNextScroll() {
		getHandler().postDelayed(nextScroll, 200);
	}

	/**  スクロールをストップ */
	private void stopScroll() {
		// Clearing isLoop first stops a runnable that is already running from reposting.
		isLoop = false;
		getHandler().removeCallbacks(prevScroll);
		getHandler().removeCallbacks(nextScroll);
	}

	private Runnable prevScroll = new Runnable() {
		@Override
		public void run() {
			// Each run scrolls 100 px over 400 ms and reposts itself after 200 ms until stopScroll.
			getListView().smoothScrollBy(-100, 400);
			if (isLoop) {
				startPrevScroll();
			}
		}
	};

	private Runnable nextScroll = new Runnable() {
		@Override
		public void run() {
			// Mirror of prevScroll, scrolling toward the end.
			getListView().smoothScrollBy(100, 400);
			if (isLoop) {
				startNextScroll();
			}
		}
	};

}
