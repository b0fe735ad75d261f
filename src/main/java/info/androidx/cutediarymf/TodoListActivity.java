package info.androidx.cutediarymf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;

import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.RecodeDateTime;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

import java.util.Calendar;
import java.util.List;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

public class TodoListActivity extends Activity implements DialogCalcImple {

    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    public static final int REQUEST_EDIT = 0;

    public static final int NUM_SUMPRICE = 0;

	private ListView listView;
	private ArrayAdapter<Todo> mAdapter;
	private Todo mMemo;
	private TodoDao mMemoDao;
	private SharedPreferences sharedPreferences;
	/**
	 * Holds "Y" or "N"; onCreate derives it from the stored "check_key" value.
	 */
	private String mCheck="N";

    /**
     * A scratch calendar that setTitleEx passes to UtilString.toCalendar when it parses mHiduke.
     */
    private Calendar mTmpcal =Calendar.getInstance();

    private static final String APPDIR = Environment
            .getExternalStorageDirectory().getPath()+"/handcalen/";

    public static final String SCREENFILE = APPDIR + "pic.png";

    private int mviewWidth = 0;
    private int mviewHeight = 0;

    private boolean mIs24Hours = true;

    private Dialog mDialog;
    private EditText mEditTextTag;
    private TableRow mTableLayoutTitle;
    private CheckBox mCheckBoxCheck;

    private Button mBtnRhiduke;
    private Button mBtnRhidukeClear;

    private Button mBtnRjikan;

    /**
     * Static, so it is shared by all instances of this activity; each onCreate replaces it.
     */
    private static Display mDisplay;

    /**
     * The date key used as the only query argument in setList. It stays "" when no date was
     * passed.
     */
    private String mHiduke;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.todolist);

        mDisplay = getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

        sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(this);

        FuncApp.getSharedPreferences(sharedPreferences, this);

        // Starts as "" so that setTitleEx and setList never see null when the extra is missing.
        mHiduke="";

        mMemoDao = new TodoDao(this);

        Bundle extras = getIntent().getExtras();
        if ( extras != null ) {
            // The key is checked before it is read, so an intent without KEY_HIDUKE keeps the ""
            // default.
            if(extras.get(KEY_HIDUKE)!=null)
            {
            	mHiduke = extras.getString(KEY_HIDUKE);
            }
        }

    	// This must run after mHiduke is set, because the title is built from it.
    	setTitleEx();

    	LinearLayout layout = (LinearLayout)findViewById(R.id.main);

        sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(this);

        // Read under the same key that checkClickListener writes; the notes screens store it as a boolean.
        Object check = sharedPreferences.getAll().get("check_key");
        // A stored "Y" or Boolean true gives "Y"; any other value, and a missing key, gives "N".
        mCheck = "Y".equals(check) || Boolean.TRUE.equals(check) ? "Y" : "N";
        setList();
    }

    @Override
    public void onResume(){

        // The list is queried again on every resume, so changes saved while this screen was in the
        // background are shown.
        setList();
        super.onResume();
    }

    private void setTitleEx() {

    	// With no date, the default title stays. Otherwise mHiduke is parsed into mTmpcal,
    	// formatted without the time, and added after the app name.
    	if ( !mHiduke.equals("") ) {
    		String fdate = RecodeDateTime .toStaticStringNotime(UtilString.toCalendar(mHiduke, mTmpcal).getTimeInMillis());
            this.setTitle(getString(R.string.app_name) + " "
            		+ fdate);
    	}
    }

    public void setList(){

        List<Todo> memolist;
        String[] whereArgs = { mHiduke };
        memolist = mMemoDao.list("hiduke= ?"
                , whereArgs);

        // A new adapter is built on each call, so the list always reflects the query just run.
        mAdapter = new TodoListAdapter(this,
                R.layout.todolist_row, memolist,false);

		listView = (ListView) findViewById(R.id.ListView01);

		// The empty view replaces the list whenever the adapter has no rows.
		listView.setEmptyView(findViewById(R.id.TextviewEmpty));

		listView.setOnItemClickListener(listOnItemClickListener);
		listView.setAdapter(mAdapter);

    }

	/** リスト選択時のイベント */
	private AdapterView.OnItemClickListener listOnItemClickListener
		= new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

	        UtilEtc.exeVibrator(TodoListActivity.this, FuncApp.mIsVibrate);

	        // クリックした項目を取り出す
			mMemo = mAdapter.getItem(position);

	        Intent intent;
	        intent = new Intent(TodoListActivity.this, TodoEditActivity.class);

	        intent.putExtra(TodoEditActivity.KEY_TODO, mMemo);


	        // The editor's result comes back to onActivityResult under REQUEST_EDIT.
	        startActivityForResult(intent, REQUEST_EDIT);
		}
	};

    private View.OnClickListener checkClickListener
        = new View.OnClickListener(){
         @Override
         public void onClick(View view) {

         	UtilEtc.exeVibrator(TodoListActivity.this, FuncApp.mIsVibrate);

             CheckBox checkBox = (CheckBox)view;
             // commit writes the value synchronously, before the redraw below, so any later read
             // of "check_key" sees the new value.
             SharedPreferences.Editor e = sharedPreferences.edit();
            if( checkBox.isChecked()) {
                e.putString("check_key", "Y");
             }
             else{
                e.putString("check_key","N");
             }
             e.commit();
             mAdapter.notifyDataSetChanged();
         }
     };

     private View.OnClickListener newClickListener
     = new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				UtilEtc.exeVibrator(TodoListActivity.this, FuncApp.mIsVibrate);

		        Intent intent;
		        intent = new Intent(TodoListActivity.this, TodoEditActivity.class);

		        intent.putExtra(KEY_ROWID, mMemo.getRowid());

		        startActivityForResult(intent, REQUEST_EDIT);
			}

      };


     private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() { public void onClick(View v) { mDialog.dismiss(); } };

    // 日付ボタン
    private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Calendar cal = Calendar.getInstance();
            if (cal == null) {
                cal = Calendar.getInstance();
            }

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DATE);

            // FuncApp.isnewtimepicker chooses between the net.simonvt picker and the platform
            // picker. Both open on today's date.
            if (FuncApp.isnewtimepicker) {
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int selYear, int selMonth, int selDay) {
                        // Each part gets leading zeros and then keeps its last 4 or 2 characters.
                        // The month index starts at 0, so 1 is added. For example, year 987, month
                        // index 0 and day 5 become "0987", "01" and "05", joined with "-".
                        String yyyy = "0000" + String.valueOf(selYear);
                        String yearStr = yyyy.substring(yyyy.length() - 4);
                        String mm = "00" + String.valueOf(selMonth + 1);
                        String yearMonth = yearStr + "-" + mm.substring(mm.length() - 2);
                        String dd = "00" + String.valueOf(selDay);
                        String hiduke = yearMonth + "-" + dd.substring(dd.length() - 2);
                    }
                };
                DatePickerDialog dialog = new DatePickerDialog(TodoListActivity.this, listener, year, month, day);
                dialog.onCreatePanelView(year);
                dialog.onCreatePanelView(month);
                dialog.onCreatePanelView(day);
                dialog.show();
            } else {
                android.app.DatePickerDialog.OnDateSetListener listener = new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(android.widget.DatePicker picker, int selYear, int selMonth, int selDay) {
                        String yyyy = "0000" + String.valueOf(selYear);
                        String yearStr = yyyy.substring(yyyy.length() - 4);
                        String mm = "00" + String.valueOf(selMonth + 1);
                        String yearMonth = yearStr + "-" + mm.substring(mm.length() - 2);
                        String dd = "00" + String.valueOf(selDay);
                        String hiduke = yearMonth + "-" + dd.substring(dd.length() - 2);
                    }
                };
                android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(TodoListActivity.this,
                        listener, year, month, day);
                dialog.onCreatePanelView(year);
                dialog.onCreatePanelView(month);
                dialog.onCreatePanelView(day);
                dialog.show();
            }
        }
    };

	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		case REQUEST_EDIT:
			// Only a successful edit reloads the list; a cancelled editor leaves it as it was.
			if (resultCode == RESULT_OK) {
				// リストを再設定
	            setList();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added here, so only ids already defined elsewhere reach onMenuItemSelected.
		super.onCreateOptionsMenu(menu);

		return true;
	}

	/*
	 * (非 Javadoc)
	 * @see
	 * android.app.Activity#onMenuItemSelected(int, android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);

		// Id 0 opens the tag dialog pre-filled with mMemo's content, 2 mails the title, and 3 asks
		// before deleting; 1 and any other id do nothing.
		switch (item.getItemId()) {

        case 0:
        	mDialog = new Dialog(this);
            mDialog.setContentView(R.layout.dialogtag);
            mDialog.setTitle(R.string.tagtitle);

            mTableLayoutTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
            // The dialog's title row is tinted with the app's main background colour from FuncApp.
            mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);


            mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
            mEditTextTag.setText(mMemo.getContent());

            //登録・キャンセルボタン
            Button BtnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
            Button BtnCalcel = (Button) mDialog.findViewById(R.id.BtnCancel);


            BtnRegist.setOnClickListener(registDialogClickListener);
            BtnCalcel.setOnClickListener(cancelDialogClickListener);

            mDialog.show();
            break;

		case 1:
			break;
		case 2:
			execMail();
			break;
		case 3:
	        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
	        dlg.setTitle(mMemo.getTitle());
	        dlg.setMessage(R.string.deleteMsg);

	        // OKボタン
	        dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {

	            	mMemoDao.delete(mMemo);
	                finish();
	            }
	        });
	        // No(Cancel)ボタン
	        dlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            }
	        });
	        dlg.create().show();
			break;

		default:
			break;
		}
		return true;
	}


	private void execMail()
	{
		// Mail is sent only when the list has rows. The text is mMemo's title followed by a line
		// separator.
		if ( mAdapter.getCount() > 0 )
		{
			String str = mMemo.getTitle() + System.getProperty("line.separator");

        /* インテントのインスタンス生成 */
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, str);
		// NEW_TASK starts the share chooser's target in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back-key release is detected but nothing is done with it, so every key event still
        // reaches the default handling through super.
        int code = event.getKeyCode();
        int action = event.getAction();

        //端末バックキー検知
        if (code == KeyEvent.KEYCODE_BACK) {
            if (action == KeyEvent.ACTION_UP) {
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /*
     * (非 Javadoc)
     * @see info.androidx.cutediarymf.DialogCalcImple#backCalc(int)
     */
    public void backCalc(int _type) {
    }

    /*
     * (非 Javadoc)
     * @see info.androidx.cutediarymf.DialogCalcImple#execCalc(java.lang.String, java.lang.String, int)
     */
    public void execCalc(String _p1, String _p2, int _type) {
    }

    // タグダイアログの登録ボタン
    private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
        public void onClick(View v) {

        	mMemo.setContent(mEditTextTag.getText().toString());

        	mMemo = mMemoDao.save(mMemo);

            mDialog.dismiss();
        }
    };

    // リマインダーダイアログの登録ボタン
    private View.OnClickListener registRemainderDialogClickListener = new View.OnClickListener() {
        public void onClick(View v) {

        	mMemo = mMemoDao.save(mMemo);

            Calendar cal = Calendar.getInstance();

            int nowYear = cal.get(Calendar.YEAR);
            int nowMonth = cal.get(Calendar.MONTH) + 1;
            int nowDay = cal.get(Calendar.DATE);
            int nowHour = cal.get(Calendar.HOUR_OF_DAY);
            int nowMinute = cal.get(Calendar.MINUTE);

            String hiduke = UtilString.dateformat(nowYear, nowMonth, nowDay);
            String jikan =  UtilString.timeFormat(nowHour, nowMinute);

                 AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                 Intent intent = new Intent(getApplicationContext() , TodoReceiver.class );
                 intent.setType( String.valueOf( mMemo.getRowid()) );
                 intent.putExtra( "KEY" , mMemo.getRowid() );

                 PendingIntent sender = PendingIntent.getBroadcast(
                     getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            mDialog.dismiss();
        }
    };

}
