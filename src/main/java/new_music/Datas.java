/*
 * Keeps process-wide music state in static fields and acts as one shared observer hub, mDatas,
 * with two watcher lists. Callers register through add or addlove. notifyWatcher and
 * notifyWatcherlove then call them back in registration order. The delete path in
 * Facebook_local_adapter calls notifyWatcher with the removed song.
 */
package new_music;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;

import bean.Mp3Info;

import java.util.ArrayList;

public class Datas implements dataWatched,loveWatched {

	protected static ArrayList<Mp3Info> localList;
	public static Mp3Info selectmusic;
	public static Music_play_servise music_play_servise;
	public static NotificationManager manager;
	public static Notification notification;

	public static Datas mDatas = new Datas();
	/**
	 * A watcher stays on the list, and keeps being called, until it is passed to remove.
	 */
	private ArrayList<dataWatcher> dataWatcherlist = new ArrayList<dataWatcher>();
	private ArrayList<LoveWatcher> loveWatcherlist = new ArrayList<LoveWatcher>();
	public static Activity mainactivity;

	@Override
	public void add(dataWatcher watcher) {
		dataWatcherlist.add(watcher);
	}

	@Override
	public void remove(dataWatcher watcher) {
		dataWatcherlist.remove(watcher);
	}

	@Override
	public void notifyWatcher(Mp3Info content) {
		for (dataWatcher watcher : dataWatcherlist) {
			watcher.dataupdateNotify(content);
		}
	}

	@Override
	public void addlove(LoveWatcher watcher) {
		loveWatcherlist.add(watcher);
	}

	@Override
	public void removelove(LoveWatcher watcher) {
		loveWatcherlist.remove(watcher);
	}

	@Override
	public void notifyWatcherlove(Mp3Info content) {
		for (LoveWatcher watcher : loveWatcherlist) {
			watcher.LoveupdateNotify(content);
		}
	}

}
