/*
 * Shows a paged list of songs from MediaUtil.getMp3Infos, with a mini player bar for the current
 * song. The first page loads on a background thread. Handler message 1 builds the adapter and
 * sends 3, which fetches the next page off the UI thread. A non-empty page comes back as 2, is
 * appended, and sends 3 again. An empty page sends 4, which no case handles, so the chain stops
 * there. The play service and the Datas observers call back into the screen: song changes refresh
 * the bar through message 5, and removals and favourite changes edit the loaded list in place.
 * Tapping a row hands the whole list to the service and opens Lrc_activity.
 */
package new_music;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bean.Mp3Info;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

public class Local_MusicActivity extends Activity implements
		AdapterView.OnItemClickListener, Watcher,dataWatcher,LoveWatcher {

	private ListView lv;
	private TextView TextNoFund;
	private ProgressDialog pd;
	ArrayList<Mp3Info> datas;
	New_local_adapter adapter;

	LinearLayout musiclinearlayout;
	private ImageView b_image;;
	private TextView name;
	private TextView title;
	private ImageView m_play;
	private ImageView m_next;
	private Mp3Info changemp3;
	NotificationManager manager;
	Notification notification;
	private Music_play_servise play_servise;
	private TextView setting;

	int selectid = -1;
	/**
	 * Zero-based page index for getMp3Infos; onCreate loads page 0, and only the case-3 thread
	 * increments it, once per page requested.
	 */
	private int page = 0;
	/**
	 * Passed with page and sql to every getMp3Infos call.
	 */
	private int PAGESIZE=20;

	/**
	 * 100 tells the artist and favourites lists to reload; both the back button and the system
	 * back key return it with backit.
	 */
	private int RESULTCODE=100;

	/**
	 * Wires the header button so it returns the same result as the system back key.
	 */
	protected void back() {
		View back = findViewById(R.id.shop_button1);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULTCODE, backit);
				finish();

			}
		});

	}
	@Override
	public void onBackPressed() {

			setResult(RESULTCODE, backit);
		super.onBackPressed();
	}

	/**
	 * Filter handed to every getMp3Infos call; an absent "sql" extra becomes the empty string.
	 */
	String  sql="";
	@Override
	protected void onDestroy() {
		// Undoes the three registrations made in onCreate so the observers stop calling into a
		// destroyed screen.
		Datas.mDatas.remove(this);
		Datas.mDatas.removelove(this);
		play_servise.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers as a watcher here; onDestroy removes it again.
		Datas.mDatas.add(this);
		Datas.mDatas.addlove(this);
		// The service comes from shared Datas state, not from a binding, so this screen must be
		// registered with it before any callback can arrive.
		play_servise = Datas.music_play_servise;
		play_servise.add(this);
		if(getIntent().getStringExtra("sql")==null){
			sql="";
		}else{
			sql=getIntent().getStringExtra("sql");
		}
		setContentView(R.layout.local_musicactivity);
		name = (TextView) findViewById(R.id.b_signer);
		title = (TextView) findViewById(R.id.b_name);
		m_play = (ImageView) findViewById(R.id.m_play);
		m_play.setOnClickListener(b_clik);
		m_next = (ImageView) findViewById(R.id.m_next);
		m_next.setOnClickListener(b_clik);
		b_image = (ImageView) findViewById(R.id.b_tupian);
		setting = (TextView) findViewById(R.id.setting);
		musiclinearlayout = (LinearLayout) findViewById(R.id.musiclinearlayout);
		TextNoFund = (TextView) findViewById(R.id.TextNoFund);
		lv = (ListView) findViewById(R.id.inventory_gridView);
		lv.setOnItemClickListener(this);
		// The dialog blocks the screen until message 1 dismisses it after the first page arrives.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		back();
		// If a song is already selected, the bar is filled at once instead of waiting for the next
		// updateNotify.
		if (Datas.selectmusic != null) {
			changemp3 = Datas.selectmusic;
			setbt();
		}
		// datas is assigned on this thread and first read on the UI thread only after message 1
		// arrives.
		new Thread() {

			@Override
			public void run() {


				addmusic();
				mHandler.sendEmptyMessage(1);
			}

		}.start();
		// Created after the loader starts; both back paths use it, and they can only run after
		// onCreate returns.
		backit = new Intent(this, New_MainActivity.class);

	}

	Intent backit = null;

	/**
	 * Replaces datas with page 0.
	 */
	private void addmusic() {
		datas = (ArrayList<Mp3Info>) MediaUtil.getMp3Infos(this,PAGESIZE,page,sql);
		System.out.println(datas.size());
	}

	// onclick

	View.OnClickListener b_clik = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.m_play:

				// Play and next do nothing until updateNotify or onCreate has set changemp3.
				if (changemp3 != null) {
					play_servise.pauseOrPlay();

				}

				break;
			case R.id.m_next:

				if (changemp3 != null) {
					play_servise.nextMusic(false);

				}
				break;
			}
		}
	};

	MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			return false;
		}
	};

  
	/**
	 * Switches between the empty-list text and the player layout; the adapter is attached the
	 * first time and only notified after that.
	 */
	private void showbt(){
		if (datas.size() > 0) {
			TextNoFund.setVisibility(View.GONE);
			musiclinearlayout.setVisibility(View.VISIBLE);
			if (lv.getAdapter() != adapter) {
				lv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			musiclinearlayout.setVisibility(View.GONE);
			TextNoFund.setVisibility(View.VISIBLE);
		}
		
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The adapter wraps the same datas list, so the pages appended in case 2 appear
				// after a notify without a new adapter.
				adapter = new New_local_adapter(Local_MusicActivity.this, datas);
				showbt();
				pd.dismiss();
				settitile();
				mHandler.sendEmptyMessage(3);
				break;
			case 2:
					ArrayList<Mp3Info> loadlist = (ArrayList<Mp3Info>) msg.obj;
					// Each non-empty page re-triggers case 3, so pages are fetched one at a time
					// rather than all at once.
					if (loadlist.size() > 0) {
						for (int i = 0; i < loadlist.size(); i++) {
							datas.add(loadlist.get(i));
						}
						
						showbt();
						settitile();
						mHandler.sendEmptyMessage(3);
					}
				break;
			case 3:
				// load the next page in the background; an empty page ends the loading
				new Thread(new Runnable() {

					@Override
					public void run() { 
						page++;
						ArrayList<Mp3Info> list = load(page);
						if(list.size()>0){
							Message message=new Message();
							message.what=2;
							message.obj=list;
							mHandler.sendMessage(message);
						}else{
							mHandler.sendEmptyMessage(4);
						}
		
					}
				}).start();

				// Failures here are ignored; the next-page thread has already been started.
				try {
					setselectmusic();
					settitile();
				} catch (Exception e) {
				}
				break;
				
			case 5:
				// updateNotify posts 5 so that setbt touches the views on the handler's thread.
				setbt();
				break;
			}
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The service gets the whole loaded list, with the current item set one before the tapped
		// position, and then nextMusic(true) is called.
		play_servise.setSongs(datas);
		play_servise.setCurrentItem(position-1);
		play_servise.nextMusic(true);
		Intent it1=new Intent(Local_MusicActivity.this,Music_play_servise.class);
		startService(it1);
		Intent it=new Intent(Local_MusicActivity.this,Lrc_activity.class);
		startActivity(it);
	}

	/**
	 * Fills the bar from changemp3 and picks the play icon from the service's isPlay. Any
	 * exception, including a null changemp3, is printed and skipped.
	 */
	private void setbt() {
		try {
			title.setText("" + changemp3.getTitle());
			name.setText("" + changemp3.getArtist());
			b_image.setImageBitmap(changemp3.getBitmap());
			if (play_servise.isPlay()) {
				m_play.setImageResource(R.drawable.musicplay1);
			} else {
				m_play.setImageResource(R.drawable.musicpause1);
			}
			setselectmusic();
		} catch (Exception e) {
			System.out.println(e);
		}

	}

	/**
	 * With "islocal" true and 35 songs loaded, the title shows "My Music[35]"; otherwise it shows
	 * the "title" extra followed by the same count.
	 */
	private void settitile() {
		if (this.getIntent().getBooleanExtra("islocal", false)) {
			setting.setText("My Music[" + datas.size() + "]");
		} else {
			setting.setText(getIntent().getStringExtra("title") + "["
					+ datas.size() + "]");
		}
	}

	/**
	 * Fetches the given page with the same size and filter as the first page.
	 */
	private ArrayList<Mp3Info> load(int page) {
		ArrayList<Mp3Info> list = (ArrayList<Mp3Info>) MediaUtil
				.getMp3Infos(this,PAGESIZE,page,sql);
		if (list.size() < 0) {
			return null;
		}
		return list;
	}

	/**
	 * Marks the row whose URL equals Datas.selectmusic as selected and clears the flag on all
	 * other rows; it does nothing when no song is selected.
	 */
	public void setselectmusic() {

		if (Datas.selectmusic != null) {
			for (int i = 0; i < datas.size(); i++) {
				if (Datas.selectmusic.getUrl().equals(datas.get(i).getUrl())) {
					datas.get(i).setIsselect(true);
				} else {
					datas.get(i).setIsselect(false);
				}
				adapter.notifyDataSetChanged();

			}

		}
	}

	@Override
	public void updateNotify(Mp3Info content) {
		// Only stores the song here; the view work is deferred to case 5.
		changemp3 = content;
		mHandler.sendEmptyMessage(5);
	}
	

	@Override
	public void dataupdateNotify(Mp3Info content) {
		// Removes every row whose URL ends with the given URL. The i-- re-checks the slot a
		// removal shifted into: with rows a, b, b, removing index 1 moves the second b to index 1,
		// and it is tested again.
		for(int i=0;i<datas.size();i++){
			if(datas.get(i).getUrl().endsWith(content.getUrl())){
				datas.remove(datas.get(i));
				i--;
			}
			
		}
		adapter.notifyDataSetChanged();
		settitile();
	}
	@Override
	public void LoveupdateNotify(Mp3Info content) {
		// Copies the favourite flag onto the first row with an equal URL, then stops.
		for(int i=0;i<datas.size();i++){
			if(datas.get(i).getUrl().equals(content.getUrl())){
				datas.get(i).setIslove(content.isIslove());
				adapter.notifyDataSetChanged();
				break;
			}
			
		}
	}

	/**
	 * Opens the lyrics screen only when a song is selected, since Lrc_activity reads
	 * Datas.selectmusic.
	 */
	public void musicmenu(View v) {
		if (Datas.selectmusic != null) {
			Intent it = new Intent(Local_MusicActivity.this,
					Lrc_activity.class);
			startActivity(it);
		}
	}

}
