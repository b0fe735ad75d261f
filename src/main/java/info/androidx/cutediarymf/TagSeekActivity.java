/*
 * Shows a search form whose fields are filled from the saved search held in FuncApp. On search, it
 * writes the conditions to SharedPreferences and opens TagNoteActivity with KEY_SEEK set to "Y".
 * The tag field can be typed or built by picking tags from a dialog fed by TagDao, joined with
 * commas. The icon condition lives in mMemo: execMark sets it from the DialogMark result, and the
 * clear buttons reset it. mIsRadioUpdate stays false while onCreate restores the radio groups, so
 * only later changes by the user vibrate.
 */
package info.androidx.cutediarymf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import info.androidx.cutediarymf.db.Memo;
import info.androidx.cutediarymf.db.MemoDao;
import info.androidx.cutediarymf.db.MemotagDao;
import info.androidx.cutediarymf.db.Tag;
import info.androidx.cutediarymf.db.TagDao;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

import java.util.List;

/**
 * 検索画面
 */
public class TagSeekActivity extends TagAbstractBaseActivity implements DialogMarkImple {

	// マーク選択の識別番号
	public final static int NUM_MARK = 0;

	// Dao
	private MemoDao mMemoDao;
	private MemotagDao mMemotagDao;
	// TAG
	private TagDao mTagDao;
	/**
	 * Rebuilt each time the tag dialog opens; the dialog's click listener reads the picked Tag
	 * from it.
	 */
	private ArrayAdapter<Tag> mTagAdapter;

	//設定ファイル
	private SharedPreferences sharedPreferences;

	// Activityに渡すパラメータキー
	public final static String KEY_MEMOTAG = "KEY_MEMOTAG";

	//レイアウト
	private EditText mEditTag;
	private EditText mEditContent;
	private Button mBtnAddtag;
	private Button mBtnSeek;
	private Button mBtnClear;
	private ImageView mImageIcon;
	private Button mBtnImageClear;
	private RadioGroup mRadioImp;
	private RadioGroup mRadioCheck;
	/**
	 * False until onCreate has finished restoring the form, so programmatic radio checks do not
	 * vibrate.
	 */
	private boolean mIsRadioUpdate = false;

	//ダイアログ
	private ListView mlistTag;
	/**
	 * Shared by the tag dialog and the mark list; both item listeners dismiss whichever dialog is
	 * stored here.
	 */
	private Dialog mDialog;

	// Memoクラス
	private Memo mMemo;

	private RadioGroup.OnCheckedChangeListener checkChangeedListener = 
		new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (mIsRadioUpdate){
					UtilEtc.exeVibrator(TagSeekActivity.this, FuncApp.mIsVibrate);	
				}
			}
		};


		/**
		 * 画面生成
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must come before setContentView, as Android rejects window features requested after
			// content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.tagseek);

			// 設定ファイル
			sharedPreferences = PreferenceManager
			.getDefaultSharedPreferences(this);

			// 設定ファイルから読み込み
			FuncApp.getSharedPreferences(sharedPreferences, this);

			//メニュー設定
			setIniMenu();

			mIsRadioUpdate = false;

			//ボタンイベント
			mBtnSeek = (Button) findViewById(R.id.btn_seek);
			mBtnSeek.setOnClickListener(seekexeClickListener);
			mBtnClear = (Button) findViewById(R.id.btn_clear);
			mBtnClear.setOnClickListener(clearClickListener);
			mBtnAddtag = (Button) findViewById(R.id.btn_addtag);
			mBtnAddtag.setOnClickListener(addtagClickListener);

			mEditTag = (EditText) findViewById(R.id.edit_tag);
			mEditContent = (EditText) findViewById(R.id.edit_content);

			mRadioImp = (RadioGroup) findViewById(R.id.radioImp);
			mRadioImp.setOnCheckedChangeListener(checkChangeedListener);
			mRadioCheck = (RadioGroup) findViewById(R.id.radioCheck);
			mRadioCheck.setOnCheckedChangeListener(checkChangeedListener);

			// The radio groups take focus in turn and mRadioCheck ends up holding it, so neither
			// text field gets the initial focus.
			mRadioImp.setFocusable(true);
			mRadioImp.setFocusableInTouchMode(true);
			mRadioImp.requestFocus();
			mRadioCheck.setFocusable(true);
			mRadioCheck.setFocusableInTouchMode(true);
			mRadioCheck.requestFocus();

			mImageIcon = (ImageView) findViewById(R.id.image_icon);
			mImageIcon.setOnClickListener(iconClickListener);
			mBtnImageClear = (Button) findViewById(R.id.btn_clearicon);
			mBtnImageClear.setOnClickListener(iconClearClickListener);


			// Daoオブジェクトを生成
			mMemoDao = new MemoDao(this);
			mMemotagDao = new MemotagDao(this);

			mTagDao = new TagDao(this);

			// 検索条件用
			mMemo = new Memo();

			//検索内容取得
			outinfo();

			// フォント適用
			setIniFontTable();


			// Set only now, after outinfo has checked the restored radio buttons.
			mIsRadioUpdate = true;
		}

		/**
		 * 保存された検索条件を設定
		 */
		private void outinfo() {

			mEditTag.setText(FuncApp.mSeekt);
			mEditContent.setText(FuncApp.mSeekm);
			// Maps stored values to radio buttons: "Y" is on and "N" is off; any other value,
			// including "", selects None, which the search button saves back as "".
			if (FuncApp.mSeekimp.equals("Y")){
				mRadioImp.check(R.id.radioImpOn);
			}
			else if (FuncApp.mSeekimp.equals("N")){
				mRadioImp.check(R.id.radioImpOff);
			}
			else{
				mRadioImp.check(R.id.radioImpNone);
			}
			if (FuncApp.mSeekcheck.equals("Y")){
				mRadioCheck.check(R.id.radioCheckOn);
			}
			else if (FuncApp.mSeekcheck.equals("N")){
				mRadioCheck.check(R.id.radioCheckOff);
			}
			else{
				mRadioCheck.check(R.id.radioCheckNone);
			}
			if (FuncApp.mSeekicon.equals("")){
				mImageIcon.setImageResource(0);
			}
			else{
				// The restored icon is also put into mMemo, so searching again without touching
				// the icon keeps the condition.
				mMemo.setIcon(FuncApp.mSeekicon);
				mImageIcon.setImageResource(getResources().getIdentifier(FuncApp.mSeekicon, "drawable",getPackageName()));
			}
		}

		// アイコンがクリックされた
		private View.OnClickListener iconClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Vibrator
				UtilEtc.exeVibrator(TagSeekActivity.this, FuncApp.mIsVibrate);

				// The picked mark comes back through execMark with NUM_MARK as its id.
				new DialogMark(TagSeekActivity.this, -1, NUM_MARK).show();
			}
		};
		// アイコンクリアがクリックされた
		private View.OnClickListener iconClearClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Vibrator
				UtilEtc.exeVibrator(TagSeekActivity.this, FuncApp.mIsVibrate);

				mImageIcon.setImageResource(0);
				// An empty icon name is saved as "seekicon_key", which outinfo reads back as no
				// icon.
				mMemo.setIcon("");
			}
		};

		// マーク選択リストの選択リスナー
		private AdapterView.OnItemClickListener markSelectDialogClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UtilEtc.exeVibrator(TagSeekActivity.this, FuncApp.mIsVibrate);

				// position indexes FuncApp.mImageList, whose entries are drawable names turned
				// into resource ids here and kept in mMemo as the icon condition.
				mImageIcon.setImageResource(getResources().getIdentifier(FuncApp.mImageList.get(position), "drawable", getPackageName()));
				mMemo.setIcon(FuncApp.mImageList.get(position));
				mDialog.dismiss();
			}
		};


		/**
		 * ダイアログからの戻り
		 */
		@Override
		public void execMark(String markname, int resid) {
			// Only NUM_MARK is handled; results with any other id are ignored.
			switch (resid) {
			case NUM_MARK:
				mImageIcon.setImageResource(getResources().getIdentifier(markname, "drawable",getPackageName()));					
				mMemo.setIcon(markname);
				break;
			}
		}

		// クリアボタン
		private View.OnClickListener clearClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilEtc.exeVibrator(TagSeekActivity.this, FuncApp.mIsVibrate);

				mEditTag.setText("");
				mEditContent.setText("");
				// Resetting to None makes the search save "" for importance and check.
				mRadioImp.check(R.id.radioImpNone);
				mRadioCheck.check(R.id.radioCheckNone);
				mImageIcon.setImageResource(0);
				mMemo.setIcon("");
			}
		};


		// 検索実行ボタン
		private View.OnClickListener seekexeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Vibrator
				UtilEtc.exeVibrator(TagSeekActivity.this, FuncApp.mIsVibrate);

				// Only the content text goes through UtilString.replaceLastDell with "\n"; the tag
				// text is saved as typed.
				String simpleText = UtilString.replaceLastDell(mEditContent.getText().toString(),
						"\n");

				//検索のパラメータを設定ファイルに設定

				SharedPreferences.Editor edShare = sharedPreferences.edit();
				edShare.putString("seekt_key",mEditTag.getText().toString());
				edShare.putString("seekm_key",simpleText);
				edShare.putString("seekicon_key",mMemo.getIcon());
				// The default branch covers both the None button and the case where nothing is
				// checked (-1).
				switch (mRadioImp.getCheckedRadioButtonId()) {
				case R.id.radioImpOn:
					edShare.putString("seekimp_key","Y");
					break;
				case R.id.radioImpOff:
					edShare.putString("seekimp_key","N");
					break;
				default:
					edShare.putString("seekimp_key","");
					break;
				}
				switch (mRadioCheck.getCheckedRadioButtonId()) {
				case R.id.radioCheckOn:
					edShare.putString("seekcheck_key","Y");
					break;
				case R.id.radioCheckOff:
					edShare.putString("seekcheck_key","N");
					break;
				default:
					edShare.putString("seekcheck_key","");
					break;
				}
				// commit writes synchronously, so the values are stored before TagNoteActivity is
				// started.
				edShare.commit();

				// 検索結果を表示
				Intent mainIntent = new Intent(TagSeekActivity.this,
						TagNoteActivity.class);
				mainIntent.putExtra("KEY_SEEK", "Y");
				// Started with request code 1 and the "Y" flag under KEY_SEEK.
				startActivityForResult(mainIntent, 1);

			}
		};

		// タグ追加の選択リスナー
		private AdapterView.OnItemClickListener tagDialogClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				UtilEtc.exeVibrator(TagSeekActivity.this, FuncApp.mIsVibrate);

				// 選択したデータの設定
				Tag qdata = mTagAdapter.getItem(position);

				// 「,」で連結で設定
				if (mEditTag.getText().toString().equals("")){
					mEditTag.setText(qdata.getName());
				}
				else{
					// Picking "work" and then "home" gives "work,home"; an empty field takes the
					// name alone, with no leading comma.
					mEditTag.setText(mEditTag.getText()+","+qdata.getName());
				}

				// ダイアログ閉じ
				mDialog.dismiss();
			}
		};

		private View.OnClickListener addtagClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Vibrator
				UtilEtc.exeVibrator(TagSeekActivity.this, FuncApp.mIsVibrate);

				// A new dialog is built on every tap and stored in mDialog, so
				// tagDialogClickListener dismisses this instance.
				mDialog = new Dialog(TagSeekActivity.this);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.setContentView(R.layout.dialogtagmemo);

				// リストビューの構築
				mlistTag = (ListView) mDialog.findViewById(R.id.list_tag);

				// リストビューの項目をクリックしたときに呼び出されるリスナーを登録します
				mlistTag.setOnItemClickListener(tagDialogClickListener);
				// emptyviewの設定
				mlistTag.setEmptyView(mDialog.findViewById(R.id.TextviewEmpty));
				// リストビューに表示
				setTagList();

				// ダイアログ表示
				mDialog.show();
			}
		};


		// ListセットTAG
		public void setTagList() {

			// データ取得
			List<Tag> tagList = mTagDao.list(null,null,null);
			// Fetches tags with all three list arguments null; mlistTag must already be found in
			// the dialog, since the adapter is set on it.
			mTagAdapter = new DialogTagListAdapter(TagSeekActivity.this,
					R.layout.dialogtag_row, tagList);

			// リストビューの項目をクリックするために必要
			mlistTag.setAdapter(mTagAdapter);

		}


	}
