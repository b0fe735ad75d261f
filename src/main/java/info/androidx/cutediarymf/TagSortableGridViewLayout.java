/*
 * Lets the user reorder tags in a grid by long-pressing an item, dragging a tinted snapshot of it
 * in a floating window, and dropping it on another cell. A long click captures the item's bitmap
 * and adds the floating window. onInterceptTouchEvent then tracks the finger, moves the window,
 * and starts or stops a repeating auto-scroll near the top or bottom edge. On release, drop
 * removes the window, moves the tag within the shared list and saves the new sort values. setData
 * must run first, since it supplies the list, adapter and DAO that drop uses.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import info.androidx.cutediarymf.db.Tag;
import info.androidx.cutediarymf.db.TagDao;
import info.androidx.cutediarymf.util.UtilEtc;

import java.util.List;

public class TagSortableGridViewLayout extends LinearLayout implements
		AdapterView.OnItemLongClickListener {
	private static final String TAG = TagSortableGridViewLayout.class.getSimpleName();

	private AbsListView mListView;
	private ImageView mImage;

	private WindowManager mWm;
	private WindowManager.LayoutParams mParams;

	private boolean isDrag = false;
	/**
	 * Adapter position of the long-pressed item, used as the index removed from mListtag on drop;
	 * -1 until a drag starts.
	 */
	private int mDragPos = -1;

	/**
	 * Last touch point in this layout's coordinates, written on down, move and up, and read by
	 * moveDragItem and drop.
	 */
	private PointF mPoint = new PointF();

	/**
	 * True while a scroll runnable is queued, so repeated MOVE events don't post duplicates;
	 * stopScroll clears it so a running runnable stops re-posting itself.
	 */
	private boolean isLoop = false;

	private List<Tag> mListtag;	//タグリスト

	private int mIntstatusbar;		//ステータスバーの高さ


    public TagSortableGridViewLayout(Context context) {
        super(context, null);
        this.mContext = context;
    }

    public TagSortableGridViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    private Context mContext;
    private TagDao mTagDao;	//タグデータベース操作用変数

	/**
	 * The list is kept by reference, so drop reorders the caller's list in place.
	 */
	public void setData(ArrayAdapter adapter, List<Tag> listtag) {
		this.mListtag = listtag;
		getListView().setAdapter(adapter);
		getListView().setOnItemLongClickListener(this);

        mTagDao = new TagDao(getContext());

	}

	public List<Tag> getData(){
		return this.mListtag;
	}

	private AbsListView getListView() {
		if (mListView == null) {
			// Looked up once and cached; this layout must contain a child with id grid_tag.
			mListView = (AbsListView) findViewById(R.id.grid_tag);	//画面からReference取得
		}
		return mListView;
	}

	//ドラックして移動するイメージの代わり
	private ImageView getDragItem() {
		if (mImage == null) {
			mImage = new ImageView(getContext());
		}
		return mImage;
	}

	private WindowManager getWM() {
		if (mWm == null) {
			mWm = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
		}
		return mWm;
	}

	private WindowManager.LayoutParams getParams() {
		if (mParams == null) {
			// Built once per drag because onItemLongClick nulls mParams. The not-touchable and
			// not-focusable flags let touches reach this layout beneath the floating image.
			mParams = new WindowManager.LayoutParams();
			mParams.gravity = Gravity.TOP | Gravity.LEFT;
			mParams.height = LayoutParams.WRAP_CONTENT;
			mParams.width = LayoutParams.WRAP_CONTENT;
			mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			mParams.format = PixelFormat.TRANSLUCENT;
			mParams.windowAnimations = 0;
			mParams.x = 0;
			mParams.y = 0;
		}
		return mParams;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView,
			int position, long id) {
		Log.d(TAG, "start drag");
		mIntstatusbar = UtilEtc.getStatusBarHeight(mContext);

		itemView.setDrawingCacheEnabled(true);
		itemView.buildDrawingCache();
		// Discards the previous drag's params so a fresh set is built.
		mParams = null;
		getDragItem().setImageBitmap(itemView.getDrawingCache());
		getDragItem().setColorFilter(0xffff0000, PorterDuff.Mode.LIGHTEN);
		// isDrag is still false here, so moveDragItem adds the window instead of updating it;
		// setting isDrag first would update a view that was never added.
		moveDragItem();
		mDragPos = position;
		isDrag = true;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mPoint.x = event.getX();
			mPoint.y = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mPoint.x = event.getX();
			mPoint.y = event.getY();
			if (isDrag) {
				moveDragItem();
				// スクロール処理
				if ((mPoint.y - getDragItem().getHeight() / 2) < 0) {
					if (!isLoop) {
						isLoop = true;
						startPrevScroll();
					}

				} else if ((mPoint.y + getDragItem().getHeight() / 2) > getHeight()) {
					if (!isLoop) {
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
		case MotionEvent.ACTION_CANCEL:
			if (isDrag) {
				stopScroll();
				// Cancel only removes the floating image; the list is not reordered.
				getWM().removeView(getDragItem());
				isDrag = false;
			}
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	// ドラッグ中のアイテムを移動させる
	private void moveDragItem() {
		getParams().x = (int) mPoint.x;
		// Converts layout-relative y to window y, e.g. touch y 300, getTop 50, status bar 24 gives
		// 326.
		getParams().y = (int) mPoint.y + getTop() - mIntstatusbar;

		if (!isDrag) {
			getWM().addView(getDragItem(), getParams());
		} else {
			getWM().updateViewLayout(getDragItem(), getParams());
		}
	}

	private void drop() {
		getWM().removeView(getDragItem());
        AbsListView list = getListView();

		// A point over no item yields a negative position, which the range check below rejects.
		int pos = getListView().pointToPosition((int) mPoint.x, (int) mPoint.y);
		Log.d(TAG, "pos:" + pos);
		// ドロップ位置がリスト内なら入れ替え処理
		if (pos < mListtag.size() && pos >= 0) {
			// 入れ替え:ドラッグアイテムの場所をドロップ位置へ
            Tag item = mListtag.remove(mDragPos);
            mListtag.add(pos, item);

			// データーを再保存
            int start = (mDragPos > pos) ? pos : mDragPos; // 保存し直す開始位置
            for (int i = start; i < mListtag.size(); i++) {
                // position保存
                mListtag.get(i).setSort(i);
                // 保存
                mTagDao.save(mListtag.get(i));
            }
        }
		isDrag = false;
		// Redraws the cells so they show the new order.
		list.invalidateViews();
	}

    private Runnable prevScroll = new Runnable() {
        @Override
        public void run() {
            // Scrolls 100 px over 400 ms, then re-posts itself 200 ms later while isLoop holds.
            getListView().smoothScrollBy(-100, 400);
            if (isLoop) {
                startPrevScroll();
            }
        }
    };

	private Runnable nextScroll = new Runnable() {
        @Override
        public void run() {
            getListView().smoothScrollBy(100, 400);
            if (isLoop) {
                startNextScroll();
            }
        }
    };

	// 上にスクロール始める
	private void startPrevScroll() {
		Handler handler = getHandler();
		handler.postDelayed(prevScroll, 200);
	}

	// 下にスクロール始める
	private void startNextScroll() {
		Handler handler = getHandler();
		handler.postDelayed(nextScroll, 200);
	}

	// スクロール停止
	private void stopScroll() {
		isLoop = false;
		// Removing both callbacks drops any queued run of either direction.
		getHandler().removeCallbacks(prevScroll);
		getHandler().removeCallbacks(nextScroll);
	}
}
