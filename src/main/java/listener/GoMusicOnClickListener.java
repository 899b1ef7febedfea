/*
 * Opens the music screen from a click, after checking the network and making sure catalogs are
 * loaded. onClick asks IbarUtils for the link state. openWhenCatalogsLoaded fetches catalogs
 * through GetCatalogs when the application holds none. goMusic sets the application's function URL
 * and module before it starts MusicActivity.
 */
package listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import application.IbarApplication;

import com.belvavex.newibar.MusicActivity;

import data.GetCatalogs;

import utils.IbarUtils;

public class GoMusicOnClickListener implements View.OnClickListener {

	/**
	 * Set by the constructor used: 1 plain, 2 with title and type, 3 with search; goMusic adds
	 * extras only for 2.
	 */
	private int jump_type;
	private Context context;
	private String title;
	private String type;
	
	private String search;

	public GoMusicOnClickListener(Context context) {
		this.context = context;
		jump_type=1;
	}
	
	public GoMusicOnClickListener(Context context,String title,String type) {
		this.context = context;
		this.title = title;
		this.type = type;
		jump_type=2;
	}
	
	public GoMusicOnClickListener(Context context,String search) {
		this.context = context;
		this.search=search;
		jump_type=3;
	}


	@Override
	public void onClick(View v) {
		int netState = IbarUtils.isLinkNetwork(context);
		// State 0 stops with a toast; 1 and every other value open the music screen.
		switch (netState) {
		case 0:
			Toast.makeText(context, " You have to connect to iBar Wi-Fi or internet before use the service", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			openWhenCatalogsLoaded();
			break;

		default:
			openWhenCatalogsLoaded();
			break;
		}
	}

	private void openWhenCatalogsLoaded() {
		if (IbarApplication.getInstance().getCatalogbeans().size() > 0) {
			goMusic();
		} else {
			// Both callbacks open the screen, so a failed fetch still goes on to MusicActivity.
			GetCatalogs getCatalogs = new GetCatalogs() {

				@Override
				public void success() {
					goMusic();
				}

				@Override
				public void failure() {
					goMusic();
				}
			};
			getCatalogs.getdata();
		}
	}

	private void goMusic() {
		IbarApplication.getInstance().setFunction(
				IbarApplication.getInstance().getBASE_URL() + "/music_catalogs");
		IbarApplication.getInstance().setModule("musics");
		Intent it = new Intent(context, MusicActivity.class);
		it.putExtra("clickindex", 1);
		if (jump_type==2) {
			it.putExtra("title", title);
			it.putExtra("type", type);
		}
		context.startActivity(it);
	}

}
