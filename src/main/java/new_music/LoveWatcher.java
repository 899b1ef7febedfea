/*
 * Callback for observers told when a song's favourite flag changes.
 */
package new_music;

import bean.Mp3Info;

interface LoveWatcher {

	public void LoveupdateNotify(Mp3Info content);


}
