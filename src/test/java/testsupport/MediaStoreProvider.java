package testsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's media library for the tests: MediaStore's audio and video tables, kept in an
 * in-memory SQLite database so that selections, sort orders and deletes work as on a device.
 */
public class MediaStoreProvider extends ContentProvider {
	private SQLiteDatabase db;

	/** Installs a new, empty library under MediaStore's authority. */
	public static void install() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** Adds a song whose file exists at path; returns its id. */
	public static long addSong(String title, String artist, String album, String path) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Audio.Media.TITLE, title);
		v.put(MediaStore.Audio.Media.ARTIST, artist);
		v.put(MediaStore.Audio.Media.ALBUM, album);
		v.put(MediaStore.Audio.Media.DATA, path);
		v.put(MediaStore.Audio.Media.IS_MUSIC, 1);
		return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
	}

	/** Adds a video; returns its id. */
	public static long addVideo(String title, String path, long size) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Video.Media.TITLE, title);
		v.put(MediaStore.Video.Media.DATA, path);
		v.put(MediaStore.Video.Media.SIZE, size);
		v.put(MediaStore.Video.Media.DATE_ADDED, 1765965600L);
		return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v));
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT,"
				+ " album TEXT, _data TEXT, is_music INTEGER)");
		db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT,"
				+ " _size INTEGER, date_added INTEGER)");
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(1);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		return db.query(table(uri), projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table(uri), selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri), values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
