package info.androidx.cutediarymf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Each DAO that needs the database builds its own instance from a Context; nothing is opened until
 * getReadableDatabase or getWritableDatabase is called on it.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

	/**
	 * Public so other code can refer to the database file by the same name; a different name makes
	 * the framework treat the file as absent and run onCreate on a new, empty one.
	 */
	public static final String DB_NAME = "CUTEDIARYM.db";
	/**
	 * Schema version stored in the file; when this number rises, onUpgrade runs with the old
	 * value, so each increase needs a matching oldVersion block there as well as the new schema in
	 * onCreate.
	 */
	private static final int DB_VERSION = 4;
	private CodeDao mCodeDao = null;
    /**
     * Kept from the constructor because onCreate runs later, on first open, and builds a CodeDao
     * from it.
     */
    private Context mContext = null;

	public DatabaseOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	/**
	 * The framework calls this only while the file has no schema, on the first open; an existing
	 * file never passes through here again, so changes for files that already exist have to go
	 * into onUpgrade as well.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement below runs in this one transaction: setTransactionSuccessful is reached
		// only after the last index is created, so if any statement throws, endTransaction in
		// finally rolls back all tables made so far and the exception is logged rather than
		// rethrown.
		db.beginTransaction();
		mCodeDao = new CodeDao(mContext);
		try{
		// DayMemoDao.getRecord reads cursor columns 0 to 9 by position, so these columns must stay
		// in this order: _id, idpet, title, content, hiduke, checka, mark, mark2, markid, mark2id.
		db.execSQL(new StringBuilder()
				.append("create table ").append(DayMemo.TABLE_NAME).append(" (")
				.append(DayMemo.COLUMN_ID).append(" integer primary key autoincrement not null,")
                .append(DayMemo.COLUMN_IDPET).append(" text,")
				.append(DayMemo.COLUMN_TITLE).append(" text,")
				.append(DayMemo.COLUMN_CONTENT).append(" text,")
                .append(DayMemo.COLUMN_HIDUKE).append(" text,")
                .append(DayMemo.COLUMN_CHECK).append(" text,")
                .append(DayMemo.COLUMN_MARK).append(" text,")
                .append(DayMemo.COLUMN_MARK2).append(" text,")
                .append(DayMemo.COLUMN_MARKID).append(" text,")
                .append(DayMemo.COLUMN_MARK2ID).append(" text")
				.append(")")
				.toString());
		// From here on, table and column names are literal strings rather than constants, so a
		// rename here has to be matched by hand in every query that names them.
		db.execSQL(new StringBuilder()
				.append("create table osirase (")
				.append("_id integer primary key autoincrement not null,")
                .append("idpet text,")
				.append("title text,")
                .append("content text,")
                .append("hidukefrom text,")
                .append("hiduketo text,")
                .append("jikanfrom text,")
                .append("jikanto text,")
                .append("sun text,")
                .append("mon text,")
                .append("tue text,")
                .append("wed text,")
                .append("thu text,")
                .append("fri text,")
                .append("sat text,")
                .append("sortno integer,")
                .append("icon text,")
                .append("filepath text,")
                .append("btday text,")
                .append("btyear text,")
                .append("shiteibi text,")
                .append("getumatu text,")
                .append("weekkbn text,")
                .append("week1 text,")
                .append("week2 text,")
                .append("week3 text,")
                .append("week4 text,")
                .append("week5 text,")
                .append("week6 text,")
                .append("alarma text,")
                .append("alarmb text,")
                .append("alarmc text,")
                .append("jikana text,")
                .append("jikanb text,")
                .append("jikanc text,")
                .append("daya text,")
                .append("dayb text,")
                .append("dayc text,")
                .append("eata text,")
                .append("eatb text,")
                .append("eatc text,")
                .append("days text,")
                .append("backid integer,")
                .append("tuki text,")
                .append("priority text,")
                .append("birthdayk text,")
                .append("kakusyu text")
				.append(")")
				.toString());
		db.execSQL(new StringBuilder()
				.append("create table jikanwari (")
				.append("_id integer primary key autoincrement not null,")
                .append("pattern text,")
				.append("subject text,")
				.append("week text,")
				.append("jigen text,")
                .append("room text,")
                .append("tani text,")
                .append("syubetu text,")
                .append("mark text")
				.append(")")
				.toString());
        db.execSQL(new StringBuilder()
                .append("create table code (")
                .append("_id integer primary key autoincrement not null,")
                .append("nocode integer,")
                .append("name text,")
                .append("syurui text,")
                .append("seibetu text,")
                .append("tanjyobi text,")
                .append("tanjyobia text,")
                .append("tanjyobiitu text,")
                .append("microchip text,")
                .append("memo text,")
                .append("weight text,")
                .append("height text")
                .append(")")
                .toString());
        // Queried through the holidayhiduke index below, whose leading column is locale, so
        // lookups that filter on locale, or on locale and hiduke together, can use it.
        db.execSQL(new StringBuilder()
                .append("create table holiday (")
                .append("_id integer primary key autoincrement not null,")
                .append("locale text,")
                .append("hiduke text,")
                .append("content text")
                .append(")")
                .toString());
        // weight is declared real so SQLite gives it numeric affinity and the hiduked index orders
        // it as a number; the other measurement columns in this table are text and compare as
        // strings.
        db.execSQL(new StringBuilder()
                .append("create table dayevent (")
                .append("_id integer primary key autoincrement not null,")
                .append("idpet text,")
                .append("title text,")
                .append("content text,")
                .append("content2 text,")
                .append("hiduke text,")
                .append("jikanfrom text,")
                .append("jikanto text,")
                .append("checkm text,")
                .append("commenta text,")
                .append("checka text,")
                .append("jikana text,")
                .append("commentb text,")
                .append("checkb text,")
                .append("jikanb text,")
                .append("commentc text,")
                .append("checkc text,")
                .append("jikanc text,")
                .append("icon text,")
                .append("rhiduke text,")
                .append("rjikan text,")
                .append("backid integer,")
                .append("priority text,")
                .append("weight real,")
                .append("height text,")
                .append("bunrui integer,")
                .append("bunruino integer,")
                .append("ketuatu11 text,")
                .append("ketuatu12 text,")
                .append("ketuatu21 text,")
                .append("ketuatu22 text,")
                .append("taion1 text,")
                .append("taion2 text,")
                .append("myaku1 text,")
                .append("myaku2 text,")
                .append("kisyo text,")
                .append("syusin text,")
                .append("sleepingtime text,")
                .append("bodyfatper text,")
                .append("bodyfatper2 text,")
                .append("start text,")
                .append("end text,")
                .append("sex text,")
                .append("weight1 text,")
                .append("weight2 text,")
                .append("condition text")
                .append(")")
                .toString());
        // delosirase, the last column, is also added by the oldVersion <= 2 step in onUpgrade, so
        // files created before that version gain it too; the two definitions have to be kept
        // alike.
        db.execSQL(new StringBuilder()
                .append("create table todo (")
                .append("_id integer primary key autoincrement not null,")
                .append("idpet text,")
                .append("idosirase text,")
                .append("idbunrui integer,")
                .append("title text,")
                .append("kazu real,")
                .append("kazu2 real,")
                .append("kazu3 real,")
                .append("value text,")
                .append("content text,")
                .append("hiduke text,")
                .append("jikanfrom text,")
                .append("jikanto text,")
                .append("checkm text,")
                .append("commenta text,")
                .append("checka text,")
                .append("jikana text,")
                .append("commentb text,")
                .append("checkb text,")
                .append("jikanb text,")
                .append("commentc text,")
                .append("checkc text,")
                .append("jikanc text,")
                .append("icon text,")
                .append("rhiduke text,")
                .append("rjikan text,")
                .append("backid integer,")
                .append("priority text,")
                .append("sports text,")
                .append("delosirase text")
                .append(")")
                .toString());
        db.execSQL(new StringBuilder()
                .append("create table photo (")
                .append("_id integer primary key autoincrement not null,")
                .append("idpet text,")
                .append("title text,")
                .append("content text,")
                .append("hiduke text,")
                .append("jikana text,")
                .append("backid integer")
                .append(")")
                .toString());
        db.execSQL(new StringBuilder()
                .append("create table hphoto (")
                .append("_id integer primary key autoincrement not null,")
                .append("idpet text,")
                .append("title text,")
                .append("content text,")
                .append("hiduke text,")
                .append("jikana text,")
                .append("hidukei integer,")
                .append("hidukeiu integer,")
                .append("backid integer")
                .append(")")
                .toString());
        db.execSQL(new StringBuilder()
                .append("create table bunrui (")
                .append("_id integer primary key autoincrement not null,")
                .append("nocode integer,")
                .append("name text,")
                .append("nosort integer,")
                .append("cdcolor text,")
                .append("knkosu text,")
                .append("inival text,")
                .append("zogen text,")
                .append("tani text,")
                .append("selei text,")
                .append("icon text,")
                .append("backid integer")
                .append(")")
                .toString());
        db.execSQL(new StringBuilder()
                .append("create table applist (")
                .append("_id integer primary key autoincrement not null,")
                .append("name text,")
                .append("packagen text,")
                .append("classn text,")
                .append("nosort integer,")
                .append("icon text,")
                .append("backid integer")
                .append(")")
                .toString());
        db.execSQL(new StringBuilder()
                .append("create table sports (")
                .append("_id integer primary key autoincrement not null,")
                .append("nocode integer,")
                .append("name text,")
                .append("nosort integer,")
                .append("cdcolor text,")
                .append("inival text,")
                .append("zogen text,")
                .append("koumoku text,")
                .append("tani text,")
                .append("inival2 text,")
                .append("zogen2 text,")
                .append("koumoku2 text,")
                .append("tani2 text,")
                .append("inival3 text,")
                .append("zogen3 text,")
                .append("koumoku3 text,")
                .append("tani3 text,")
                .append("icon text,")
                .append("backid integer")
                .append(")")
                .toString());
		db.execSQL(new StringBuilder()
				.append("create table tag (")
				.append("_id integer primary key autoincrement not null,")
				.append("name text,")
                .append("icon text,")
                .append("sort integer,")
                .append("cnt integer")
                .append(")")
				.toString());
        db.execSQL(new StringBuilder()
                .append("create table memo (")
                .append("_id integer primary key autoincrement not null,")
                .append("title text,")
                .append("content text,")
                .append("hiduke text,")
                .append("checka text,")
                .append("rhiduke text,")
                .append("rjikan text,")
                .append("husen1 text,")
                .append("husen2 text,")
                .append("husen3 text,")
                .append("husen4 text,")
                .append("husen5 text,")
                .append("idosirase integer,")
                .append("icon text,")
                .append("important text")
                .append(")")
                .toString());
        db.execSQL(new StringBuilder()
                .append("create table memotag (")
                .append("_id integer primary key autoincrement not null,")
                .append("memoid integer,")
                .append("name text,")
                .append("hiduke text")
                .append(")")
                .toString());
        // This table and its two indexes are also created by the oldVersion <= 3 step in
        // onUpgrade; a change to any of them has to be made in both places.
        db.execSQL(new StringBuilder()
                .append("create table iconhistory (")
                .append("_id integer primary key autoincrement not null,")
                .append("markid text,")
                .append("hidukei integer")
                .append(")")
                .toString());
		//インデックス
				db.execSQL(new StringBuilder().append("create index daymemohiduke on ").append(DayMemo.TABLE_NAME)
					.append(" (")
					.append(DayMemo.COLUMN_HIDUKE)
					.append(")")
					.toString());
                // A composite index helps queries that constrain its leading column, or both
                // columns together; here hidukefrom leads, so range filters on hidukefrom can use
                // it.
                db.execSQL(new StringBuilder().append("create index idcalenh on osirase")
                        .append(" (")
                        .append("hidukefrom").append(",")
                        .append("hiduketo")
                        .append(")")
                        .toString());
                db.execSQL(new StringBuilder().append("create index idcalen on dayevent")
                        .append(" (")
                        .append("idpet").append(",")
                        .append("hiduke")
                        .append(")")
                        .toString());
                // With weight as the second column, a query filtered by hiduke that needs only
                // hiduke and weight can be answered from the index alone.
                db.execSQL(new StringBuilder().append("create index hiduked on dayevent")
                        .append(" (")
                        .append("hiduke").append(",")
                        .append("weight")
                        .append(")")
                        .toString());
                db.execSQL(new StringBuilder().append("create index backidt on dayevent")
                        .append(" (")
                        .append("backid")
                        .append(")")
                        .toString());
                db.execSQL(new StringBuilder().append("create index hidukes on todo")
                        .append(" (")
                        .append("hiduke")
                        .append(")")
                        .toString());
                db.execSQL(new StringBuilder().append("create index holidayhiduke on holiday")
                        .append(" (")
                        .append("locale").append(",")
                        .append("hiduke")
                        .append(")")
                        .toString());
                // This index and markhiduke below hold the same two columns in opposite order, so
                // lookups led by either hidukei or markid have an index to use.
                db.execSQL(new StringBuilder().append("create index hidukemark on iconhistory")
                        .append(" (")
                        .append("hidukei").append(",")
                        .append("markid")
                        .append(")")
                        .toString());
                db.execSQL(new StringBuilder().append("create index markhiduke on iconhistory")
                        .append(" (")
                        .append("markid").append(",")
                        .append("hidukei")
                        .append(")")
                        .toString());
        // Reached only when every statement above succeeded; without it endTransaction would roll
        // back the whole schema.
        db.setTransactionSuccessful();

	} catch(Exception e){
		Log.e("DEBUGTAG","Exception",e);
	}finally{
	db.endTransaction();
}

	}


	/**
	 * Called on open when the file's stored version is below DB_VERSION, with that stored value as
	 * oldVersion; newVersion is not consulted.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are separate ifs, not an else-if chain: a file at version 2 runs both blocks,
        // one at version 3 runs only the second, and one already at 4 never reaches this method.
        if(oldVersion <= 2) {
            db.beginTransaction();
            try {
                // This step has no catch, so a failure propagates out of onUpgrade once
                // endTransaction in finally has run without the success mark.
                db.execSQL(new StringBuilder()
                        .append("ALTER TABLE todo")
                        .append(" ADD COLUMN delosirase")
                        .append(" text")
                        .toString());
                db.setTransactionSuccessful();
            } finally{
                db.endTransaction();
            }
        }
        if(oldVersion <= 3) {
            db.beginTransaction();
            try {
                // Creates the iconhistory table and both its indexes exactly as onCreate does;
                // unlike the step above, a failure here is logged and not rethrown.
                db.execSQL(new StringBuilder()
                        .append("create table iconhistory (")
                        .append("_id integer primary key autoincrement not null,")
                        .append("markid text,")
                        .append("hidukei integer")
                        .append(")")
                        .toString());
                db.execSQL(new StringBuilder().append("create index hidukemark on iconhistory")
                        .append(" (")
                        .append("hidukei").append(",")
                        .append("markid")
                        .append(")")
                        .toString());
                db.execSQL(new StringBuilder().append("create index markhiduke on iconhistory")
                        .append(" (")
                        .append("markid").append(",")
                        .append("hidukei")
                        .append(")")
                        .toString());
                db.setTransactionSuccessful();
            } catch(Exception e){
                Log.e("DEBUGTAG","Exception",e);
            }finally{
                db.endTransaction();
            }
        }

	}

}
