/*
 * Playback screen for Datas.selectmusic, showing the title, a blurred cover background, a seek bar
 * with elapsed and total time, and lyrics that follow the play position. It registers with the
 * shared play service. updateNotify refreshes the name, play icon and background, and fetches
 * lyrics again only when the song URL changes. A polling thread reads the service position every
 * 500 ms. findLRc loads lyrics from a local file or, if that file is missing, asks HttpClientTools
 * to fetch them and then reads the same path. The buttons go through onclikplaybt to the service,
 * and releasing the seek bar sets the play time.
 */
package new_music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import application.IbarApplication;

import base.BaseActivity;

import bean.Mp3Info;

import com.belvavex.newibar0.R;

import douzi.android.view.DefaultLrcBuilder;
import douzi.android.view.ILrcBuilder;
import douzi.android.view.ILrcView;
import douzi.android.view.LrcRow;
import douzi.android.view.LrcView;

import java.io.File;
import java.util.List;

import utils.HttpClientTools;
import utils.JsonApi;

public class Lrc_activity extends BaseActivity implements
		SeekBar.OnSeekBarChangeListener, Watcher {
	// /////////////////////////////////UI控件//////////////////////////////////
	private ImageView play;// 播放、疯厅按钮
	private TextView name;// 歌名
	private LrcView mLrcView;// 自定义歌词显示控件
	private ImageView next;
	private ImageView pro;
	private SeekBar seekbar;
	private TextView timesum;
	private TextView time;

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		/** 注册观察者 **/
			Datas.music_play_servise.add(this);
		setContentView(R.layout.new_music_lrc_activity);
		setbacjground();
		init();
		back();
	}

	/**
	 * The last song shown; updateNotify compares its URL with the incoming one to decide whether
	 * to reload the lyrics.
	 */
	private Mp3Info promp3;

	@Override
	protected void onDestroy() {
		// Without the interrupt, the poller would keep posting updates for a destroyed screen.
		Datas.music_play_servise.remove(this);
		musicchangeThread.interrupt();
		super.onDestroy();
	}

	private void init() {
		time = (TextView) findViewById(R.id.time);
		timesum = (TextView) findViewById(R.id.timesum);
		seekbar = (SeekBar) findViewById(R.id.seekBar1);
		seekbar.setOnSeekBarChangeListener(this);

		play = (ImageView) findViewById(R.id.play);
		pro = (ImageView) findViewById(R.id.pro);
		next = (ImageView) findViewById(R.id.next);

		mLrcView = (LrcView) findViewById(R.id.lrcview);
		name = (TextView) findViewById(R.id.name);
		// init needs Datas.selectmusic to be non-null; the name, findLRc and the background all
		// read it.
		name.setText("" + Datas.selectmusic.getTitle());

		mLrcView.setListener(new ILrcView.LrcViewListener() {
			public void onLrcSeeked(int newPosition, LrcRow row) {

			}
		});

		// Started once per activity, because a Thread object cannot be started twice.
		musicchangeThread.start();
		findLRc();
		promp3 = Datas.selectmusic;
	}

	/**
	 * Reading and parsing the lyrics run inside the Runnable, so both happen on the UI thread.
	 */
	private void addlrc(final String path) {
		Lrc_activity.this.runOnUiThread(new Runnable() {
			public void run() {
				String lrc = JsonApi.getFromAssets(path);
				ILrcBuilder builder = new DefaultLrcBuilder();
				List<LrcRow> rows = builder.getLrcRows(lrc);
				mLrcView.setLrc(rows);
			}
		});
	}

	/**
	 * Every 500 ms, until the screen is destroyed, posts a UI update; progress = position*max/musictime, e.g. 90000 ms of 180000
	 * with max 100 gives 50. A zero musictime throws and is swallowed by the catch.
	 */
	Thread musicchangeThread = new Thread() {
		public void run() {
			while (true) {
				try {
					sleep(500);
				} catch (InterruptedException e) {
					// onDestroy interrupts it: the screen is gone.
					return;
				}
				Lrc_activity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if(Datas.music_play_servise!=null){
								int position = Datas.music_play_servise.getplaytime();
								int time = Datas.music_play_servise.musictime;
								int max=seekbar.getMax();
								seekbar.setProgress((position*max)/time);
								Lrc_activity.this.time.setText(changetime(position));
								timesum.setText(changetime(time));
								mLrcView.seekLrcToTime(position);
							}
							
						} catch (Exception e) {
						}
					}
				});

			}
		}
	};
	private void findLRc(){
		// Reads Datas.selectmusic when the thread runs, not when findLRc is called. If the file is
		// missing and the fetch does not return "ok", no lyrics are shown.
		Thread LrcfindThread = new Thread() {
			public void run() {
				Mp3Info mp3 = Datas.selectmusic;
				File file = new File(JsonApi.getLRCpath(mp3.getTitle(),
						mp3.getArtist()));
				if (file.exists()) {
					addlrc(file.getPath());
				} else {
					if (HttpClientTools.getLrcURL(mp3.getTitle(),
									mp3.getArtist(), IbarApplication.getInstance()
											.getBASE_URL()).equals("ok")) {
						
						String path = JsonApi.getLRCpath(mp3.getTitle(),
								mp3.getArtist());
						addlrc(path);
						
					} 
				}
			}
		};
		LrcfindThread.start();
	}

	public void onclikplaybt(View v) {
		switch (v.getId()) {
		case R.id.pro:
			Datas.music_play_servise.frontMusic();
			break;
		case R.id.play:
			Datas.music_play_servise.pauseOrPlay();
			break;
		case R.id.next:
			Datas.music_play_servise.nextMusic(true);
			break;
		}
	}

	
	/**
	 * Only changes the background when the song has a cover bitmap; otherwise the previous
	 * background stays.
	 */
	private void setbacjground() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout);
		Bitmap bitmap = Datas.selectmusic.getBitmap();
		if(bitmap !=null){
			layout.setBackgroundDrawable(BitmapUtil.BoxBlurFilter(bitmap));
		}
	}
	/**
	 * Converts milliseconds to minutes and seconds without zero padding, so 125000 gives "2:5".
	 */
	public String changetime(int x){
		return x/1000/60+":"+x/1000%60;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// Also runs when the poller calls setProgress. With musictime 200000, progress 25 and max
		// 100, the label shows 50000 ms as "0:50".
		int dest = seekBar.getProgress();
		int time = Datas.music_play_servise.musictime;
		int max=seekBar.getMax();
		this.time.setText(changetime(time*dest/max));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int dest = seekBar.getProgress();
		int time = Datas.music_play_servise.musictime;
		int max=seekBar.getMax();
		// The service seeks only when the touch is released; dragging changes only the label.
		Datas.music_play_servise.setplaytime(time*dest/max);
	}

	@Override
	public void updateNotify(final Mp3Info content) {
		System.out.println("歌曲名："+content.getTitle()+"isplay:"+Datas.music_play_servise.isPlay());
		// The name comes from Datas.selectmusic, not from content, and the views are changed on
		// the UI thread.
		runOnUiThread(new Runnable() {

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				name.setText(""+Datas.selectmusic.getTitle());
				
				if(Datas.music_play_servise.isPlay()){
					play.setImageResource(R.drawable.widget_btn_pause_press);
				}else{
					play.setImageResource(R.drawable.widget_btn_play_normal);
				}
				setbacjground();
				// Lyrics are cleared and fetched again only when the URL changes, so pause and
				// play keep the current lyrics.
				if(!promp3.getUrl().equals(content.getUrl())){
					mLrcView.setLrc(null);
					
					findLRc();
				}
				promp3=content;
			}
		});
	}
	/**
	 * Opens the equalizer screen.
	 */
	public void more(View v){
		Intent it=new Intent(Lrc_activity.this, EqualizerActivity.class);
		startActivity(it);
	}

}
