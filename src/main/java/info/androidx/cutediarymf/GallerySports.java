/*
 * Gallery that recolors the text of its items to show which one is selected. Each constructor
 * turns on static transformations, so the framework calls getChildStaticTransformation for every
 * child as it is drawn. There the child with id R.id.textMemo inside each LinearLayout item gets
 * the selected color if the item is the selected view and the unselected color otherwise.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 画面カスタマイズ
 *
 */
 public class GallerySports extends Gallery{

	// 選択のテキスト色
	private int mSelecolor = Color.parseColor("#036EB8");
	// 未選択のテキスト色
	private int mNoselecolor = Color.parseColor("#AA00B8");

	public GallerySports(Context context) {
		super(context);
		// Without this flag getChildStaticTransformation would not be called and the text colors
		// would never change.
		setStaticTransformationsEnabled(true);
	}

	public GallerySports(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public GallerySports(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	/**
	 * 選択のテキスト色のセッター
	 */
	public void setSeleColor(int seleColor) {
		// The new color is used from the next time children are drawn.
		mSelecolor = seleColor;
	}
	
	/**
	 * 選択のテキスト色のゲッター
	 */
	public int getSeleColor() {
		return mSelecolor;
	}

	/**
	 * 未選択のテキスト色のセッター
	 */
	public void setNoSeleColor(int noseleColor) {
		mNoselecolor = noseleColor;
	}
	
	/**
	 * 未選択のテキスト色のゲッター
	 */
	public int getNoSeleColor() {
		return mNoselecolor;
	}

    /**
     * 更新をオーバーライド
     */
    protected boolean getChildStaticTransformation(View child, Transformation trans){
        if (child != null && child instanceof LinearLayout){
        	for (int i=0; i<((LinearLayout) child).getChildCount(); i++){
            	// The child with this id is cast to TextView, so it must be a TextView or the cast
            	// throws.
            	if (((LinearLayout) child).getChildAt(i).getId() == R.id.textMemo ){
                	// 選択時はテキスト色を変える
                	if (getSelectedView() != null && getSelectedView() == child ){
                		((TextView) ((LinearLayout) child).getChildAt(i)).setTextColor(getSeleColor());
                	} else {
                		((TextView) ((LinearLayout) child).getChildAt(i)).setTextColor(getNoSeleColor());
                	}
            	}
        	}
        }
        // Returning true tells the framework to apply trans, which this method never changes, so
        // only the text color differs between items.
        return true;
    }
}
