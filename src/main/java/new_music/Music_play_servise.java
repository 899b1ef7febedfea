/*
 * Plays a song list in the background through one MediaPlayer and mirrors the current song in a
 * notification whose previous, pause and next buttons send start intents back to this service.
 * Bound clients reach the instance through LocalBinder. Start intents go through onStartCommand,
 * which posts the notification and hands the intent to onHandleIntent on the worker thread. Song
 * choice flows from nextMusic or frontMusic into playMusic, which loads the track, refreshes the
 * notification and tells every registered Watcher. The list, current index and play mode are
 * shared state that the public methods read and change.
 */
package new_music;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import bean.Mp3Info;

import com.belvavex.newibar0.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Music_play_servise extends IntentService implements Watched {
	private Notification notification;

	/**
	 * Returned from onBind so a client in the same process can call the service's methods
	 * directly.
	 */
	public class LocalBinder extends Binder {
		public Music_play_servise getService() {
			Log.d("playerService", "getService");
			return Music_play_servise.this;
		}
	}

	public Music_play_servise(String name) {
		super(name);
	}

	public Music_play_servise() {
		super("player!");
	}

	// o: repeat the current song, r: random song, a: loop through the list
	public enum Mode {
		o, r, a
	};

	private final IBinder mBinder = new LocalBinder();
	public MediaPlayer mMediaPlayer = null;
	/**
	 * Index into songs of the loaded track; -1 means none yet, so the first forward step in
	 * nextMusic lands on 0.
	 */
	private int currentListItem = -1;
	private List<Mp3Info> songs = new ArrayList<Mp3Info>();
	/**
	 * Length of the loaded track in milliseconds, set after each successful prepare.
	 */
	public int musictime = 0;
	/**
	 * True only once the current track has been prepared and started; getplaytime reports 0 until
	 * then.
	 */
	private boolean isok = false;
	/**
	 * Extra key carried by the notification button intents; its value is "next", "pre" or "pause".
	 */
	private String actionname = "com.iBar.action";
	private Mode playmode = Mode.a;

	/**
	 * Same effect as setPlaymode.
	 */
	public void setplaymode(Mode playmode) {
		this.playmode = playmode;
	}

	public Mode getPlaymode() {
		return playmode;
	}

	public void setPlaymode(Mode playmode) {
		this.playmode = playmode;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.e("playerService", "onBind");
		return mBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		Log.e("playerService", "onRebind");
		super.onRebind(intent);
	}

	/**
	 * Stops playback and clears the shared references so other code no longer reaches this
	 * instance or a selected song.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		Log.e("playerService", "onUnbind");
		if (mMediaPlayer != null)
			mMediaPlayer.stop();
		Datas.music_play_servise = null;

		Datas.selectmusic = null;
		return super.onUnbind(intent);
	}

	/**
	 * Runs on the IntentService worker thread for each start intent. Unknown values do nothing; an
	 * intent without the extra makes type null, and the catch swallows that along with any
	 * playback error.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			String type = intent.getStringExtra(actionname);
			if (type.equals("next")) {
				nextMusic(false);
			} else if (type.equals("pre"))
				frontMusic();
			else if (type.equals("pause")) {
				pauseOrPlay();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Posts the notification and promotes the service to the foreground on every start, after
	 * super has queued the intent for onHandleIntent. With an empty list a blank Mp3Info fills the
	 * layout. START_STICKY asks the system to recreate the service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("playerService", "onStartCommand:");
		if (songs != null)
			Log.e("playerService", "onStartCommand" + songs.size());
		if (mMediaPlayer != null)

			Log.e("playerService", "adadada");

		super.onStartCommand(intent, flags, startId);
		try {
			if (songs.size() != 0) {
				// Datas.manager is what playMusic and pauseOrPlay later use to repost the
				// notification.
				Datas.manager = showCustomView(songs.get(currentListItem));
				startForeground(1, notification);

			} else {
				Datas.manager = showCustomView(new Mp3Info());
				startForeground(1, notification);
			}
		} catch (Exception e) {
		}

		return START_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The player is created once per service instance and reused across tracks through reset.
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			Log.e("playerService", "oncreate");
		}
	}

	/**
	 * Callers must only use this once a song has been chosen; with the index at -1 the get throws.
	 */
	public Mp3Info getCurrentMusic() {

		return songs.get(currentListItem);
	}

	public void setCurrentItem(int position) {
		currentListItem = position;
	}

	/**
	 * Plays songs.get(currentListItem); callers pass that song's URL as path, so index and path
	 * must agree. The reset, setDataSource, prepare, start order is what MediaPlayer's state
	 * machine requires, and prepare blocks until the source is ready.
	 */
	private void playMusic(String path) {
		Datas.selectmusic = songs.get(currentListItem);

		// Cleared first so position queries during loading return 0 instead of touching an
		// unprepared player.
		isok = false;
		try {
			mMediaPlayer.reset();// 重置为初始状态，未初始化
			mMediaPlayer.setDataSource(path);// 设置播放的音乐url
			mMediaPlayer.prepare();// 准备（web的会缓冲）
			mMediaPlayer.start();
			isok = true;
			musictime = mMediaPlayer.getDuration();
			// Separate try so a missing notification or manager does not stop watchers from being
			// told or the completion listener from being set.
			try {

				notifyChangeMusic(songs.get(currentListItem), notification);

				Datas.manager.notify(1, notification);
			}

			catch (Exception e) {
			}
			notifyWatcher(songs.get(currentListItem));

			// When a track ends the next one is picked by the current play mode, so playback
			// chains on its own.
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {// 监听播放结束

						@Override
						public void onCompletion(MediaPlayer mp) {// 播放完毕进行下一首
							nextMusic(false);
						}
					});
		} catch (IOException e) {
			((New_MainActivity) Datas.mainactivity)
					.Toaststr("Music file does not exist or can not play");
		}
	}

	/**
	 * Frees the native player; the field is null afterwards, and only onCreate creates one.
	 */
	public void stopMusic() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * Falls back to the local library when no list was given; the index goes to -1 so the next
	 * forward step starts at the first song.
	 */
	private void changetolocalMusic() {
		try {
			if (songs.size() == 0) {
				songs = Datas.localList;
				if (songs.size() != 0) {
					currentListItem = -1;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * isClick always advances by one and wraps, ignoring the mode. Otherwise mode r picks a
	 * uniform index in [0, size), a steps by one, and o leaves the index alone so the same song
	 * replays. Example with 5 songs at index 4 in mode a: 4 becomes 5, which wraps to 0.
	 */
	public void nextMusic(boolean isClick) {
		try {
			changetolocalMusic();

			if (isClick) {
				if (++currentListItem >= songs.size()) {
					currentListItem = 0;
				}

			} else {

				switch (playmode) {

				case r:
					currentListItem = (int) (Math.random() * songs.size());
					break;
				case a:

					currentListItem++;
					break;
				default:
					break;
				}

				if (currentListItem >= songs.size()) {
					currentListItem = 0;
				}
			}

		} catch (Exception e) {
			// Any failure while choosing stops the player and plays nothing; playMusic below sits
			// outside the try, so its exceptions reach the caller.
			mMediaPlayer.stop();
			return;
		}

		playMusic(songs.get(currentListItem).getUrl());
	}

	/**
	 * Steps back from the last song flagged as selected, or from the current index if none is
	 * flagged, wrapping to the end. Example with 3 songs and song 0 selected: 0 becomes -1, which
	 * wraps to 2.
	 */
	public void frontMusic() {
		Log.v("itme", currentListItem + "hree");
		try {
			changetolocalMusic();

			for (int i = 0; i < songs.size(); i++)
				if (songs.get(i).isIsselect())
					currentListItem = i;
			if (--currentListItem < 0) {
				currentListItem = songs.size() - 1;
			}
			playMusic(songs.get(currentListItem).getUrl());
		} catch (Exception e) {
		}
	}

	public boolean isPlay() {
		return mMediaPlayer.isPlaying();
	}

	/**
	 * Milliseconds into the current track, as reported by MediaPlayer.
	 */
	public int getplaytime() {
		return isok ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public void setplaytime(int time) {
		mMediaPlayer.seekTo(time);
	}

	/**
	 * Toggles playback and swaps the notification button image: musicpause1 while paused,
	 * musicplay1 while playing. The notification is touched before the player, so if it is null
	 * nothing toggles and watchers are not told.
	 */
	public void pauseOrPlay() {
		try {
			if (mMediaPlayer.isPlaying()) {
				notification.contentView.setImageViewResource(
						R.id.paly_pause_music, R.drawable.musicpause1);
				mMediaPlayer.pause();
			} else {
				notification.contentView.setImageViewResource(
						R.id.paly_pause_music, R.drawable.musicplay1);
				mMediaPlayer.start();
			}
			Datas.manager.notify(1, notification);
		} catch (Exception e) {
			return;
		}
		notifyWatcher(songs.get(currentListItem));
	}

	/**
	 * Keeps the caller's list by reference, so later changes to it are seen here.
	 */
	public void setSongs(List<Mp3Info> songs) {
		this.songs = songs;
	}

	@Override
	public void onDestroy() {

		Log.e("playerService", "onstop1");
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Builds the notification layout for one song, wires its buttons and posts it under id 1,
	 * keeping it in notification and Datas.notification. The three service PendingIntents use
	 * request codes 0, 1 and 2 because their intents differ only by extras, which PendingIntent
	 * matching ignores; a shared code would let FLAG_UPDATE_CURRENT make every button send the
	 * same action.
	 */
	private NotificationManager showCustomView(Mp3Info info) {

		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.music_notification);
		remoteViews.setImageViewBitmap(R.id.songer_pic, info.getBitmap());
		remoteViews.setTextViewText(R.id.title_title, info.getTitle());
		remoteViews.setTextViewText(R.id.title_music_name, "" + info.getArtist());
		// 点击的事件处理
		Intent appIntent = new Intent(Intent.ACTION_MAIN);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		appIntent.setClass(this, New_MainActivity.class);
		appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, appIntent,
				0);
		remoteViews.setOnClickPendingIntent(R.id.ll_parent, pIntent);


		Intent preintent = new Intent(
				Music_play_servise.this,

				Music_play_servise.class);
		preintent.putExtra(actionname, "pre");

		PendingIntent prepi = PendingIntent.getService(Music_play_servise.this,
				0, preintent, PendingIntent.FLAG_UPDATE_CURRENT);

		remoteViews.setOnClickPendingIntent(R.id.last_music, prepi);

		Intent pauseOrStartIntent = new Intent(
				Music_play_servise.this,
				Music_play_servise.class);
		pauseOrStartIntent.putExtra(actionname, "pause");
		PendingIntent pausepi = PendingIntent.getService(
				Music_play_servise.this, 1, pauseOrStartIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.paly_pause_music, pausepi);

		Intent nextIntent = new Intent(Music_play_servise.this,
				Music_play_servise.class);
		nextIntent.putExtra(actionname, "next");
		PendingIntent nextpi = PendingIntent.getService(
				Music_play_servise.this, 2, nextIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.next_music, nextpi);

		// The builder's context is the activity stored in Datas, so that must be set before this
		// runs.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				Datas.mainactivity);

		builder.setContent(remoteViews)
				.setSmallIcon(com.ericssonlabs.R.drawable.ic_launcher).setOngoing(false)
				.setTicker("music is playing");
		notification = builder.getNotification();

		Datas.notification = notification;

		// 发送通知notification
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.notify(1, notification);
		return manager;

	}

	/**
	 * Edits the existing RemoteViews in place; nothing changes on screen until the caller reposts
	 * with notify. The button gets musicplay1, the image used while playing.
	 */
	private void notifyChangeMusic(Mp3Info info, Notification notification) {

		notification.contentView.setImageViewBitmap(R.id.songer_pic,
				info.getBitmap());
		notification.contentView.setTextViewText(R.id.title_title,
				info.getTitle());
		notification.contentView.setTextViewText(R.id.title_music_name, ""
				+ info.getArtist());
		notification.contentView.setImageViewResource(R.id.paly_pause_music,
				R.drawable.musicplay1);

	}

	/**
	 * Watchers told of song changes and play/pause toggles, called on whatever thread triggered
	 * the change.
	 */
	private List<Watcher> list = new ArrayList<Watcher>();

	@Override
	public void add(Watcher watcher) {
		list.add(watcher);
	}

	@Override
	public void remove(Watcher watcher) {
		list.remove(watcher);
	}

	@Override
	public void notifyWatcher(Mp3Info content) {
		for (Watcher watcher : list) {
			watcher.updateNotify(content);
		}
	}

	/**
	 * Drops foreground status and removes every notification this app posted through the manager.
	 */
	public void mangeclean() {
		stopForeground(true);
		if (Datas.manager != null) {
			Datas.manager.cancelAll();
		}
	}
}
