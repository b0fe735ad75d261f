/*
 * Base activity that walks a screen's nested layouts and hands each leaf view to the inherited
 * setTextSize(View). setIniFontLinear starts at the LinearLayout R.id.linearcontents and
 * setIniFontTable starts at the TableLayout R.id.tabilecontents, so a subclass must have set a
 * content view containing the matching id before calling either one. onCreate stores the activity
 * in mContext for subclasses.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * フォント色とサイズ変更対象Activity
 */
public abstract class FontAbstractBaseActivity extends AbstractPetSelectivity {

	/** レイアウト */
	public TableLayout mTabilecontents;
	/** レイアウト */
	public LinearLayout mLinearcontents;
	/** アイコンボタン */
	public Button mTagtag,mTagseek,mTagsetting,mTagtedit,mTaglist;
	/** アクティビティ */
	public Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// mContext is set only after super.onCreate returns, so code that runs inside the
		// superclass's onCreate still sees it as null.
		mContext = this;
		
	}
	
	/**
	 * フォント色、サイズ変更
	 */
	public void setIniFontLinear(){

		//画面からレイアウトを取得
		LinearLayout linearcontents = (LinearLayout)findViewById(R.id.linearcontents);

		// コンテンツ
		for (int i=0; i<linearcontents.getChildCount(); i++){
			// The walk is fixed at four levels: a LinearLayout opens one more level, and any other
			// view is styled where it is found.
			if (linearcontents.getChildAt(i) instanceof LinearLayout){
				LinearLayout l2 = (LinearLayout)linearcontents.getChildAt(i);
				// 子コンテンツ
				for (int j2=0; j2<l2.getChildCount(); j2++){
					if (l2.getChildAt(j2) instanceof LinearLayout){
						LinearLayout l3 = (LinearLayout)l2.getChildAt(j2);
						// 子子コンテンツ
						for (int j3=0; j3<l3.getChildCount(); j3++){
							if (l3.getChildAt(j3) instanceof LinearLayout){
								LinearLayout l4 = (LinearLayout)l3.getChildAt(j3);
								// 子子コンテンツ
								for (int j4=0; j4<l4.getChildCount(); j4++){
									// At the deepest level every child is passed to setTextSize,
									// including a LinearLayout, whose own children are not
									// visited.
									setTextSize(l4.getChildAt(j4));
								}
							} else {
								setTextSize(l3.getChildAt(j3));
							}
						}
					} else {
						setTextSize(l2.getChildAt(j2));
					}
				}
			} else {
				setTextSize(linearcontents.getChildAt(i));
			}
		}
	}

	/**
	 * フォント色、サイズ変更
	 */
	public void setIniFontTable(){

		//画面からレイアウトを取得
		mTabilecontents = (TableLayout)findViewById(R.id.tabilecontents);

		// コンテンツ
		for (int i=0; i<mTabilecontents.getChildCount(); i++){
			// Only TableRow children are visited; any other direct child of the table is skipped
			// and gets no setTextSize call.
			if (mTabilecontents.getChildAt(i) instanceof TableRow){
				TableRow l2 = (TableRow)mTabilecontents.getChildAt(i);
				// 子コンテンツ
				for (int j2=0; j2<l2.getChildCount(); j2++){
					// Below each row, LinearLayouts are opened for up to three more levels; for
					// example, a TextView inside row, layout, layout is handled at the j3 level.
					if (l2.getChildAt(j2) instanceof LinearLayout){
						LinearLayout l3 = (LinearLayout)l2.getChildAt(j2);
						// 子子コンテンツ
						for (int j3=0; j3<l3.getChildCount(); j3++){
							if (l3.getChildAt(j3) instanceof LinearLayout){
								LinearLayout l4 = (LinearLayout)l3.getChildAt(j3);
								// 子子コンテンツ
								for (int j4=0; j4<l4.getChildCount(); j4++){
									if (l4.getChildAt(j4) instanceof LinearLayout){
										LinearLayout l5 = (LinearLayout)l4.getChildAt(j4);
										// 子子コンテンツ
										for (int j5=0; j5<l5.getChildCount(); j5++){
											// At the fifth level every child goes to setTextSize
											// as is, even if it is itself a layout.
											setTextSize(l5.getChildAt(j5));
										}
									} else {
										setTextSize(l4.getChildAt(j4));
									}
								}
							} else {
								setTextSize(l3.getChildAt(j3));
							}
						}
					} else {
						setTextSize(l2.getChildAt(j2));
					}
				}
			}
		}
	}
	
}
