/*
 * Callback for song data updates; the local song fragment handles it by deleting the song.
 */
package new_music;

import bean.Mp3Info;

interface dataWatcher {
	public void dataupdateNotify(Mp3Info content);

}
