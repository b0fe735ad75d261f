/*
 * Reads event instances from the Android calendar content provider and turns them into Dayevent
 * objects. The static block picks the provider authority once from the OS release string.
 * getCalendar first lists the calendars marked selected, then for each one queries the instances
 * in a time window that starts at the given Calendar's time and lasts listData milliseconds. Each
 * instance becomes a Dayevent holding its id plus 100000, its title, and its description with any
 * location appended.
 */
package info.androidx.cutediarymf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GoogleCalendar {
	/**
	 * Assigned once, in the static block below, before CONTENT_URI is built.
	 */
	public static String AUTHORITY = null;
	public static final Uri CONTENT_URI;
	static {
		// The version comes from up to the first three characters of RELEASE, e.g. "2.3.3" gives
		// 2.3 and "9" gives 9.0. A non-numeric prefix counts as 2.2 on API 8 or later. An empty
		// RELEASE leaves 0.0, which selects the old authority.
		float version = 0.0f;
		int api = Build.VERSION.SDK_INT;
		String verName = Build.VERSION.RELEASE;
		if(verName.length()>=1){
			String ver1 = verName.substring(0,Math.min(3,verName.length()));
			if(UtilString.checkNum(ver1)){
				version = Float.valueOf(ver1);
			}else if(api>=8){
				version = 2.2f;
			}
		}
		if(version<2.2){
			//2.1 以前
			AUTHORITY="calendar";
		}else{
			//2.2 以降
			AUTHORITY="com.android.calendar";
		}
		// getCalendar builds its own URIs from AUTHORITY rather than from CONTENT_URI.
		CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	}
	Context mcontext;

	public GoogleCalendar(Context context) {
		mcontext = context;
	}

	public List<Dayevent> getCalendar(Calendar calendar,long listData) {
		List<Dayevent> modelList = new ArrayList<Dayevent>();
		// A null Calendar gives an empty list without touching the provider.
		if(calendar==null){
			return modelList;
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		
		Cursor cursor = null;

		ContentResolver cr = mcontext.getContentResolver();
		String[] accountsProjection = new String[] { "_id", "displayName" };
		// Only calendars whose selected column is 1 are read.
		String whereCalendars = "selected=1";
		// カレンダーの取得
		cursor = cr.query(Uri.parse("content://" + AUTHORITY
				+ "/calendars"), accountsProjection, whereCalendars, null,
				null);
		int nameColumn = 1;
		if (cursor != null && cursor.moveToFirst()) {
			// Both arrays are sized from the row count and filled by stepping the cursor once per
			// slot.
			String _calName[] = new String[cursor.getCount()];
			int[] _calid = new int[cursor.getCount()];
			for (int j = 0; j < _calName.length; j++) {
				_calid[j] = cursor.getInt(0);
				_calName[j] = cursor.getString(nameColumn);
				cursor.moveToNext();
			}
			cursor.close();
			// The cursor is set to null after closing, so the check at the end does not close it a
			// second time; that later close covers a query whose cursor has no rows.
			cursor = null;
			if (_calid.length > 0){
				for (int i = 0; i < _calid.length; i++) {
				    
					Uri.Builder builderforcalendarInstances = Uri
							.parse(
									"content://" + AUTHORITY
											+ "/instances/when").buildUpon();
					long startTime = calendar.getTimeInMillis();
					
	
					ContentUris.appendId(builderforcalendarInstances,startTime);
					// The end is start plus listData minus one, so the window is inclusive; with
					// listData 86400000 it spans one day less one millisecond.
					ContentUris.appendId(builderforcalendarInstances,startTime + listData - 1);
					Cursor getCalendarCursor = cr.query(
							builderforcalendarInstances.build(),
							new String[] { "_id", "title", "begin", "end",
									"allDay", "color", "hasAlarm",
									"description", "eventLocation",
									"htmlUri" },
							"Calendars" + "._id" + "=" + _calid[i], null,
							"startDay ASC, startMinute ASC");
					if (getCalendarCursor != null) {
						while (getCalendarCursor.moveToNext()) {
							Long id = getCalendarCursor.getLong(0);
							String title = getCalendarCursor.getString(1);
							Date begin_date = new Date(getCalendarCursor
									.getLong(2));
							Date end_date = new Date(getCalendarCursor
									.getLong(3));
							// Any value other than the string "0" counts as true.
							Boolean AllDay = !(getCalendarCursor.getString(4)
									.equals("0"));
							int calColor = getCalendarCursor.getInt(5);
							Boolean hasAlarm = !(getCalendarCursor
									.getString(6).equals("0"));
							String content = getCalendarCursor.getString(7);
							String place = getCalendarCursor.getString(8);
							String htmlUrl = getCalendarCursor.getString(9);
							if(content==null){
								content ="";
							}
							if(place==null){
								place ="";
							}
							if(!place.equals("")){
								// A location is added on its own line after the description; with
								// an empty description the content begins with the line separator.
								content = content+System.getProperty("line.separator")+place;
							}
					    	
					    	Dayevent model = new Dayevent();
					    	// The provider id is shifted by 100000, so instance id 5 becomes row
					    	// id 100005.
					    	model.setRowid(id+100000L);
					    	model.setTitle(title);
					    	model.setContent(content);
					    	
                    		modelList.add(model);

						}
						getCalendarCursor.close();
					}
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return modelList;
	}

}
