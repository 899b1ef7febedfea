/*
 * Callback an observer implements to receive an Mp3Info update.
 */
package new_music;

import bean.Mp3Info;

public interface Watcher {
	public void updateNotify(Mp3Info content);
}
