/*
 * Gives access to the Dua table in duadb.db through a SQLiteOpenHelper. The constructor only
 * creates the helper, and close() releases the connection. open() must run before getAllDua or
 * countDua, because sqliteDB stays null until then. The helper builds no tables itself, so the
 * file must already hold the Dua table when open() is called.
 */
package com.syvirex.nammazalarm;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseAdapter {
	/* Database */
	public static final String DATABASE_NAME = "duadb.db";
	/**
	 * SQLiteOpenHelper compares this number with the version stored in the file, and raising it
	 * makes open() run onUpgrade on an existing database.
	 */
	public static final int DATABASE_VERSION = 1;
	/* Table */
	public static final String DATABASE_TABLE = "Dua";
	public static final String DUA_ID = "dua_id";
	public static final String DUA_NAME = "dua";
	public static final String DUA_PRONUNCIATION = "dua_pronunciation";
	public static final String DUA_MEANING = "dua_meaning";

	public class DataBaseHelper extends SQLiteOpenHelper {

		public DataBaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		// The database is shipped prebuilt in the assets, so nothing is created here
		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			db.execSQL("DROP TABLE IF EXISTS " + "Product_Catagory");
			db.execSQL("DROP TABLE IF EXISTS " + "Product_Information");
			onCreate(db);
		}
	}



	/* Class Objects */
	private DataBaseHelper dbHelper;
	private SQLiteDatabase sqliteDB;

	Context context;

	public DataBaseAdapter(Context aContext) {
		context = aContext;
		dbHelper = new DataBaseHelper(aContext, DATABASE_NAME, null,
				DATABASE_VERSION);
	}

	/* Public Methods */

	public DataBaseAdapter open() throws SQLException {
		sqliteDB = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Closes the database opened by open(); read any cursor from getAllDua fully before
		// calling this.
		dbHelper.close();
	}

	// //////////////////////////////////////////////////////////////////////
	// get all data
	// //////////////////////////////////////////////////////////////////////
	public Cursor getAllDua() {
		// Returns every row with no filter or ordering. The projection order fixes the indexes
		// callers use: 0 id, 1 dua, 2 pronunciation, 3 meaning. The caller owns the cursor and
		// must close it.
		Cursor aCursor = sqliteDB.query(DATABASE_TABLE, new String[] {
				DUA_ID, DUA_NAME, DUA_PRONUNCIATION,DUA_MEANING }, null, null, null, null,
				null);

		Log.v("cursor", "a cursor");

		return aCursor;
	}
	
	
	// //////////////////////////////////////////////////////////////////////
	// count all rows: countDua
	// //////////////////////////////////////////////////////////////////////
	
	   public long countDua(){
	      // Counts the rows with a COUNT query without loading them, and needs open() to have run
	      // first.
	      return DatabaseUtils.queryNumEntries(sqliteDB, DATABASE_TABLE);
	   }

	public int get(int pos) {
		return pos;
	}

}
