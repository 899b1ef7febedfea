/*
 * Declares adding and removing LoveWatcher objects and notifying them with an Mp3Info.
 */
package new_music;

import bean.Mp3Info;

interface loveWatched {
	public abstract void addlove(LoveWatcher newWatcher);
	public abstract void removelove(LoveWatcher newWatcher);
	public abstract void notifyWatcherlove(Mp3Info content);

}
