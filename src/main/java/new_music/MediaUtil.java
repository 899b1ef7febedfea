package new_music;

import android.content.Context;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import bean.MoveInfo;
import bean.Mp3Info;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The device's songs and videos from MediaStore, a page at a time (page counts from 0). Pages are
 * cut from the cursor, so they hold whatever the provider returns, in its order.
 */
public class MediaUtil {
	private static final String MUSIC = MediaStore.Audio.Media.IS_MUSIC + " != 0";

	private static Cursor songs(Context context, String where) {
		return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				null, MUSIC + where, null, MediaStore.Audio.Media.TITLE);
	}

	private static Mp3Info song(Cursor c) {
		Mp3Info info = new Mp3Info();
		info.setId(c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
		info.setTitle(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
		info.setArtist(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
		info.setAlbum(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
		info.setUrl(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
		return info;
	}

	/** One page of songs; extraWhere (" and artist = '...'") narrows them. */
	public static List<Mp3Info> getMp3Infos(Context context, int pageSize, int page,
			String extraWhere) {
		ArrayList<Mp3Info> list = new ArrayList<Mp3Info>();
		Cursor c = songs(context, extraWhere);
		if (c == null) {
			return list;
		}
		ArrayList<String> loves = DbHelper.getlist(context);
		if (c.moveToPosition(pageSize * page)) {
			do {
				Mp3Info info = song(c);
				info.setIslove(loves.contains(info.getUrl()));
				list.add(info);
			} while (list.size() < pageSize && c.moveToNext());
		}
		c.close();
		return list;
	}

	/** One page of artists (or albums, with their artist) and how many songs each has. */
	public static List<Artist> getArtist(Context context, int pageSize, int page,
			boolean isArtist) {
		LinkedHashMap<String, Artist> all = new LinkedHashMap<String, Artist>();
		Cursor c = songs(context, "");
		if (c != null) {
			while (c.moveToNext()) {
				Mp3Info info = song(c);
				String name = isArtist ? info.getArtist() : info.getAlbum();
				Artist artist = all.get(name);
				if (artist == null) {
					artist = new Artist();
					artist.setName(name);
					if (!isArtist) {
						artist.setS_name(info.getArtist());
					}
					all.put(name, artist);
				}
				artist.setCount(artist.getCount() + 1);
			}
			c.close();
		}
		ArrayList<Artist> list = new ArrayList<Artist>(all.values());
		int from = Math.min(list.size(), pageSize * page);
		return new ArrayList<Artist>(list.subList(from, Math.min(list.size(), from + pageSize)));
	}

	/** The song stored at path, as a favourite; null when it is gone. */
	public static Mp3Info getlovemp3(Context context, String path) {
		Cursor c = songs(context, "");
		if (c == null) {
			return null;
		}
		Mp3Info found = null;
		while (found == null && c.moveToNext()) {
			Mp3Info info = song(c);
			if (path.equals(info.getUrl())) {
				info.setIslove(true);
				found = info;
			}
		}
		c.close();
		return found;
	}

	/** One page of videos with their thumbnails; never null. */
	public static List<MoveInfo> getList(Context context, int pageSize, int page) {
		ArrayList<MoveInfo> list = new ArrayList<MoveInfo>();
		Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				null, null, null, MediaStore.Video.Media.TITLE);
		if (c == null) {
			return list;
		}
		if (c.moveToPosition(pageSize * page)) {
			do {
				MoveInfo info = new MoveInfo();
				info.set_id(c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
				info.setTitle(c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
				info.setPath(c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
				info.setDate(c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)));
				info.setSize(c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
				info.setBitmap(ThumbnailUtils.createVideoThumbnail(info.getPath(),
						MediaStore.Video.Thumbnails.MINI_KIND));
				list.add(info);
			} while (list.size() < pageSize && c.moveToNext());
		}
		c.close();
		return list;
	}
}
