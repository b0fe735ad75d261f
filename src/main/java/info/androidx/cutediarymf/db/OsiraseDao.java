package info.androidx.cutediarymf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the osirase table (the repeating notices). Every method opens its own database
 * from the helper and closes it in finally, so no connection outlives a call.
 */
public class OsiraseDao {
	private DatabaseOpenHelper helper = null;

	public OsiraseDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Maps every stored field to its column. _id is left out, so insert lets SQLite assign it and
	 * update never changes it.
	 */
	public ContentValues setValue(final Osirase osirase) {
		ContentValues cv = new ContentValues();
		cv.put(Osirase.COLUMN_IDPET, osirase.getIdpet());
		cv.put(Osirase.COLUMN_TITLE, osirase.getTitle());
		cv.put(Osirase.COLUMN_CONTENT, osirase.getContent());
		cv.put(Osirase.COLUMN_HIDUKEFROM, osirase.getHidukeFrom());
		cv.put(Osirase.COLUMN_HIDUKETO, osirase.getHidukeTo());
		cv.put(Osirase.COLUMN_JIKANFROM, osirase.getJikanFrom());
		cv.put(Osirase.COLUMN_JIKANTO, osirase.getJikanTo());
		cv.put(Osirase.COLUMN_SUN, osirase.getSun());
		cv.put(Osirase.COLUMN_MON, osirase.getMon());
		cv.put(Osirase.COLUMN_TUE, osirase.getTue());
		cv.put(Osirase.COLUMN_WED, osirase.getWed());
		cv.put(Osirase.COLUMN_THU, osirase.getThu());
		cv.put(Osirase.COLUMN_FRI, osirase.getFri());
		cv.put(Osirase.COLUMN_SAT, osirase.getSat());
		cv.put(Osirase.COLUMN_SORTNO, osirase.getSortno());
		cv.put(Osirase.COLUMN_ICON, osirase.getIcon());
		cv.put(Osirase.COLUMN_FILEPATH, osirase.getFilepath());
		cv.put(Osirase.COLUMN_BTDAY, osirase.getBtday());
		cv.put(Osirase.COLUMN_BTYEAR, osirase.getBtyear());
		cv.put(Osirase.COLUMN_SHITEIBI, osirase.getShiteibi());
		cv.put(Osirase.COLUMN_GETUMATU, osirase.getGetumatu());
		cv.put(Osirase.COLUMN_WEEKKBN, osirase.getWeekkbn());
		cv.put(Osirase.COLUMN_WEEK1, osirase.getWeek1());
		cv.put(Osirase.COLUMN_WEEK2, osirase.getWeek2());
		cv.put(Osirase.COLUMN_WEEK3, osirase.getWeek3());
		cv.put(Osirase.COLUMN_WEEK4, osirase.getWeek4());
		cv.put(Osirase.COLUMN_WEEK5, osirase.getWeek5());
		cv.put(Osirase.COLUMN_WEEK6, osirase.getWeek6());
		cv.put(Osirase.COLUMN_ALARMA, osirase.getAlarma());
		cv.put(Osirase.COLUMN_ALARMB, osirase.getAlarmb());
		cv.put(Osirase.COLUMN_ALARMC, osirase.getAlarmc());
		cv.put(Osirase.COLUMN_JIKANA, osirase.getJikana());
		cv.put(Osirase.COLUMN_JIKANB, osirase.getJikanb());
		cv.put(Osirase.COLUMN_JIKANC, osirase.getJikanc());
		cv.put(Osirase.COLUMN_DAYA, osirase.getDaya());
		cv.put(Osirase.COLUMN_DAYB, osirase.getDayb());
		cv.put(Osirase.COLUMN_DAYC, osirase.getDayc());
		cv.put(Osirase.COLUMN_EATA, osirase.getEata());
		cv.put(Osirase.COLUMN_EATB, osirase.getEatb());
		cv.put(Osirase.COLUMN_EATC, osirase.getEatc());
		cv.put(Osirase.COLUMN_DAYS, osirase.getDays());
		cv.put(Osirase.COLUMN_BACKID, osirase.getBackid());
		cv.put(Osirase.COLUMN_TUKI, osirase.getTuki());
		cv.put(Osirase.COLUMN_PRIORITY, osirase.getPriority());
		cv.put(Osirase.COLUMN_BIRTHDAYK, osirase.getBirthdayk());
		cv.put(Osirase.COLUMN_KAKUSYU, osirase.getKakusyu());
		return cv;
	}

	/**
	 * Inserts the notice when its rowid is null, otherwise updates the row with that _id. The row
	 * is read back, so the caller gets what was stored, with the new _id after an insert (null
	 * when the insert failed or no row has that _id).
	 */
	public Osirase save(final Osirase osirase) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues cv = setValue(osirase);
			Long sid = osirase.getRowid();
			if (sid == null) {
				sid = db.insert(Osirase.TABLE_NAME, null, cv);
			} else {
				db.update(Osirase.TABLE_NAME, cv, Osirase.COLUMN_ID + "=?",
						new String[] { String.valueOf(sid) });
			}
			return load(sid);
		} finally {
			db.close();
		}
	}

	public void delete(final Osirase osirase) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(Osirase.TABLE_NAME, Osirase.COLUMN_ID + "=?",
					new String[] { String.valueOf(osirase.getRowid()) });
		} finally {
			db.close();
		}
	}

	/**
	 * Returns null when no row has this _id (a null id finds none).
	 */
	public Osirase load(final Long id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = db.query(Osirase.TABLE_NAME, null, Osirase.COLUMN_ID + "=?",
					new String[] { String.valueOf(id) }, null, null, null);
			Osirase osirase = null;
			c.moveToFirst();
			if (!c.isAfterLast()) {
				osirase = getRecord(c);
			}
			c.close();
			return osirase;
		} finally {
			db.close();
		}
	}

	/**
	 * Every row, in _id order.
	 */
	public List<Osirase> list() {
		return list(null, null, Osirase.COLUMN_ID);
	}

	/**
	 * Rows matching where (its ? filled from args), ordered by hidukefrom.
	 */
	public List<Osirase> list(final String where, final String[] args) {
		return list(where, args, null);
	}

	/**
	 * order is used as the ORDER BY text as is; null sorts by hidukefrom. Errors are logged and
	 * the rows read so far are returned, so the list is never null.
	 */
	public List<Osirase> list(final String where, final String[] args, final String order) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String wordr = Osirase.COLUMN_HIDUKEFROM;
		if (order != null) {
			wordr = order;
		}
		List<Osirase> list = new ArrayList<Osirase>();
		try {
			Cursor c = db.query(Osirase.TABLE_NAME, null, where, args, null, null, wordr);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				list.add(getRecord(c));
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * The largest _id, 0 for an empty table or on an error.
	 */
	public long getMaxId() {
		SQLiteDatabase db = helper.getReadableDatabase();
		long id = 0;
		try {
			SQLiteCursor c = (SQLiteCursor) db.rawQuery("select max(" + Osirase.COLUMN_ID + ") from "
					+ Osirase.TABLE_NAME, null);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				id = c.getLong(0);
			}
			c.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return id;
	}

	/**
	 * Reads the columns by position, in the order of the create statement.
	 */
	private Osirase getRecord(final Cursor c) {
		Osirase osirase = new Osirase();
		osirase.setRowid(c.getLong(0));
		osirase.setIdpet(c.getInt(1));
		osirase.setTitle(c.getString(2));
		osirase.setContent(c.getString(3));
		osirase.setHidukeFrom(c.getString(4));
		osirase.setHidukeTo(c.getString(5));
		osirase.setJikanFrom(c.getString(6));
		osirase.setJikanTo(c.getString(7));
		osirase.setSun(c.getString(8));
		osirase.setMon(c.getString(9));
		osirase.setTue(c.getString(10));
		osirase.setWed(c.getString(11));
		osirase.setThu(c.getString(12));
		osirase.setFri(c.getString(13));
		osirase.setSat(c.getString(14));
		osirase.setSortno(c.getInt(15));
		osirase.setIcon(c.getString(16));
		osirase.setFilepath(c.getString(17));
		osirase.setBtday(c.getString(18));
		osirase.setBtyear(c.getString(19));
		osirase.setShiteibi(c.getString(20));
		osirase.setGetumatu(c.getString(21));
		osirase.setWeekkbn(c.getString(22));
		osirase.setWeek1(c.getString(23));
		osirase.setWeek2(c.getString(24));
		osirase.setWeek3(c.getString(25));
		osirase.setWeek4(c.getString(26));
		osirase.setWeek5(c.getString(27));
		osirase.setWeek6(c.getString(28));
		osirase.setAlarma(c.getString(29));
		osirase.setAlarmb(c.getString(30));
		osirase.setAlarmc(c.getString(31));
		osirase.setJikana(c.getString(32));
		osirase.setJikanb(c.getString(33));
		osirase.setJikanc(c.getString(34));
		osirase.setDaya(c.getString(35));
		osirase.setDayb(c.getString(36));
		osirase.setDayc(c.getString(37));
		osirase.setEata(c.getString(38));
		osirase.setEatb(c.getString(39));
		osirase.setEatc(c.getString(40));
		osirase.setDays(c.getString(41));
		osirase.setBackid(c.isNull(42) ? null : c.getLong(42));
		osirase.setTuki(c.getString(43));
		osirase.setPriority(c.getString(44));
		osirase.setBirthdayk(c.getString(45));
		osirase.setKakusyu(c.getString(46));
		return osirase;
	}

}
