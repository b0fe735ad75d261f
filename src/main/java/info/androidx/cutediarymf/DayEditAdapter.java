package info.androidx.cutediarymf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import info.androidx.cutediarymf.db.Todo;

import java.io.File;
import java.util.List;

public class DayEditAdapter extends ArrayAdapter<Todo> {

    private int mviewWidth=0;
    private int mviewHeight=0;
    private List<Todo> items;
    private LayoutInflater inflater;
    private Context mcontext;
    private String strSmallPic;
    private Bitmap mBitmap;
    private BitmapFactory.Options mBmOp;
    private Configuration mConfig;
    private File file;
    private Todo item;
    public static final String KEY_ROWID = "KEY_ROWID";
    private SharedPreferences sharedPreferences;
    public DayEditAdapter(Context context, int textViewResourceId, List<Todo> items) {
        super(context, textViewResourceId, items);
        mcontext=context;
        // The cast requires an Activity context; passing any other Context throws
        // ClassCastException here.
        Display disp =((Activity)mcontext).getWindowManager().getDefaultDisplay();
        mviewWidth=disp.getWidth();
        mviewHeight=disp.getHeight();

        mConfig=context.getResources().getConfiguration();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(sharedPreferences, context);

        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mBmOp = new BitmapFactory.Options();
        // With inSampleSize 4 the decoder keeps one pixel in four each way, so an 800x600 PNG
        // arrives as 200x150. RGB_565 stores two bytes per pixel and drops alpha.
        mBmOp.inSampleSize = 4;		//1/4
        mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;
    }
    


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A recycled row still shows its previous record, which is why both image branches below
        // always set something.
        if (v == null) {
            v = inflater.inflate(R.layout.dayedit_row, null);
        }


        item = items.get(position);
        if (item != null) {

            ImageView imgview = (ImageView)v.findViewById(R.id.imgDot);
            // An empty icon name falls back to the alarm drawable. Otherwise the name is looked up
            // as a drawable of this package; an unknown name yields id 0, which clears the
            // background.
            if (item.getIcon().equals("")) {
                imgview.setBackgroundResource(R.drawable.alarm);
            } else {
                int Vicon = mcontext.getResources().getIdentifier(item.getIcon(), "drawable", mcontext.getPackageName());
                imgview.setBackgroundResource(Vicon);
            }

            ImageView ImageViewImg = (ImageView)v.findViewById(R.id.imageviewimg1);
            // Thumbnail path is APPDIR followed by the row id and ".png", so row id 12 reads the
            // file "12.png" inside APPDIR.
            strSmallPic = MainActivity.APPDIR + item.getRowid() + ".png";
           file=new File(strSmallPic);
			if(file.exists()) {
                mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
                ImageViewImg.setImageBitmap(mBitmap);
                ImageViewImg.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
                // Clearing the bitmap keeps a recycled row from showing another record's picture.
                ImageViewImg.setImageBitmap(null);
			}

        }
        return v;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Linear scan comparing row ids; returns the first matching index, or -1 when no entry
     * matches.
     */
    public int getPosition( Todo todo) {
        for(int ii = 0; ii < items.size(); ii++ ) {
            if( todo.getRowid()==items.get( ii ).getRowid() ) return ii;
        }
        return -1;
    }

    /**
     * Removes only the first entry with the same row id from the shared list and sends no change
     * notification itself.
     */
    public void remove( Todo todo ) {
        for(int ii = 0; ii < items.size(); ii++ ) {
            if( todo.getRowid()==items.get( ii ).getRowid() ) {
                items.remove(ii);
                break;
            }
        }
    }

    @Override
    public Todo getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id doubles as the item id, so list click callbacks receive the database id
        // rather than the position.
        return items.get(i).getRowid();
    }

    public static final int ACTIVITY_EDIT=0;
}
