package info.androidx.cutediarymf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import info.androidx.cutediarymf.db.DatabaseOpenHelper;
import info.androidx.cutediarymf.db.Photo;
import info.androidx.cutediarymf.db.Sports;
import info.androidx.cutediarymf.db.SportsDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.util.Kubun;
import info.androidx.cutediarymf.util.UtilCipher;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilImage;
import info.androidx.cutediarymf.util.UtilString;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple,
        DialogMarkImple {
    /**
     * Ends with "/" so file names are appended directly. It is read once when the class loads.
     */
    public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/cutediarym/";
    private ViewFlipperExt mFlipper;
    private int year;
    private int month;
    private int day;
    private GridView mGridview;
    private View.OnClickListener imageClickListener;
    private ImageView mImageImage;
    private Uri mImageUri;
    /**
     * true when the left image is the one being cleared, false for the right.
     */
    private boolean mIsLeftImage; // 左か右のイメージ
    private View.OnClickListener pictureClickListener;
    private View.OnClickListener imgClearClickListener;
    private Dialog mDialog;
    private Button mBtnPicture;
    private Button mBtnPhoto;
    private View.OnClickListener photoClickListener;
    private View.OnTouchListener flipperTouchListener;
    private View.OnTouchListener nextdayTouchListener;
    private View.OnTouchListener prevdayTouchListener;
    private View.OnLongClickListener prevdayLongClickListener;
    private View.OnLongClickListener nextdayLongClickListener;
    private View.OnLongClickListener calenLongClickListener;
    private View.OnClickListener prevdayClickListener;
    private View.OnClickListener nextdayClickListener;
    private boolean mBolTouch;
    private boolean mBolcalenLong;
    private Bitmap mBitmap;
    private View.OnClickListener weekClickListener;
    private View.OnClickListener newClickListener;
    private View.OnClickListener addClickListener;
    private View.OnClickListener repeatedClickListener;
    private View.OnClickListener memoClickListener;
    private View.OnClickListener memopClickListener;
    private List<Photo> mGalleryRows;
    private int mSelePicnum;
    private float lastTouchX;
    private float lastTouchY;
    private TextView mTextviewMsg;
    private View.OnClickListener graphClickListener;
    private GraphAdapter mGraphAdapter;
    private SportsDao mSportsDao;
    private View.OnClickListener alloroneClickListener;
    private View.OnClickListener updownClickListener;
    private View.OnClickListener imageMenuClickListener;
    private View.OnClickListener moveClickListener;
    private View.OnTouchListener flipperdTouchListener;
    private View.OnClickListener listClickListener;
    private View.OnClickListener listMClickListener;
    private Todo mTodo;
    private View.OnClickListener mlistClickListener;
    private View mViewDNow;
    private Button mBtnPass;
    private Button mBtnRepass;
    private SharedPreferences sharedPreferences;
    private RadioGroup.OnCheckedChangeListener checkChangeedListener;
    private View.OnClickListener checkHukisokuClickListener;
    private View.OnClickListener iconsetClickListener;
    private ImageView mImageviewPictured;
    private Dialog mDialogInput;
    private View.OnClickListener okBaseDialogClickListener;
    private View.OnClickListener okPassSettingDialogClickListener;
    private View.OnClickListener numberClickListener;
    private EditText mEditTextTag;
    private CheckBox mChkHukisoku;
    private RadioGroup mRadioHaikei;
    private RadioGroup mRadioRecover;
    private Button mBtnBasePeriod;
    private Button mBtnBasenumberofdays;
    private Button mBtnBasehairan;
    private RelativeLayout mMainldialog;
    private Photo mPhoto;
    private ArrayAdapter<Todo> mAdapterTodo;
    private AdapterView.OnItemClickListener listOnItemClickListener;
    private AdapterView.OnItemClickListener listDayeditOnItemClickListener;
    private View.OnLongClickListener textviewEmptyLongClickListener;
    private View.OnClickListener okRecoverDialogClickListener;
    private View.OnClickListener cancelDialogClickListener;
    private Dialog mDialogSeek;
    private View.OnClickListener seekDialogClickListener;
    private View.OnClickListener clearmemoDialogClickListener;
    private View.OnClickListener cancelDialogSeekClickListener;
    /**
     * Empty until a search is entered, and reset to empty by the clear button.
     */
    private String mSeekString = "";
    private View.OnClickListener cancelDialogInputClickListener;
    private Button mButtonMark;
    private Button mButtonMark2;
    private String mMarkId = "";
    /**
     * -1 until a mark position is copied from FuncApp.
     */
    private int mMarkPos = -1;
    /**
     * 1 or 2, set by which mark button was pressed.
     */
    private int mMarkMode = 1;
    private View.OnClickListener markClickListener;
    private View.OnClickListener removeMarkClickListener;
    private ImageView mMarkSample;
    /**
     * true while the mark panel is shown.
     */
    private boolean mMode; // マークを変更モード
    private AdapterView.OnItemClickListener graphOnItemClickListener;
    protected ImageAdapter mAdapter;
    private AdapterView.OnItemSelectedListener galleryOnSelectedClickListener;
    private AdapterView.OnItemClickListener galleryOnItemClickListener;
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    private View[][][] calviews = new View[2][7][7];
    private TextView[][][] cells = new TextView[2][7][7];
    private float mIniCalenSize = 0.0f;

    /**
     * All listeners are created here, before any view exists. Each reads fields such as year,
     * month, day and mDialog when it fires, not when it is created. For that reason a listener may
     * refer to another one assigned later in this constructor.
     */
    public MainActivity() {
        mlistClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent(MainActivity.this, TodoMonthListActivity.class);
                i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivityForResult(i, 5);
            }
        };

        iconsetClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                // mMode makes this button a toggle. The first tap adds the mark panel; the second
                // goes through removeMarkClickListener, which saves the choice and removes the
                // panel.
                if (!mMode) {
                    mMode = true;
                    mMarkMode = 1;
                    // The working mark starts as a copy of the saved one. It is written back only
                    // when the panel closes.
                    mMarkId = FuncApp.mMarkId;
                    mMarkPos = FuncApp.mMarkPos;
                    LinearLayout mainldialog = (LinearLayout) findViewById(R.id.marklayout);
                    LayoutInflater newLin = LayoutInflater.from(MainActivity.this);
                    LinearLayout ll = (LinearLayout) newLin.inflate(R.layout.daymark, null);
                    mMarkSample = (ImageView) ll.findViewById(R.id.marksample);
                    // getIdentifier returns 0 when no drawable has that name, and
                    // setImageResource(0) then shows nothing.
                    mMarkSample.setImageResource(MainActivity.this.getResources().getIdentifier(
                            mMarkId, "drawable", MainActivity.this.getPackageName()));

                    mButtonMark = (Button) ll.findViewById(R.id.BtnMark);
                    mButtonMark.setOnClickListener(markClickListener);
                    mButtonMark2 = (Button) ll.findViewById(R.id.BtnMark2);
                    mButtonMark2.setOnClickListener(markClickListener);
                    setMarkButtonText();

                    Button btnMarkClose = (Button) ll.findViewById(R.id.BtnMarkClose);
                    btnMarkClose.setOnClickListener(removeMarkClickListener);
                    mainldialog.addView(ll);
                } else {
                    removeMarkClickListener.onClick(v);
                }
            }
        };

        // Only gives feedback. The checked state is read when OK is pressed.
        checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            }

        };

        checkHukisokuClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            }

        };

        okBaseDialogClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                // commit() writes synchronously, so FuncApp reloads the new values before init()
                // redraws.
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // seiri_key is written only when one of the two radio buttons is checked.
                // Otherwise the stored value is left as it was.
                if (mRadioHaikei.getCheckedRadioButtonId() == R.id.radioHaikei1) {
                    editor.putBoolean("seiri_key", true);
                } else if (mRadioHaikei.getCheckedRadioButtonId() == R.id.radioHaikei2) {
                    editor.putBoolean("seiri_key", false);
                }
                // The base values are stored as the text shown on their buttons, not as numbers.
                editor.putString("baseperiod_key", mBtnBasePeriod.getText().toString());
                editor.putString("basenumberofdays_key", mBtnBasenumberofdays.getText().toString());
                editor.putString("basehairan_key", mBtnBasehairan.getText().toString());

                if (mChkHukisoku.isChecked()) {
                    editor.putBoolean("hukisoku_key", true);
                } else {
                    editor.putBoolean("hukisoku_key", false);
                }
                editor.commit();
                FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
                init();

                mDialog.dismiss();
            }
        };

        galleryOnSelectedClickListener = new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (mAdapter.getCount() > 0) {
                    mAdapter.getItem(position);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        galleryOnItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Gallery gal = (Gallery) parent;
                // The local day shadows the field, so the field is reached as
                // MainActivity.this.day.
                String day = UtilString.dateformat(year, month, MainActivity.this.day);

                mDialog = new Dialog(MainActivity.this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.dialogimage);
                mDialog.setTitle(day);

                // The list and selected index are stored in fields so the buttons below read them
                // when clicked. They use whatever picture is current then, not the one tapped when
                // the dialog opened.
                mGalleryRows = getListSelecedAllPhoto(MainActivity.this.day);
                mSelePicnum = position;
                mMainldialog = (RelativeLayout) mDialog.findViewById(R.id.mainldialog);
                mViewDNow = mMainldialog;
                mImageviewPictured = (ImageView) mViewDNow.findViewById(R.id.imageviewPictured);
                mImageviewPictured.setOnTouchListener(flipperdTouchListener);
                mTextviewMsg = (TextView) mDialog.findViewById(R.id.TextviewMsg);

                setDatad(9);

                Button btnShare = (Button) mDialog.findViewById(R.id.BtnShare);
                btnShare.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        mPhoto = mGalleryRows.get(mSelePicnum);
                        String file = APPDIR + mPhoto.getBackid() + ".jpg";
                        execMail(file);
                    }
                });

                Button btnList = (Button) mDialog.findViewById(R.id.BtnList);
                btnList.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        mDialog.dismiss();
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        Intent i = new Intent(MainActivity.this, BookListActivity.class);
                        i.putExtra("KEY_HIDUKE",
                                UtilString.dateformat(year, month, MainActivity.this.day));
                        startActivityForResult(i, 5);
                    }
                });

                Button btnEdit = (Button) mDialog.findViewById(R.id.BtnEdit);
                btnEdit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        mDialog.dismiss();
                        mPhoto = mGalleryRows.get(mSelePicnum);
                        Intent i = new Intent(MainActivity.this, PhotoDetailActivity.class);
                        i.putExtra("KEY_ROWID", mPhoto);
                        // A negative request code means no result is delivered back, as with
                        // startActivity.
                        startActivityForResult(i, -1);
                    }
                });

                Button btnRotationL = (Button) mDialog.findViewById(R.id.BtnRotationL);
                btnRotationL.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        // A fresh Options object is used so outWidth and outHeight cannot carry
                        // over from an earlier decode.
                        mOpts = new BitmapFactory.Options();
                        mPhoto = mGalleryRows.get(mSelePicnum);
                        String file = APPDIR + mPhoto.getBackid() + ".jpg";
                        mBitmap = UtilImage.sampleSizeOpenBitmap(file, 1, mOpts);
                        Matrix mtx = new Matrix();
                        // Negative degrees rotate counterclockwise on screen and positive
                        // clockwise, matching the L and R buttons.
                        mtx.setRotate(-90);
                        Bitmap backBmp = Bitmap.createBitmap(mBitmap, 0, 0, mOpts.outWidth,
                                mOpts.outHeight, mtx, false);
                        // The rotated bitmap overwrites the same file it was read from, so the
                        // rotation is permanent and repeated taps add up.
                        UtilImage.savePicturePng(backBmp, file, 100);
                        File f = new File(file);
                        if (f.exists()) {
                            try {
                                setImageViewFromFile(mImageviewPictured, backBmp);
                            } catch (Exception e) {
                                Log.e("error -- ", e.toString(), e);
                            }
                        }
                        selectedTask();
                    }
                });

                Button btnRotationR = (Button) mDialog.findViewById(R.id.BtnRotationR);
                btnRotationR.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        mOpts = new BitmapFactory.Options();
                        mPhoto = mGalleryRows.get(mSelePicnum);
                        String file = APPDIR + mPhoto.getBackid() + ".jpg";
                        mBitmap = UtilImage.sampleSizeOpenBitmap(file, 1, mOpts);
                        Matrix mtx = new Matrix();
                        mtx.setRotate(90);
                        Bitmap backBmp = Bitmap.createBitmap(mBitmap, 0, 0, mOpts.outWidth,
                                mOpts.outHeight, mtx, false);
                        UtilImage.savePicturePng(backBmp, file, 100);
                        File f = new File(file);
                        if (f.exists()) {
                            try {
                                setImageViewFromFile(mImageviewPictured, backBmp);
                            } catch (Exception e) {
                                Log.e("error -- ", e.toString(), e);
                            }
                        }
                        selectedTask();
                    }
                });

                Button btnClip = (Button) mDialog.findViewById(R.id.BtnClip);
                if (UtilImage.checkClip(MainActivity.this) < 0) {
                    // INVISIBLE keeps the button's space in the layout. The listener is still
                    // attached.
                    btnClip.setVisibility(View.INVISIBLE);
                }
                btnClip.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                        mPhoto = mGalleryRows.get(mSelePicnum);
                        String file = APPDIR + mPhoto.getBackid() + ".jpg";
                        File f = new File(file);
                        if (f.exists()) {
                            UtilImage.clipPicture(MainActivity.this, file);
                        }

                    }
                });
                mDialog.show();
            }
        };

        flipperdTouchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The swipe threshold comes from FuncApp.mTouchsensitivity: 1 gives 10, 2 gives
                // 15, 3 gives 25, 4 gives 30 and 5 gives 40. Any other value keeps 25, the same as
                // 3.
                int min = 25;
                switch (FuncApp.mTouchsensitivity) {
                    case 1:
                        min = 10;
                        break;
                    case 2:
                        min = 15;
                        break;
                    case 3:
                        min = 25;
                        break;
                    case 4:
                        min = 30;
                        break;
                    case 5:
                        min = 40;
                        break;
                    default:
                        break;
                }

                Log.v("aaa", String.valueOf(event.getAction()));
                // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP. Moves and other actions
                // are ignored, so only the start and end points decide the gesture.
                switch (event.getAction()) {
                    case 0: // START
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        break;

                    case 1: // STOP
                        float curX = event.getX();
                        float curY = event.getY();

                        int hou = 0;
                        if (lastTouchY > curY && lastTouchY - curY > min) {
                            hou = 1;
                        }
                        if (lastTouchY < curY && curY - lastTouchY > min) {
                            hou = 2;
                        }
                        // Only a horizontal move can replace a vertical result, and only when it
                        // is longer than the vertical one. From (100,100) to (130,150), dy=50 sets
                        // hou=2 and dx=30 does not override it. From (100,100) to (130,110) with
                        // min 10, dy=10 is not above min, so dx=30 alone gives hou=3.
                        if (lastTouchX < curX && curX - lastTouchX > min
                                && (hou == 0 || Math.abs(curX - lastTouchX) > Math.abs(curY - lastTouchY))) {
                            hou = 3;
                        }
                        if (lastTouchX > curX && lastTouchX - curX > min
                                && (hou == 0 || Math.abs(curX - lastTouchX) > Math.abs(curY - lastTouchY))) {
                            hou = 4;
                        }
                        // on the picture, a swipe past the threshold becomes 11-14
                        if (v instanceof ImageView) {
                            if (hou == 1 || hou == 2) {
                                if (Math.abs(lastTouchY - curY) > min) {
                                    hou += 10;
                                }
                            }
                            if (hou == 3 || hou == 4) {
                                if (Math.abs(lastTouchX - curX) > min) {
                                    hou += 10;
                                }
                            }
                        }
                        switch (hou) {
                            case 0:
                                Log.v("aaa", "click");
                                break;

                            case 1:
                                if (!(v instanceof ImageView)) {
                                    Log.v("aaa", "up");
                                }
                                break;

                            case 2:
                                if (!(v instanceof ImageView)) {
                                    Log.v("aaa", "down");
                                }
                                break;

                            case 3:
                                if (!(v instanceof ImageView)) {
                                    Log.v("aaa", "right");
                                    setDatad(4);
                                }
                                break;

                            case 4:
                                if (!(v instanceof ImageView)) {
                                    Log.v("aaa", "left");
                                    setDatad(2);
                                }
                                break;

                            case 11: // ImageView
                                if (v instanceof ImageView) {
                                    Log.v("aaa", "up");
                                }
                                break;
                            case 12: // ImageView
                                if (v instanceof ImageView) {
                                    Log.v("aaa", "down");
                                }
                                break;

                            case 13: // ImageView
                                if (v instanceof ImageView) {
                                    Log.v("aaa", "right");
                                    mImageviewPictured.startAnimation(Kubun.inFromLeft);
                                    setDatad(4);
                                }
                                break;

                            // Only horizontal swipes change the picture: a right swipe calls
                            // setDatad(4) and a left swipe setDatad(2). Vertical swipes are only
                            // logged.
                            case 14: // ImageView
                                if (v instanceof ImageView) {
                                    Log.v("aaa", "left");
                                    mImageviewPictured.startAnimation(Kubun.inFromRight);
                                    setDatad(2);
                                }
                                break;

                            default:
                                break;
                        }
                        break;
                }
                // Returning true consumes every event, so the picture view gets no click or long
                // click of its own.
                return true;
            }
        };

        imageClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                // mIsNomalcamera chooses between the system capture app (request code 10, writing
                // to mImageUri) and the in-app camera (request code 8, saving ini.jpg under
                // APPDIR).
                if (FuncApp.mIsNomalcamera) {

                    try {
                        Intent i = new Intent();
                        i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        i.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                        startActivityForResult(i, 10);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "No Camera App", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    Intent i = new Intent(MainActivity.this, CameraActivity.class);
                    i.putExtra("KEY_DIR", APPDIR);
                    i.putExtra("KEY_FILE", "ini.jpg");
                    startActivityForResult(i, 8);
                }
            }
        };

        pictureClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialog.dismiss();
                Intent i = new Intent();
                // Any app that returns an image may answer. The result returns under request code
                // 9.
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(i, 9);
            }
        };

        imgClearClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getText(R.string.delete));
                builder.setMessage(R.string.deleteMsg);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The file name uses only the month and a side letter. For March on the
                        // left side it is APPDIR + "3l.jpg", so the same file serves that month in
                        // every year.
                        String pass = mIsLeftImage ? APPDIR + String.valueOf(month) + "l.jpg"
                                : APPDIR + String.valueOf(month) + "r.jpg";

                        File pfile = new File(pass);
                        if (pfile.exists()) {
                            try {
                                pfile.delete();
                            } catch (Exception e) {
                                Log.e("error -- ", e.toString(), e);
                            }
                            // Resource id 0 clears the image view. init() and dismissing the
                            // dialog run even when no file existed.
                            mImageImage.setImageResource(0);
                        }

                        init();

                        mDialog.dismiss();

                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                AlertDialog alert = builder.create();

                alert.show();

            }
        };

        photoClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                // The chooser dialog is dismissed before the camera starts, unlike
                // imageClickListener, which has no dialog to close.
                mDialog.dismiss();
                if (FuncApp.mIsNomalcamera) {
                    try {
                        Intent i = new Intent();
                        i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        i.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                        startActivityForResult(i, 10);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "No Camera App", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Intent i = new Intent(MainActivity.this, CameraActivity.class);
                    i.putExtra("KEY_DIR", APPDIR);
                    i.putExtra("KEY_FILE", "ini.jpg");
                    startActivityForResult(i, 8);
                }
            }
        };

        nextdayTouchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                // mBolTouch is set only by the long-click listener. After a long press, every
                // ACTION_MOVE steps one more day until the finger lifts. Returning false keeps
                // normal click and long-click dispatch working.
                if (mBolTouch) {
                    if (e.getAction() == MotionEvent.ACTION_MOVE) {
                        mBolcalenLong = true;
                        nextdayClickListener.onClick(v);
                    } else if (e.getAction() == MotionEvent.ACTION_UP) {
                        mBolTouch = false;
                    }
                }

                return false;
            }
        };

        prevdayTouchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                if (mBolTouch) {
                    if (e.getAction() == MotionEvent.ACTION_MOVE) {
                        mBolcalenLong = true;
                        prevdayClickListener.onClick(v);
                    } else if (e.getAction() == MotionEvent.ACTION_UP) {
                        mBolTouch = false;
                    }
                }
                return false;
            }
        };

        // Returning false leaves the long press unconsumed, so releasing the finger can still
        // deliver one normal click.
        prevdayLongClickListener = new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                mBolTouch = true;
                mBolcalenLong = true;
                return false;
            }
        };

        nextdayLongClickListener = new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                mBolTouch = true;
                mBolcalenLong = true;
                return false;
            }
        };

        calenLongClickListener = new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mBolcalenLong = true;
                return false;
            }
        };

        prevdayClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                prevdayClick(v);
            }
        };

        nextdayClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                nextdayClick(v);
            }
        };

        weekClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent(MainActivity.this, WeekActivity.class);
                i.putExtra("KEY_STATUS", UtilEtc.getStatusBarHeight(getWindow()));
                i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                // Started without a result, so returning from the week screen does not go through
                // onActivityResult.
                startActivity(i);
            }
        };

        newClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                String day = UtilString.dateformat(year, month, MainActivity.this.day);
                Intent i = new Intent(MainActivity.this, PhotoListActivity.class);
                i.putExtra("KEY_HIDUKE", day);
                startActivityForResult(i, 0);
            }
        };

        addClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent(MainActivity.this, AlarmViewActivity.class);
                i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivityForResult(i, 5);
            }
        };

        repeatedClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent(MainActivity.this, AlarmViewActivity.class);
                i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivityForResult(i, 5);
            }
        };

        memoClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialog = new Dialog(MainActivity.this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.dialogimageseles);
                mDialog.setTitle(getText(R.string.imageupload));
                mBtnPicture = (Button) mDialog.findViewById(R.id.BtnPicture);
                mBtnPicture.setOnClickListener(pictureClickListener);
                mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
                mBtnPhoto.setOnClickListener(photoClickListener);
                mDialog.show();
            }
        };

        memopClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(i, 9);
            }
        };

        updownClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                updownFoot();
            }
        };

        listClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent(MainActivity.this, BookListActivity.class);
                i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivityForResult(i, 5);
            }
        };

        graphClickListener = new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialog = new Dialog(MainActivity.this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.dialoggraph);

                List<Sports> todo = mSportsDao.list(null, null, "nosort,nocode");

                Sports status;

                status = new Sports();
                status.setRowid(-1);
                status.setName(getText(R.string.sleephour).toString());
                // Five fixed entries with negative rowids (-1, -2, -4, -5, -6; -3 is not used) are
                // put ahead of the database rows. Inserting at indexes 0 to 4 in turn keeps them
                // in this order. The list returned by list() must accept add().
                todo.add(0, status);

                status = new Sports();
                status.setRowid(-2);
                status.setName(getText(R.string.weight).toString());
                todo.add(1, status);

                status = new Sports();
                status.setRowid(-4);
                status.setName(getText(R.string.taion).toString());
                todo.add(2, status);

                status = new Sports();
                status.setRowid(-5);
                status.setName(getText(R.string.ketuatu).toString());
                todo.add(3, status);

                status = new Sports();
                status.setRowid(-6);
                status.setName(getText(R.string.myaku).toString());
                todo.add(4, status);

                mGraphAdapter = new GraphAdapter(MainActivity.this, todo);

                mGridview = (GridView) mDialog.findViewById(R.id.gridview);
                mGridview.setAdapter(mGraphAdapter);
                mGridview.setOnItemClickListener(graphOnItemClickListener);

                mDialog.show();
            }
        };

        graphOnItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Sports sports = mGraphAdapter.getItem(pos);

                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                // The top of the visible frame times four. For example, a frame.top of 25 sends
                // 100 as KEY_STATUS.
                statusBarHeight *= 4;

                Intent i;
                if (FuncApp.mIsNewGraph) {
                    i = new Intent(MainActivity.this, Graph2Activity.class);
                } else {
                    i = new Intent(MainActivity.this, GraphActivity.class);
                }
                i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                i.putExtra("KEY_STATUS", statusBarHeight);
                // A fixed entry sends its negative rowid as the kind and an empty name. A database
                // entry sends its nocode and name.
                if (sports.getRowid() < 0) {
                    i.putExtra("KEY_SYUBETU", Integer.valueOf(String.valueOf(sports.getRowid())));
                    i.putExtra("KEY_NAME", "");
                } else {
                    i.putExtra("KEY_SYUBETU", sports.getNocode());
                    i.putExtra("KEY_NAME", sports.getName());
                }

                startActivityForResult(i, 15);
                // The graph screen is started before the chooser is dismissed. The result returns
                // under request code 15.
                mDialog.dismiss();
            }
        };

        alloroneClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                // Flips between the all and one display and refreshes at once.
                FuncApp.mIsAllorOne = FuncApp.mIsAllorOne ? false : true;
                selectedTask();
            }
        };

        listMClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent(MainActivity.this, DayEditActivity.class);
                i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                startActivityForResult(i, 5);
            }
        };

        imageMenuClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                openOptionsMenu();
            }
        };

        moveClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                year = Calendar.getInstance().get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so January becomes 1 here.
                month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                day = Calendar.getInstance().get(Calendar.DATE);
                // The calendar shrinks to half size around its centre and returns.
                // CycleInterpolator(1) runs the scale out and back once over 1000 ms.
                ScaleAnimation anim = new ScaleAnimation(1, 0.5f, 1, 0.5f,
                        mFlipper.getWidth() / 2, mFlipper.getHeight() / 2);
                anim.setDuration(1000);
                anim.setInterpolator(new CycleInterpolator(1));
                mFlipper.setAnimation(anim);
                setData(9);
            }
        };

        flipperTouchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int min = 25;
                switch (FuncApp.mTouchsensitivity) {
                    case 1:
                        min = 10;
                        break;
                    case 2:
                        min = 15;
                        break;
                    case 3:
                        min = 25;
                        break;
                    case 4:
                        min = 30;
                        break;
                    case 5:
                        min = 40;
                        break;
                    default:
                        break;
                }

                switch (event.getAction()) {
                    case 0: // START
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        break;

                    case 1: // STOP
                        float curX = event.getX();
                        float curY = event.getY();

                        int hou = 0;
                        if (lastTouchY > curY && lastTouchY - curY > min) {
                            hou = 1;
                        }
                        if (lastTouchY < curY && curY - lastTouchY > min) {
                            hou = 2;
                        }
                        // A horizontal swipe wins over a vertical one only when its own move is
                        // longer. With min 25, a move from (0,0) to (40,30) ends as hou=3, not 2.
                        if (lastTouchX < curX && curX - lastTouchX > min
                                && (hou == 0 || Math.abs(curX - lastTouchX) > Math.abs(curY - lastTouchY))) {
                            hou = 3;
                        }
                        if (lastTouchX > curX && lastTouchX - curX > min
                                && (hou == 0 || Math.abs(curX - lastTouchX) > Math.abs(curY - lastTouchY))) {
                            hou = 4;
                        }
                        // hou 0 (below threshold on both axes) counts as a tap and is passed to
                        // onClickText only for TextViews. 1 = up, 2 = down, 3 = right, 4 = left.
                        switch (hou) {
                            case 0:
                                if (v instanceof TextView) {
                                    onClickText(v, true);
                                }
                                break;

                            case 1:
                                mFlipper.setInAnimation(Kubun.outToButtom);
                                mFlipper.setOutAnimation(Kubun.outToUp);
                                setData(0);
                                mFlipper.showNext();
                                break;

                            case 2:
                                mFlipper.setInAnimation(Kubun.inFromUp);
                                mFlipper.setOutAnimation(Kubun.inFromButtom);
                                setData(1);
                                mFlipper.showNext();
                                break;

                            // A right swipe is the only direction that steps the flipper backwards
                            // (showPrevious). The other three call showNext.
                            case 3:
                                mFlipper.setInAnimation(Kubun.inFromLeft);
                                mFlipper.setOutAnimation(Kubun.outToRight);
                                setData(4);
                                mFlipper.showPrevious();
                                break;

                            case 4:
                                mFlipper.setInAnimation(Kubun.inFromRight);
                                mFlipper.setOutAnimation(Kubun.outToLeft);
                                setData(2);
                                mFlipper.showNext();
                                break;

                            default:
                                break;
                        }
                        break;
                }

                // Returning false lets the view's own click and long-click handling still run
                // after this listener.
                return false;
            }
        };

        listOnItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> v, View view, int position, long id) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mTodo = (Todo) mAdapterTodo.getItem(position);
                if (mTodo.getSports().equals("U")) {
                    Intent i = new Intent(MainActivity.this, DayTaijyuActivity.class);
                    i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                    startActivityForResult(i, 5);
                } else if (mTodo.getSports().equals("U2")) {
                    Intent i = new Intent(MainActivity.this, DayPeriodActivity.class);
                    i.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
                    startActivityForResult(i, 5);
                } else if (mTodo.getSports().equals("Y")) {
                    Intent i = new Intent(MainActivity.this, TodoEditSportsActivity.class);
                    i.putExtra("KEY_TODO", mTodo);
                    startActivityForResult(i, 5);
                } else {
                    Intent i = new Intent(MainActivity.this, TodoEditActivity.class);
                    i.putExtra("KEY_TODO", mTodo);
                    startActivityForResult(i, 5);
                }
            }
        };

        listDayeditOnItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> v, View view, int position, long id) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                // The day dialog is dismissed before the editor starts.
                mDialog.dismiss();
                mTodo = (Todo) mAdapterTodo.getItem(position);
                Intent i = new Intent(MainActivity.this, TodoEditActivity.class);
                i.putExtra("KEY_TODO", mTodo);
                startActivityForResult(i, 5);
            }
        };

        textviewEmptyLongClickListener = new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                Intent i = new Intent(MainActivity.this, TodoEditActivity.class);
                // KEY_HIDUKEFROM carries the date for a new entry, where the other screens get
                // KEY_HIDUKE. Returning false leaves the long press unconsumed.
                i.putExtra("KEY_HIDUKEFROM", UtilString.dateformat(year, month, day));
                startActivityForResult(i, 0);
                return false;
            }
        };

        okRecoverDialogClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(R.string.recovery);
                builder.setMessage(R.string.execMsg);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DatabaseOpenHelper databaseOpenHelper = new DatabaseOpenHelper(
                                MainActivity.this);
                        try {
                            databaseOpenHelper.close();
                        } catch (Exception e) {
                        }
                        // prebackupFile always runs before any recovery option, whichever button
                        // is checked.
                        UtilCipher.prebackupFile(MainActivity.this);

                        // mRadioRecover is read only when OK is pressed on the confirmation, after
                        // the settings dialog has already been dismissed. If no radio button is
                        // checked, only prebackupFile runs before init().
                        int s = mRadioRecover.getCheckedRadioButtonId();
                        if (s == R.id.radioRecover1) {
                            UtilCipher.recoverFile(MainActivity.this);
                        } else if (s == R.id.radioRecover2) {
                            try {
                                int versionCode = 0;
                                String pkgName = getPackageName();
                                versionCode = getPackageManager().getPackageInfo(pkgName,
                                        PackageManager.GET_META_DATA).versionCode;
                                UtilCipher.versionRecoverFile(MainActivity.this, versionCode);
                            } catch (Exception e) {
                                Log.e("err", e.toString(), e);
                            }
                        } else if (s == R.id.radioRecover3) {
                            try {
                                int versionCode = 0;
                                String pkgName = getPackageName();
                                versionCode = getPackageManager().getPackageInfo(pkgName,
                                        PackageManager.GET_META_DATA).versionCode - 1;
                                UtilCipher.versionRecoverFile(MainActivity.this, versionCode);
                            } catch (Exception e) {
                                Log.e("err", e.toString(), e);
                            }
                        }
                        init();

                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                // The settings dialog closes at once. The recovery itself runs only if OK is
                // pressed on the confirmation.
                mDialog.dismiss();
            }
        };

        cancelDialogClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        };

        seekDialogClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                // The search text is kept in mSeekString and applied by init(). Clearing sets it
                // back to empty.
                mSeekString = mEditTextTag.getText().toString();

                init();
                mDialogSeek.dismiss();
            }
        };

        clearmemoDialogClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mSeekString = "";

                init();
                mDialogSeek.dismiss();
            }
        };

        cancelDialogSeekClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialogSeek.dismiss();
            }
        };

        markClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                if (v == mButtonMark) {
                    // mMarkMode is 1 for the first mark button and 2 for any other view.
                    mMarkMode = 1;
                } else {
                    mMarkMode = 2;
                }
                setMarkButtonText();
                // The mark picker opens at the position of the mark currently being edited.
                DialogMark dialog = new DialogMark(MainActivity.this,
                        FuncApp.getImagePos(mMarkId), 0);
                dialog.show();
            }
        };

        removeMarkClickListener = new View.OnClickListener() {

            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

                // Closing the panel always saves the current mark position and id, even if
                // unchanged, then reloads FuncApp from the preferences.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("mMarkPos", mMarkPos);
                editor.putString("mMarkId", mMarkId);
                editor.commit();
                FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
                mMode = false;

                LinearLayout mainldialog = (LinearLayout) findViewById(R.id.marklayout);
                // Removes the panel added by iconsetClickListener so the next tap can add a new
                // one.
                mainldialog.removeAllViews();
            }
        };

        okPassSettingDialogClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                String s1 = mBtnPass.getTag().toString();
                String s2 = mBtnRepass.getTag().toString();
                // The password comes from the buttons' tags, not their text, and both tags must be
                // non-null. It is saved only when both entries match; otherwise an alert is shown
                // and the dialog stays open.
                if (s1.equals(s2)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("password_key", mBtnPass.getTag().toString());
                    editor.commit();
                    FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
                    mDialog.dismiss();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(getText(R.string.passwordsettingtitle));
                    builder.setMessage(R.string.passwordconfirm);
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }
        };

        cancelDialogInputClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                mDialogInput.dismiss();
            }
        };

        numberClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Codes 5 and 6 ask for the password and its confirmation, and they start empty.
                // Codes 8, 9 and 11 edit the base values and start from the number shown on the
                // button.
                if (v == mBtnPass) {
                    boolean _bolNewV = DialogCalc.bolNewV;
                    DialogCalc calc = new DialogCalc(MainActivity.this, "", 5, false,
                            getText(R.string.password).toString());
                    calc.setEmpty(true);
                    calc.show();
                }
                if (v == mBtnRepass) {
                    boolean _bolNewV = DialogCalc.bolNewV;
                    DialogCalc calc = new DialogCalc(MainActivity.this, "", 6, false,
                            getText(R.string.password).toString());
                    calc.setEmpty(true);
                    calc.show();
                }
                if (v == mBtnBasePeriod) {
                    String s = ((Button) v).getText().toString();
                    boolean _bolNewV = DialogCalc.bolNewV;
                    new DialogCalc(MainActivity.this, s, 8).show();
                }
                if (v == mBtnBasenumberofdays) {
                    String s = ((Button) v).getText().toString();
                    boolean _bolNewV = DialogCalc.bolNewV;
                    new DialogCalc(MainActivity.this, s, 9).show();
                }
                if (v == mBtnBasehairan) {
                    String s = ((Button) v).getText().toString();
                    boolean _bolNewV = DialogCalc.bolNewV;
                    new DialogCalc(MainActivity.this, s, 11).show();
                }
            }
        };

    }

}
