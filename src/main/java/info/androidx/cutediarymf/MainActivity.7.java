package info.androidx.cutediarymf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import info.androidx.cutediarymf.db.Iconhistory;
import info.androidx.cutediarymf.db.IconhistoryDao;
import info.androidx.cutediarymf.db.Photo;
import info.androidx.cutediarymf.db.PhotoDao;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.db.TodoDao;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilFile;
import info.androidx.cutediarymf.util.UtilImage;
import info.androidx.cutediarymf.util.UtilString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * カレンダータスクメイン
 */
public class MainActivity extends AbstractPetSelectivity implements
        DialogCalcImple, DialogMarkImple {
    /**
     * Output file of the trim step, read back when request 9998 returns.
     */
    public static String TRIMFILE = "trim.jpg";

    /**
     * Evaluated once when the class loads, so later renames of the folder do not change this path.
     */
    public static String APPDIR = Environment.getExternalStorageDirectory()
            .getPath() + "/cutediarym/";
    public static List<Todo> sortTodo(List<Todo> ary) {
        List<Todo> default1 = new ArrayList<>();
        if (ary != null) {
            for (int i =1;
                 i<=3; i++) {
                for (Todo entity : ary)
                    if(String.valueOf(i).equals(entity.getPriority()))
                        default1.add(entity);
            }
            return default1;
        }else {
            return null;
        }
    }

    private Gallery mGallery;

    protected ImageAdapter mAdapter;
    private TodoDao mTodoDao;
    private PhotoDao mPhotoDao;
    private IconhistoryDao mIconhistoryDao;

    private int year;
    private int month;
    private int day;

    private Dialog mDialog;

    private Bitmap mBitmap;

    private String mStatePhoto = "0";
    private ImageView mImageviewPictured;

    /**
     * 1 selects the first mark button; see setMarkButtonText.
     */
    private int mMarkMode=1;
    private Button mButtonMark;
    private Button mButtonMark2;

    // Options.
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();

    //画面復旧用
    private boolean mIsLeftImage;
    private String mScreen;
    private SharedPreferences sharedPreferences;

    /***************************************TODOリスト用 ***********************************/
    private ListView mListTaskView;
    private ArrayAdapter<Todo> mAdapterTodo;
    private List<Todo> mTodoList;
    private Todo mTodo;
    private Photo mPhoto;
    /**
     * An empty string disables the content filter in photo queries.
     */
    private String mSeekString = "";
    private String mPhotoPath = "";
    private View.OnClickListener listClickListener;
    private TextView mTxttodaysum;

    /**
     * 選択日のタスクと写真を表示する
     *
     * @return 選択日のタスク
     */
    public List<Todo> selectedTask(){
        String hiduke = UtilString.dateformat(year, month, day);

        Calendar cal = Calendar.getInstance();
        // clear() resets every field, so only year, month and day 1 are set before
        // getActualMaximum is read.
        cal.clear();
        // The field month is 1-based and Calendar months are 0-based, hence month - 1. For month 2
        // of a leap year daysOfMonth is 29.
        cal.set(year, month - 1, 1);
        int daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Todo> todolist = getListSelecedAllTask(
                day, true, mTodoList, daysOfMonth);
        //写真の設定
        List<Photo> photolist = getListSelecedAllPhoto(day);
        mAdapter = new ImageAdapter(MainActivity.this,photolist,hiduke);
        mGallery.setAdapter(mAdapter);
        mGallery.setVisibility(View.GONE);
        if(photolist.size()>0){
            mGallery.setVisibility(View.VISIBLE);
        }else{
            mGallery.setVisibility(View.GONE);
        }

        mAdapterTodo = new TodoListAdapter(MainActivity.this,
                R.layout.mainlist_row, todolist,FuncApp.mIsAllorOne);
        mListTaskView.setAdapter(mAdapterTodo);
        if(mAdapterTodo!=null)
            mTxttodaysum.setText(String.valueOf(mAdapterTodo.getCount())+" "+getText(R.string.note));
        // After this block mPhoto is never null. A photo with a rowid is replaced by the adapter's
        // instance with the same rowid, or kept unchanged if none matches. Otherwise it becomes
        // the first photo, or an empty Photo when the day has none.
        if(mPhoto!=null){
            if(mPhoto!=null &&mPhoto.getRowid()!=null){
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if(mPhoto.getRowid().equals(mAdapter.getItem(i).getRowid())){
                        mPhoto=mAdapter.getItem(i);
                        break;
                    }
                }
            }else{
                if(mAdapter.getCount() > 0){
                    mPhoto = mAdapter.getItem(0);
                }else{
                    mPhoto = new Photo();
                }

            }
        }else{
            if(mAdapter.getCount() > 0){
                mPhoto = mAdapter.getItem(0);
            }else{
                mPhoto = new Photo();
            }

        }
        return todolist;
    }

    /**
     * 写真の取得
     *
     * @param day
     *            日付
     * @return 写真リスト
     */
    private List<Photo> getListSelecedAllPhoto(int day) {
        List<Photo> templist = new ArrayList<>();

        String hiduke = UtilString.dateformat(year, month, day);
        String strcon = "";
        String[] args;
        // An empty search string means no content filter. Otherwise the text is wrapped in % for a
        // substring match.
        if (mSeekString.equals("")) {
            strcon = "hiduke = ?";
            args = new String[]{hiduke};
        } else {
            strcon = "hiduke = ? AND content like ?";
            args = new String[]{hiduke, "%" + mSeekString + "%"};
        }

        // When one pet is selected, results are limited to that pet's id.
        if(!FuncApp.mIsAllorOne){
            strcon+=" and idpet = "+  FuncApp.mPet;
        }
        List<Photo> picker = mPhotoDao.list(strcon, args, "hiduke,jikana,_id");
        if (picker.size() > 0) {
            // 画像ファイルが存在する写真のみ
            for (int i = 0; i < picker.size(); i++) {
                String filestr=APPDIR + picker.get(i).getBackid() + ".jpg";
                File filePath = new File(filestr);
                // Only rows whose APPDIR + backid + ".jpg" file exists are returned, so rows
                // without an image file never reach the gallery.
                if(filePath.exists()){
                    templist.add(picker.get(i));
                }

            }
        }
        return templist;
    }

    private void saveHistory(String id) {
        // An empty id does nothing. Each markid keeps a single history row: the first existing row
        // has its timestamp updated, or a new row is created.
        if (!id.equals("")) {
            Iconhistory iconh = new Iconhistory();
            List<Iconhistory> starList = mIconhistoryDao.list(
                    "markid = ?", new String[]{id}, "hidukei");
            if (starList.size() > 0) {
                iconh = starList.get(0);
            } else {
                iconh.setMarkid(id);
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            iconh.setHidukei(cal.getTimeInMillis());
            mIconhistoryDao.save(iconh);
        }

    }

    /** 状態の保存
     * Called to save the state of the activity,
     * such as screen orientation changed, light changed,... */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("mIsLeftImage", mIsLeftImage);
        if (mTodo!=null&&mTodo.getRowid()!=null) {
            outState.putLong("rowid", mTodo.getRowid());
        } else {
            outState.putLong("rowid", -1);
        }
        outState.putInt("year",year);
        outState.putInt("month",month);
        outState.putInt("day", day);
        super.onSaveInstanceState(outState);
    }

    /** 状態の復帰
     * if the state was saved,
     * this is called after onStart() */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mIsLeftImage = savedInstanceState.getBoolean("mIsLeftImage");
        long t_id = savedInstanceState.getLong("rowid");
        if (t_id >= 0) {
            mTodo = mTodoDao.load(t_id);
        } else {
            mTodo = new Todo();
        }
        year=savedInstanceState.getInt("year");
        month=savedInstanceState.getInt("month");
        day=savedInstanceState.getInt("day");

    }

    /**
     * 画像の設定をします。
     *
     */
    private void setGallery(){
        //写真系の初期表示
        String hiduke = UtilString.dateformat(year, month, day);
        List<Photo> photolist = getListSelecedAllPhoto(day);
        mAdapter = new ImageAdapter(MainActivity.this,photolist,hiduke);
        mGallery.setAdapter(mAdapter);
    }
    /**
     * ギャラリーを設定し、指定パスの画像を選択します
     */
    private void setGalleryPos(String path){
        //写真系の初期表示
        String hiduke = UtilString.dateformat(year, month, day);
        List<Photo> photolist = getListSelecedAllPhoto(day);
        mAdapter = new ImageAdapter(MainActivity.this,photolist,hiduke);
        mGallery.setAdapter(mAdapter);
        int pos=0;
        for(int i=0;i<mAdapter.getCount();i++){
            String str=APPDIR+mAdapter.getItem(i).getBackid()+".jpg";
            if(path.equals(str)){
                pos=i;
                break;
            }
        }
        // If no photo matches the path, the first position is selected.
        mGallery.setSelection(pos);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result, whatever its request code, resets the photo state to "0".
        mStatePhoto = "0";
        if (resultCode == RESULT_OK && requestCode == 9998) {
            // まずトリムされたかどうか
            File file = new File(APPDIR + TRIMFILE);
            if (file.exists()) {
                // tempファイルをMAIN PCTとして
                String filename = APPDIR + mPhoto.getBackid() + ".jpg";
                mOpts = new BitmapFactory.Options();
                Bitmap bitmap = UtilImage.sampleSizeOpenBitmap(APPDIR + TRIMFILE,
                        1, mOpts);

                UtilImage.savePicture(bitmap, filename, 100);
                createThumbnail(mPhoto);
                setImageViewFromFile(mImageviewPictured, bitmap);

            }
        }
        // 写真系データ
        if (resultCode == RESULT_OK && requestCode == 12) {
            try {
                String ini;
                // From SDK 24 the capture file is read from app-private storage, and before that
                // from APPDIR.
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    ini=getFilesDir() + "/work/ini.jpg";
                }else{
                    ini=APPDIR + "ini.jpg";
                }
                int degrees=0;
                Bitmap bmp=null;
                if(intent !=null &&intent.getData()!=null){
                    bmp = UtilImage.sampleSizeOpenBitmap(
                            UtilImage.getMediaPath(intent.getData(),MainActivity.this), 4, mOpts);
                    if(bmp == null){
                        degrees=UtilImage.getDegreesPhoto(ini);
                        bmp = UtilImage.sampleSizeOpenBitmap(ini, 4, mOpts);
                    }
                }else{
                    degrees=UtilImage.getDegreesPhoto(ini);
                    bmp = UtilImage.sampleSizeOpenBitmap(ini, 4, mOpts);
                }

                if(degrees >0){
                    Matrix matrix = new Matrix();
                    if (degrees != 0) {
                        matrix.preRotate(degrees);
                    }
                    bmp = Bitmap.createBitmap(bmp, 0, 0,bmp.getWidth(), bmp.getHeight(),
                            matrix, false);
                }
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
        }
        // 写真系データ
        if (resultCode == RESULT_OK && (requestCode == 10 || requestCode == 8)) {
            try {
                String hiduke = UtilString.dateformat(year, month, day);
                mPhoto = new Photo();
                mPhoto.setHiduke(hiduke);
                // The new backid is the current maximum id plus one, so it names a file that no
                // existing row uses, e.g. max 41 gives APPDIR + "42.jpg".
                mPhoto.setBackid(mPhotoDao.getMaxId() + 1);
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                mPhoto.setJikana(sdf.format(cal.getTime()));
                mPhoto.setIdpet(FuncApp.mPet);
                // The photo record is saved before its image file is written. If decoding or
                // writing fails, the row remains, but getListSelecedAllPhoto hides it because its
                // .jpg does not exist.
                mPhoto = mPhotoDao.save(mPhoto);
                String ini;
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    ini=getFilesDir() + "/work/ini.jpg";
                }else{
                    ini=APPDIR + "ini.jpg";
                }
                // mOpts is a shared field, so this RGB_565 setting stays in effect for later
                // decodes that reuse it.
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;

                if (requestCode == 10) {
                    Bitmap bmp;
                    Bitmap bitmap;
                    int degrees=0;
                    if(intent !=null &&intent.getData()!=null){
                        if(UtilImage.getMediaPath(intent.getData(),MainActivity.this)!=null){
                            bmp = UtilImage.sampleSizeOpenBitmap(
                                    UtilImage.getMediaPath(intent.getData(),MainActivity.this), mOpts);
                        }else{
                            degrees=UtilImage.getDegreesPhoto(ini);
                            bmp = UtilImage.sampleSizeOpenBitmap(ini, mOpts);
                        }
                    }else{
                        degrees=UtilImage.getDegreesPhoto(ini);
                        bmp = UtilImage.sampleSizeOpenBitmap(ini, mOpts);
                    }
                    if(degrees >0){
                        Matrix matrix = new Matrix();
                        if (degrees != 0) {
                            matrix.preRotate(degrees);
                        }
                        bitmap = Bitmap.createBitmap(bmp, 0, 0,bmp.getWidth(), bmp.getHeight(),
                                matrix, false);
                    }else{
                        bitmap=bmp;
                    }

                    String fname = APPDIR + mPhoto.getBackid() + ".jpg";
                    UtilImage.savePicture(bitmap, fname, 80);
                    // 縮小版作成
                    createThumbnail(mPhoto);
                } else {

                    String fname = APPDIR + "ini.jpg";
                    String path = APPDIR + mPhoto.getBackid() + ".jpg";

                    FileInputStream con = new FileInputStream(fname);
                    mBitmap = BitmapFactory.decodeStream(con, null, null);
                    con.close();
                    // In portrait orientation the decoded picture is turned 90 degrees before
                    // saving.
                    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                        Matrix matrix;

                        matrix = new Matrix();
                        matrix.setRotate(90);
                        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
                                mBitmap.getWidth(), mBitmap.getHeight(),
                                matrix, false);
                    }

                    // The temporary ini.jpg is deleted only after it has been decoded into
                    // mBitmap.
                    UtilEtc.deleteFile(fname);
                    UtilImage.savePicture(mBitmap, path, 80);

                    createThumbnail(mPhoto);
                }

                mPhotoPath = APPDIR + mTodo.getBackid()
                        + ".jpg";
                setGallery();    //ギャラリー設定

                // The listener is called with a null view, so it must not use its argument.
                listClickListener.onClick(null);
            } catch(Exception e){
                Log.e("error -- ", e.toString(), e);

            }

        }
        if (resultCode == RESULT_OK && requestCode == 9) {
            try {

                String hiduke = UtilString.dateformat(year, month, day);
                mPhoto = new Photo();
                mPhoto.setHiduke(hiduke);
                mPhoto.setBackid(mPhotoDao.getMaxId() + 1);
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                mPhoto.setJikana(sdf.format(cal.getTime()));
                mPhoto.setIdpet(FuncApp.mPet);
                mPhoto = mPhotoDao.save(mPhoto);
                InputStream is = getContentResolver().openInputStream(
                        intent.getData());
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
                is.close();
                // A result under 250000 pixels (for example 400 x 600 = 240000) is decoded again
                // at full size. The stream is reopened because the first decode consumed it.
                if(mBitmap.getWidth()*mBitmap.getHeight()<250000){
                    mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                    mOpts.inSampleSize = 1;
                    InputStream is3 = getContentResolver().openInputStream(
                            intent.getData());
                    mBitmap = UtilImage.sampleSizeOpenBitmap(is3, 1, mOpts);
                    is3.close();
                }
                String fname = APPDIR + mPhoto.getBackid() + ".jpg";
                UtilFile.deleteFile(fname);
                UtilImage.savePicture(mBitmap, fname, 80);
                // 縮小版作成
                createThumbnail(mPhoto);
                setGallery();    //ギャラリー設定
                listClickListener.onClick(null);
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);

            }

        }
        // 写真系データ
        if (resultCode == RESULT_OK && (requestCode == 11 || requestCode == 13)) {
            try {
                InputStream is = getContentResolver().openInputStream(
                        intent.getData());
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
                is.close();
                // Same small-image rule as request 9: below 250000 pixels the image is decoded
                // again at sample size 1 from a fresh stream.
                if(mBitmap.getWidth()*mBitmap.getHeight()<250000){
                    mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                    mOpts.inSampleSize = 1;
                    InputStream is3 = getContentResolver().openInputStream(
                            intent.getData());
                    mBitmap = UtilImage.sampleSizeOpenBitmap(is3, 1, mOpts);
                    is3.close();
                }

                String hiduke = UtilString.dateformat(year, month, day);
                // Only request 11 creates a new record. Request 13 overwrites the files of the
                // current mPhoto, so mPhoto must already be set.
                if (requestCode == 11) {
                    mPhoto = new Photo();
                    mPhoto.setHiduke(hiduke);
                    mPhoto.setBackid(mPhotoDao.getMaxId() + 1);

                }
                mPhoto.setIdpet(FuncApp.mPet);
                mPhoto=mPhotoDao.save(mPhoto);
                String fname = APPDIR + mPhoto.getBackid() + "a.jpg";
                UtilFile.deleteFile(fname);
                FileOutputStream out;

                // The old file is deleted first because this stream opens in append mode;
                // otherwise the new JPEG bytes would be added after the old file's contents.
                out = new FileOutputStream(fname, true);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.close();

                // 縮小版作成
                fname = APPDIR + mPhoto.getBackid() + "as.jpg";
                UtilFile.deleteFile(fname);
                // 縮小版ファイル作成
                mBitmap = UtilImage.sampleSizeOpenBitmap(
                        APPDIR + mPhoto.getBackid() + "a.jpg", mOpts);
                // The thumbnail is one third of the image on each side, e.g. 900 x 600 becomes 300
                // x 200, and it is saved at quality 30.
                mBitmap = UtilImage.fitImage(mBitmap, mBitmap.getWidth() / 3, mBitmap.getHeight() / 3, null,false);

                // Same reason as above: append mode relies on the earlier deleteFile of the
                // thumbnail path.
                out = new FileOutputStream(fname, true);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
                out.close();
                setGallery();    //ギャラリー設定
                // mDialog must be non-null here; otherwise the exception is caught and logged
                // after the files are already written.
                mDialog.dismiss();
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);

            }

        }

        // Requests 3, 4 and 5 reload data whatever the result code, so cancelling those screens
        // also refreshes.
        if (requestCode == 5) {
            setData(9);
            mAdapter.notifyDataSetChanged();
        }

        if (requestCode == 3) {
            setData(9);
        }

        if (requestCode == 4) {
            setData(9);
        }

        if ((requestCode == 1 && resultCode == RESULT_OK)||(requestCode == 0 && resultCode == RESULT_OK)) {
            Bundle extra = intent.getExtras();
            if (extra != null) {
                Long rowid = Long
                        .valueOf(extra.getString("KEY_ROWID"));

                mTodo= mTodoDao.load(rowid);
                if(mTodo!=null){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("calenid_key", mTodo.getRowid());
                    editor.commit();
                }
                setData(9);
            }
        }

        if (requestCode == 2) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            mScreen = pref.getString("screen_key", "2");
            FuncApp.getSharedPreferences(pref,MainActivity.this);
            // ギャラリー表示の切り替え（フォルダ名の変更）
            try {
                // The folder is toggled between "cutediarym" and the dot-prefixed ".cutediarym".
                // The dot prefix hides it from gallery listings. A failed renameTo returns false
                // and is ignored.
                if(FuncApp.mIsGallerydisp){
                    File file1 = new File(Environment.getExternalStorageDirectory()
                            .getPath() + "/.cutediarym/");
                    if(file1.exists()){
                        file1.renameTo(new File(Environment.getExternalStorageDirectory()
                                .getPath() + "/cutediarym/"));  // 直下に移動
                    }
                }else{
                    File file1 = new File(Environment.getExternalStorageDirectory()
                            .getPath() + "/cutediarym/");
                    if(file1.exists()){
                        file1.renameTo(new File(Environment.getExternalStorageDirectory()
                                .getPath() + "/.cutediarym/")); // 退避
                    }
                }
            } catch (Exception e) {
                Log.e("DEBUGTAG", "createFile Exception", e);
            }

            UtilEtc.doStandby(MainActivity.this, FuncApp.mStandbyoff_key);
            calcFields();
        }
        if (requestCode == 5) {
            setData(9);
        }
    }

    /**
     * マークボタンのテキストをセットします
     *
     */
    private void setMarkButtonText(){
        if(mMarkMode==1){
            mButtonMark.setText("\u25CF"+getText( R.string.mark));
            mButtonMark2.setText(""+getText( R.string.mark2));
        }else{
            mButtonMark.setText(""+getText( R.string.mark));
            mButtonMark2.setText("\u25CF"+getText( R.string.mark2));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Menu item ids 1, 3, 5 and 7 identify these entries when one is selected.
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.todosearch)
                .setIcon(android.R.drawable.ic_menu_search);
        menu.add(Menu.NONE, 3, Menu.NONE, R.string.mark).setIcon(
                android.R.drawable.ic_menu_today);
        menu.add(Menu.NONE, 5, Menu.NONE, R.string.alarm).setIcon(
                android.R.drawable.ic_lock_silent_mode_off);
        menu.add(Menu.NONE, 7, Menu.NONE, R.string.settingmark).setIcon(
                android.R.drawable.ic_menu_view);
        return true;

    }

}
