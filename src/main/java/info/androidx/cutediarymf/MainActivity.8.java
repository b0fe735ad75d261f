package info.androidx.cutediarymf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import info.androidx.cutediarymf.db.Photo;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;

public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple,
        DialogMarkImple {
	// ================================
	//       定数 定義
	// ================================

    public static String APPDIR     = Environment.getExternalStorageDirectory().getPath() + "/cutediarym/";
   
    // =================================
    //         変数 定義
    // =================================

    private Dialog mDialog;
    private Dialog mDialogSeek;
	private boolean mBolWide = false;
	private boolean mIsHomeBtn = false;
    private static boolean bolLogin = false;
    private RadioGroup mRadioRecover;
    private SharedPreferences sharedPreferences;
    private int selectitem = 0;
    private String mMarkId = "";
    private int mMarkPos = -1;
    private int mMarkMode = 1;
	private String mSeekString = "";
    private boolean mMode;
    private EditText mEditTextTag;
    private ImageView mMarkSample;
    private Button mButtonMark, mButtonMark2;
    private Button mBtnPass, mBtnRepass;
    private Button mBtnBasePeriod, mBtnBasenumberofdays, mBtnBasehairan;
	private FileReqTask mTask;
	private FileWriteReqTask mTaskw;
   
	// Listener定義
	private View.OnClickListener okRecoverDialogClickListener;
	private View.OnClickListener seekDialogClickListener;
	private View.OnClickListener clearmemoDialogClickListener;
	private View.OnClickListener cancelDialogSeekClickListener;
	private View.OnClickListener markClickListener;
	private View.OnClickListener removeMarkClickListener;
	private View.OnClickListener okPassSettingDialogClickListener;
	private View.OnClickListener cancelDialogClickListener;
	private View.OnClickListener numberClickListener;

	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        switch (item.getItemId()) {
            case 0:
            	firstClick();
                break;
            case 4:
            	passwordSettingClick();
            	break;
            case 1:
            	UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
            	// タグ検索ダイアログ
        		mDialogSeek = new Dialog(this);
        		mDialogSeek.setContentView(R.layout.dialogseek);
        		mDialogSeek.setTitle(R.string.tagtitle);

               	mEditTextTag =(EditText)mDialogSeek.findViewById(R.id.EditTextTag);
               	mEditTextTag.setText(mSeekString);
               	
               	Button ok = (Button)mDialogSeek.findViewById(R.id.BtnRegist);
               	Button clear = (Button)mDialogSeek.findViewById(R.id.BtnClear);
               	Button cancel = (Button)mDialogSeek.findViewById(R.id.BtnCancel);
               	ok.setOnClickListener(seekDialogClickListener);
               	clear.setOnClickListener(clearmemoDialogClickListener);
               	cancel.setOnClickListener(cancelDialogSeekClickListener);
        		mDialogSeek.show();
               	
               	return true;
            case 10:
            	// コピーをsdcardに
            	copytoSdcard();
            	return true;
            case 9:
            	// This starts at 1 to match the item checked by default below. Pressing OK without
            	// touching the list therefore exports. Index 0 imports and index 1 exports.
            	selectitem = 1;
            	// インポート・エクスポート選択
            	AlertDialog.Builder dlgexplimpl = new AlertDialog.Builder(this);
        		dlgexplimpl.setTitle(R.string.impexp);
        		dlgexplimpl.setSingleChoiceItems(R.array.impexp_entries,1,
        				new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				selectitem = which;
        			}
        		});
        		dlgexplimpl.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface di, int whichButton) {
        				AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
        				switch(selectitem){
        				case 0:
    	                    alertDialog.setTitle(R.string.imp);
    	                    // The message is built as the folder path, then the localised text,
    	                    // then the database file name.
    	                    alertDialog.setMessage(APPDIR+getText(R.string.importmsg).toString()+"CUTEDIARYM.db");
    	                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	                        public void onClick(DialogInterface dialogInterface, int i) {
    	                        	mTask = new FileReqTask(MainActivity.this);
    	        	    			mTask.execute(new String[0]);
    	                        }
    	                    });
    	                 	alertDialog.create().show();
    	                	break;
        				case 1:
    	                    alertDialog.setTitle(R.string.exp);
    	                    alertDialog.setMessage(APPDIR+getText(R.string.exportmsg).toString()+"CUTEDIARYM.db");
    	                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	                        public void onClick(DialogInterface dialogInterface, int i) {
    	                        	mTaskw = new FileWriteReqTask(MainActivity.this);
    	        	    			mTaskw.execute(new String[0]);
    	                        }
    	                    });
    	                 	alertDialog.create().show();
    	                	break;
        				}
        			}
        		});
        		dlgexplimpl.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    	             public void onClick(DialogInterface dialog, int which) {
    	             }
    	    	});
        		dlgexplimpl.create().show();
        	    break;
            case 11:
            	recoverSdcard();
            	return true;
            case 2:
            	startActivityForResult(new Intent(this, PreferenceAppActivity.class), 2);		
            	return true;
            case 3:
            	// マーク入力モード
        		mMode = true;
        		mMarkMode = 1;
        		mMarkId = FuncApp.mMarkId;
        		mMarkPos = FuncApp.mMarkPos;
        		LinearLayout ll = (LinearLayout)MainActivity.this.findViewById(R.id.marklayout);
        		LinearLayout test =  (LinearLayout)LayoutInflater.from(MainActivity.this).inflate(R.layout.daymark, null);
        		mMarkSample = (ImageView) test.findViewById(R.id.marksample);
        		mMarkSample.setImageResource(getResources().getIdentifier(mMarkId, "drawable", getPackageName()));
        		mButtonMark =(Button) test.findViewById(R.id.BtnMark);
        		mButtonMark.setOnClickListener(markClickListener);
        		mButtonMark2 =(Button) test.findViewById(R.id.BtnMark2);
        		mButtonMark2.setOnClickListener(markClickListener);
        		setMarkButtonText();
        		Button btnmarkclose = (Button)test.findViewById(R.id.BtnMarkClose);
        		btnmarkclose.setOnClickListener(removeMarkClickListener);
        		ll.addView(test);
            	return true;
            case 5:
            	startActivityForResult(new Intent(this, SelectSoundActivity.class), 6);		
	            return true;
            case 7:
            	Intent it = new Intent(MainActivity.this, UseMarkActivity.class);
        		startActivityForResult(it, 2);		
	            return true;
        }

        // Every menu id, including unknown ones, reports the event as handled.
        return true;
    }

    @Override
    public void selectPet() {
        init();
    }

    /**
     * リカバリ
     */

    private void recoverSdcard(){
		// mDialog is shared with the password settings dialog, so whichever opened last is the one
		// held here.
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.dialogrecover);
		mDialog.setTitle(getText(R.string.recovery));

		mRadioRecover =(RadioGroup)mDialog.findViewById(R.id.radioRecover);
		// The first recovery option is preselected, so OK always has a choice to act on.
		mRadioRecover.check(R.id.radioRecover1);
       	
       	Button ok = (Button)mDialog.findViewById(R.id.BtnOk);
       	Button cancel = (Button)mDialog.findViewById(R.id.BtnCancel);
       	ok.setOnClickListener(okRecoverDialogClickListener);
       	cancel.setOnClickListener(cancelDialogClickListener);
		mDialog.show();
	}

    /**
     * コピーする
     */

    private void copytoSdcard(){
    	AlertDialog.Builder dlg = new AlertDialog.Builder(this);
 	    dlg.setTitle(R.string.sdcopy);
	    dlg.setMessage(R.string.sdcopysummary);
	    dlg.setPositiveButton(R.string.sdcopytoout, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialogInterface, int i) {
        		// Both directions ask for a second confirmation before their task starts.
        		AlertDialog.Builder dlg1 = new AlertDialog.Builder(MainActivity.this);
     		    dlg1.setTitle(R.string.sdcopy);
     		    dlg1.setMessage(R.string.sdcopytoout);
     		    dlg1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
     		        public void onClick(DialogInterface dialogInterface1, int i) {
     		        	// "cutediarym" is the same folder name that APPDIR ends with.
     		        	FileSdToOutTask task = new FileSdToOutTask(MainActivity.this, "cutediarym");
     		        	task.execute(new String[0]);
     		        }
     		    });
     		   dlg1.create().show();
	        }
	    });
	    dlg.setNegativeButton(R.string.sdcopyfromout, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialogInterface, int i) {
        		AlertDialog.Builder dlg2 = new AlertDialog.Builder(MainActivity.this);
     		    dlg2.setTitle(R.string.sdcopy);
     		    dlg2.setMessage(R.string.sdcopyfromout);
     		    dlg2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
     		        public void onClick(DialogInterface dialogInterface1, int i) {
     		        	FileSdFromOutTask task = new FileSdFromOutTask(MainActivity.this, "cutediarym");
     		        	task.execute(new String[0]);
     		        }
     		    });
     		   dlg2.create().show();
	        }
	    });
	   dlg.setCancelable(true);
	   dlg.create().show();
	}

    public void execMark(String markid, int execcode) {
    	// Only code 0 applies the chosen mark. It needs mMarkSample, which exists only after mark
    	// input mode (menu item 3) has been opened.
    	if(execcode == 0){
    		mMarkSample.setImageResource(getResources().getIdentifier(markid, "drawable", getPackageName()));
    		mMarkId = markid;
    		mMarkPos = FuncApp.getImagePos(markid);
    	}
	}

    /**
     * パスワード入力
     */

    private void passwordInputClick(){
    	// bolLogin is static, so once the password is accepted it holds for later instances in the
    	// same process. The prompt reappears only if that flag is still false or mIsHomeBtn is
    	// set. With no password stored, no prompt is shown at all.
    	if(!bolLogin||mIsHomeBtn){
    		if(!FuncApp.mPassword.equals("")){
				UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
				FuncApp.getSharedPreferences(sharedPreferences,this);
				DialogCalc dlg = new DialogCalc(MainActivity.this,
						"", 7, false, getText(R.string.password).toString());
				dlg.setEmpty(true);
				dlg.show();
    		}
    	}
    }

    /**
     * パスワード設定
     */

    private void passwordSettingClick(){
    	UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
    	FuncApp.getSharedPreferences(sharedPreferences,this);
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.passset);
		mDialog.setTitle(getText(R.string.passwordsettingtitle));
		TableRow tableTextTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
        tableTextTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);		
		mBtnPass =(Button)mDialog.findViewById(R.id.BtnPass);
		mBtnPass.setOnClickListener(numberClickListener);
		mBtnRepass =(Button)mDialog.findViewById(R.id.BtnRepass);
		mBtnRepass.setOnClickListener(numberClickListener);
		// The button tag holds the real password while the text shows only "***". Code that reads
		// the password must use the tag, not the text.
		if(FuncApp.mPassword.equals("")){
			mBtnPass.setTag("");
			mBtnRepass.setTag("");
			mBtnPass.setText("");
			mBtnRepass.setText("");
		}else{
			mBtnPass.setTag(FuncApp.mPassword);
			mBtnRepass.setTag(FuncApp.mPassword);
			mBtnPass.setText("***");
			mBtnRepass.setText("***");
		}
       	
       	Button ok = (Button)mDialog.findViewById(R.id.BtnOk);
       	Button cancel = (Button)mDialog.findViewById(R.id.BtnCancel);
       	ok.setOnClickListener(okPassSettingDialogClickListener);
       	cancel.setOnClickListener(cancelDialogClickListener);
		mDialog.show();
    }

    /**
     * Codes 5 and 6 fill the password and confirmation buttons, code 7 is the login check, and
     * codes 8, 9 and 11 show a localised value on the base buttons. Codes 5 and 6 assume
     * passwordSettingClick has already created mBtnPass and mBtnRepass.
     */
    public void execCalc(String curvalue, String selected, int execcode) {
    	if(execcode==5){
    		if(selected.equals("")){
    			selected = "";
    		}
			mBtnPass.setTag(selected);
    		if(selected.equals("")){
    			mBtnPass.setText("");
    		}else{
    			mBtnPass.setText(selected);
    		}
    	}
    	if(execcode==6){
    		if(selected.equals("")){
    			selected = "";
    		}
			mBtnRepass.setTag(selected);
    		if(selected.equals("")){
    			mBtnRepass.setText("");
    		}else{
    			mBtnRepass.setText(selected);
    		}
    	}
    	if(execcode==7){
    		try{
    			// A typed value matching the stored password through either the current value or
    			// the selection marks the session logged in. Any mismatch or any exception closes
    			// the activity, so the diary stays hidden unless the check passes.
    			if(FuncApp.mPassword.equals(curvalue)
    					||FuncApp.mPassword.equals(selected)){
    				bolLogin = true;
    			}else{
    				finish();
    			}
    		}catch(Exception e){
    			finish();
    		}
    	}
    	if(execcode == 8){
            mBtnBasePeriod.setText(UtilEtc.getCalcLocateString(curvalue));
       	}
    	if(execcode == 9){
            mBtnBasenumberofdays.setText(UtilEtc.getCalcLocateString(curvalue));
       	}
    	if(execcode == 11){
            mBtnBasehairan.setText(UtilEtc.getCalcLocateString(curvalue));
       	}
	}
    public void backCalc(int execcode) {
    	// Code 7 is the password prompt. Backing out of it closes the activity rather than letting
    	// the user past the check.
    	if(execcode==7){
    		finish();
    	}
    }
    
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()
				== KeyEvent.ACTION_DOWN) {
			// In wide mode, Back only collapses the footer and the event is consumed. Otherwise
			// the activity is finished and the event still goes on to the superclass.
			if(mBolWide){
				updownFoot();
				return true;
			}else{
	        	finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}
    @Override
    public void onDestroy() {
		// The alarm is set from onDestroy, before the superclass teardown runs.
		setAlarm();
		super.onDestroy();
    }
    private void createThumbnail(Photo aPhoto) {
    }

	
	public void editPreference() {
	}
}
