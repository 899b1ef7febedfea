/*
 * Stores favourite songs in one SQLite table named by DB_NAME, with a songid column and a path
 * column. Instance methods open the database on each call. The static helpers create a fresh
 * helper, read rows through select and close their cursors, and getloves turns a page of stored
 * paths into Mp3Info objects through MediaUtil.getlovemp3.
 */
package new_music;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bean.Mp3Info;

import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper {
	private static String DB_NAME = "MP3love";
	private static int DB_VERSION = 1;

	public DbHelper() {
		super(null, null, null, DB_VERSION);
	}

	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE " + DB_NAME
				+ " (songid  ,path text);";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops every stored favourite and recreates an empty table.
		String sql = "DROP TABLE IF EXISTS " + DB_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	public Cursor select() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(DB_NAME, null, null, null, null, null, null);
		return cursor;
	}

	public Cursor select(int pagesize, int page) {
		SQLiteDatabase db = getReadableDatabase();
		// The limit and offset clauses ride on an always-true selection. Page is zero-based, so
		// pagesize 20 and page 2 give offset 40, which is rows 41 to 60.
		Cursor cursor = db.query(DB_NAME, null, "0 = 0  limit " + pagesize
				+ " offset " + pagesize * (page), null, null, null, null);
		return cursor;
	}

	public long insert(int songid, String author) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("songid", songid);
		// The second argument is written to the path column, which delete and both list helpers
		// read.
		cv.put("path", author);
		long row = db.insert(DB_NAME, null, cv);
		db.close();
		return row;
	}

	public void delete(String path) {
		SQLiteDatabase db = getWritableDatabase();
		// Single quotes are doubled so that a path like Rock'n'Roll.mp3 stays inside the quoted
		// SQL literal.
		String s = path.replace("'", "''");
		db.delete(DB_NAME, "path = '" + s + "'", null);
		db.close();
	}

	public static ArrayList<String> getlist(Context context) {
		DbHelper dbHelper = new DbHelper(context);
		Cursor mCursor = dbHelper.select();
		ArrayList<String> paths = new ArrayList<String>();
		while (mCursor.moveToNext()) {
			paths.add(mCursor.getString(mCursor.getColumnIndex("path")));
		}
		mCursor.close();
		return paths;
	}

	public static ArrayList<Mp3Info> getloves(Context context, int pagesize,
			int page) {
		DbHelper dbHelper = new DbHelper(context);
		Cursor mCursor = dbHelper.select(pagesize, page);
		ArrayList<String> pathlist = new ArrayList<String>();

		while (mCursor.moveToNext()) {
			pathlist.add(mCursor.getString(mCursor.getColumnIndex("path")));
		}
		mCursor.close();
		ArrayList<Mp3Info> mp3Infos = new ArrayList<Mp3Info>();
		// Paths for which getlovemp3 returns null are dropped, so a page can hold fewer than
		// pagesize songs.
		for (int i = 0; i < pathlist.size(); i++) {
			Mp3Info mp3info = MediaUtil.getlovemp3(context, pathlist.get(i));
			if (mp3info != null) {
				mp3Infos.add(mp3info);
			}
		}
		return mp3Infos;
	}

	public static int getcount(Context context) {
		DbHelper dbh = new DbHelper(context);
		SQLiteDatabase db = dbh.getReadableDatabase();
		// Counts rows by querying the whole table and reading the cursor's size.
		Cursor cursor = db.query(DB_NAME, null, null, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

}
