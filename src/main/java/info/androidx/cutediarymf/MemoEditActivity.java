/*
 * Edits the content text of one diary entry. onCreate picks the entry in one of three ways: by row
 * id, by the first stored entry for a date, or as a new entry for that date. It then puts the
 * entry's text into the lined editor. saveMemo writes the editor text back through the DAO when
 * the user taps OK, presses Back, leaves the app, or the activity is destroyed. Menu item 0 opens
 * a dialog that edits the same text, and item 2 shares it as plain text.
 */
package info.androidx.cutediarymf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;

import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.DayeventDao;
import info.androidx.cutediarymf.util.LinedEditText;
import info.androidx.cutediarymf.util.RecodeDateTime;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

import java.util.Calendar;
import java.util.List;

/**
 * コンテンツ編集画面クラス
 * 
 */
public class MemoEditActivity extends Activity {
	public final static String KEY_ROWID = "KEY_ROWID";
	public final static String KEY_HIDUKE = "KEY_HIDUKE";
	public final static int REQUEST_EDIT = 0;

	private static final String APPDIR = Environment
			.getExternalStorageDirectory().getPath() + "/lovelycalen/";
	public final static String SCREENFILE = APPDIR + "pic.png";
	public final static int NUM_SUMPRICE = 0;
	/**
	 * Scratch calendar that setTitleEx reuses to parse the entry's date string.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private int mPosition = -1;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private boolean mIs24Hours = true;

	private DayeventDao mTodoDao;
	private Dayevent mTodo;
	/**
	 * Stays null unless the intent carries KEY_ROWID.
	 */
	private Long mrowid;
	private LinedEditText mEditTextMemo;
	private EditText mEditTextTag;
	private Button mBtnOk;
	private Button mBtnDelete;
	private Dialog mDialog;
	private TableRow mTableLayoutTitle;

	private SharedPreferences sharedPreferences;
	private static Display mDisplay;

	/**
	 * スケジュールデリートボタン押下時のリスナー
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		// Asks for confirmation first. Only OK deletes the loaded entry and closes the screen; No
		// just dismisses the dialog.
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MemoEditActivity.this);
			builder.setTitle(mTodo.getTitle());
			builder.setMessage(R.string.deleteMsg);
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mTodoDao.delete(mTodo);
							MemoEditActivity.this.finish();
						}
					});
			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			AlertDialog alert = builder.create();

			alert.show();
		}
	};

	/**
	 * 新規追加ボタン押下時のリスナー（本リスナーは編集画面のリスナーです） 内容を保存して画面を閉じます。
	 */
	private View.OnClickListener newClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Vibrates only when FuncApp.mIsVibrate is set.
			UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);
			saveMemo();
			MemoEditActivity.this.finish();
		}
	};

	private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The dialog text is copied into the main editor first, because saveMemo reads only
			// mEditTextMemo and not the dialog field.
			mEditTextMemo.setText(mEditTextTag.getText().toString());
			saveMemo();
			mDialog.dismiss();
		}
	};

	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memoedit);
		mDisplay = getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

		// 現在の環境設定を取得
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(MemoEditActivity.this);
		FuncApp.getSharedPreferences(sharedPreferences, MemoEditActivity.this);

		mrowid = null;
		mTodoDao = new DayeventDao(this);
		mEditTextMemo = (LinedEditText) findViewById(R.id.EditTextContent);

		// Default empty entry, used when there are no extras or the date lookup finds nothing.
		mTodo = new Dayevent();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Checks that the key is present, because getLong returns 0 for a missing key and 0
			// could be mistaken for a real row id.
			if (extras.get(KEY_ROWID) != null) {
				mrowid = extras.getLong(KEY_ROWID);
				mTodo = mTodoDao.load(mrowid);
				mEditTextMemo.setText(mTodo.getContent());
			}
			// Runs after the row-id branch. If both extras are given and the date has a match,
			// that match replaces the loaded entry. If there is no match, the loaded entry just
			// gets the new date.
			if (extras.get(KEY_HIDUKE) != null) {
				String hiduke = extras.getString(KEY_HIDUKE);
				String where = "hiduke = ?";
				String[] whereArgs = { hiduke };
				List<Dayevent> dlist = mTodoDao.list(where, whereArgs,
						"hiduke");
				// If a date has several entries, only the first one in "hiduke" order is edited.
				if (dlist.size() > 0) {
					mTodo = dlist.get(0);
					mEditTextMemo.setText(mTodo.getContent());
				} else {
					mTodo.setHiduke(hiduke);
				}
			}
		}
		setTitleEx();
	}

	/**
	 * タイトルの設定
	 */
	private void setTitleEx() {
		// The title gets the formatted date only when the entry's date is non-empty; otherwise the
		// default title stays.
		if (!mTodo.getHiduke().equals("")) {
			setTitle(this.getString(R.string.app_name)
					+ " "
					+ RecodeDateTime.toStaticStringNotime(UtilString
							.toCalendar(mTodo.getHiduke(), mTmpcal)
							.getTimeInMillis()));
		}
	}

	/**
	 * 現在の入力状態でのスケジュール内容を保存します。
	 */
	private void saveMemo() {
		// Empty text is never saved, so clearing the editor leaves the stored content as it was.
		if (!mEditTextMemo.getText().toString().equals("")) {
			mTodo.setContent(mEditTextMemo.getText().toString());
			// Keeps the object that save returns, so later saves from this screen use it.
			mTodo = mTodoDao.save(mTodo);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Saves only on key down, so one Back press saves once, not again on key up.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				saveMemo();
			}
		}
		// The event still goes to super, so Back closes the screen as usual.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Saves when the user leaves for another app, for example with Home.
		saveMemo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Last save when the activity is torn down.
		saveMemo();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);

		// ここで各ボタンの処理をします。
		switch (item.getItemId()) {
		case 0:
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);

			mTableLayoutTitle = (TableRow) mDialog
					.findViewById(R.id.TableRowTitle);
			mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

			mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
			// Prefilled from the stored entry, not the editor, so unsaved editor text is not shown
			// here.
			mEditTextTag.setText(mTodo.getContent());
			Button btnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
			Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);

			btnRegist.setOnClickListener(registDialogClickListener);
			btnCancel.setOnClickListener(cancelDialogClickListener);
			// ダイアログを投げる
			mDialog.show();
			break;

		// Item 1 does nothing.
		case 1:
			break;
		case 2:
			execMail();
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * 内容をメール送信します。
	 */
	private void execMail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, mTodo.getContent());
		// Starts the chooser in a new task, outside this activity's task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
