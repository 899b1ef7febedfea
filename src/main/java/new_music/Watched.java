/*
 * Declares adding and removing Watcher objects and notifying them with an Mp3Info.
 */
package new_music;

import bean.Mp3Info;

public interface Watched {
	public abstract void add(Watcher newWatcher);
	public abstract void remove(Watcher newWatcher);
	public abstract void notifyWatcher(Mp3Info content);
}
