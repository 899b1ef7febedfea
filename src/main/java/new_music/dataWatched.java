/*
 * Declares adding and removing dataWatcher objects and notifying them with an Mp3Info.
 */
package new_music;

import bean.Mp3Info;

interface dataWatched {
	public abstract void add(dataWatcher newWatcher);
	public abstract void remove(dataWatcher newWatcher);
	public abstract void notifyWatcher(Mp3Info content);

}
