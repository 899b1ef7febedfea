/*
 * Music screen with four swipeable song-list pages under a tab header and a player bar that drives
 * the playback service. The activity binds to Music_play_servise, registers itself as its Watcher,
 * and redraws the bar whenever the service reports a new song or a toggle, moving those reports
 * onto the main thread through a Handler. Header taps and swipes meet in onPageSelected, which
 * recolours the tabs. Facebook session lifecycle calls are forwarded to a static
 * UiLifecycleHelper.
 */
package new_music;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.Mp3Info;

import com.belvavex.newibar0.R;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import java.util.ArrayList;

public class New_MainActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, Watcher {
	private ViewPager viewPager;
	private PagerAdapter adapter;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private TextView t1, t2, t3, t4;
	private TextView tv1, tv2, tv3, tv4;
	private ImageView m_play;
	private ImageView m_next;
	private ImageView b_image;

	private ImageView back, play_mode;

	/**
	 * Static so other classes can reach it; recreated on every onCreate and fed each lifecycle
	 * callback below.
	 */
	public static UiLifecycleHelper uiHelper = null;

	private Mp3Info changeMP3;
	private ServiceConnection serviceConnection;
	private FragmentTransaction ft;

	private FragmentManager fragmentManager;

	private TextView title, name;

	private LinearLayout music_menu;

	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	private boolean ishavechange = false;

	/**
	 * Only logs session open and close.
	 */
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		// 用户登陆
		if (state.isOpened()) {
			System.out.println("Logged in...");
			Log.d("llll", "in11111111");
		} else if (state.isClosed()) {// 用户退出
			Log.d("llll", "out2222222");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, hence first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_music_main);
		title = (TextView) findViewById(R.id.b_name);
		name = (TextView) findViewById(R.id.b_signer);
		m_play = (ImageView) findViewById(R.id.m_play);
		m_next = (ImageView) findViewById(R.id.m_next);
		b_image = (ImageView) findViewById(R.id.b_tupian);
		play_mode = (ImageView) findViewById(R.id.play_mode);
		back = (ImageView) findViewById(R.id.new_music_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		play_mode.setOnClickListener(b_onclick);
		m_play.setOnClickListener(b_onclick);
		m_next.setOnClickListener(b_onclick);
		music_menu = (LinearLayout) findViewById(R.id.music_menu);
		// The favourites table is created here, before the pages' loader threads open it at once.
		new DbHelper(this).getReadableDatabase();

		init();

		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		// The player service is bound (and stays bound, so playback outlives this screen); once
		// connected it is shared through Datas and reports to this screen until onDestroy.
		Datas.mainactivity = this;
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Datas.music_play_servise = ((Music_play_servise.LocalBinder) service).getService();
				Datas.music_play_servise.add(New_MainActivity.this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// Binding is asynchronous; Datas.music_play_servise stays unset until onServiceConnected,
		// so code below cannot rely on it yet.
		bindService(new Intent(this, Music_play_servise.class), serviceConnection, BIND_AUTO_CREATE);

		// Restores the bar for a song chosen before this screen was created.
		if (Datas.selectmusic != null) {
			changeMP3 = Datas.selectmusic;
			changebt();
		}
	}

	/**
	 * Page order matters: changebt casts pages 0 and 3 to their fragment types, and changhead
	 * pairs page i with tabs i and i+4. An offscreen limit of 3 keeps all four pages alive.
	 */
	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		fragments.add(new New_music_Fragment_loacl());
		fragments.add(new New_music_Fragment_Artist(true, this));
		fragments.add(new New_music_Fragment_Artist(false, this));
		fragments.add(new New_music_Fragment_Collection());
		fragmentManager = getSupportFragmentManager();
		adapter = new MyAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);

		// Fills the slots by id; the array initializer only copied the still-null fields.
		for (int i = 0; i < textviewids.length; i++) {
			textviews[i] = (TextView) findViewById(textviewids[i]);
		}

	}

	/**
	 * First four ids are tab titles, last four the matching indicator bars, in page order.
	 */
	private int[] textviewids = { R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.tv1,
			R.id.tv2, R.id.tv3, R.id.tv4 };
	private TextView[] textviews = { t1, t2, t3, t4, tv1, tv2, tv3, tv4 };

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		changhead(arg0);

	}

	/**
	 * Highlights tab arg0 and resets the rest. Example for page 2: textviews[2] turns white and
	 * textviews[6] blue, while titles 0, 1, 3 turn grey and bars 4, 5, 7 black.
	 */
	private void changhead(int arg0) {

			textviews[arg0].setTextColor(Color.rgb(255, 255, 255));
			textviews[arg0 + 4].setBackgroundColor(Color.rgb(3, 196, 244));
			for (int i = 0; i < textviews.length / 2; i++)
				if (arg0 != i) {
					textviews[i].setTextColor(Color.rgb(155, 168, 167));
					textviews[i + 4].setBackgroundColor(Color.rgb(0, 0, 0));

				}
	}

	/**
	 * Tab taps only move the pager; the header recolouring follows through onPageSelected.
	 */
	public void changepage(View v) {
		switch (v.getId()) {
		case R.id.page1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.page2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.page3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.page4:
			viewPager.setCurrentItem(3);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	/**
	 * Removes this activity as a watcher; Datas.music_play_servise must be connected by now, or
	 * this throws.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
		Datas.music_play_servise.remove(this);
	}

	class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Adds the fragment without a container so it only builds its view, then forces the
		 * transaction to finish at once so getView is non-null below. The view, not the fragment,
		 * is the page key, matching isViewFromObject.
		 */
		@SuppressLint("CommitTransaction")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			Fragment f = fragments.get(position);

			if (!f.isAdded()) {
				// 如果fragment还没有added
				ft = fragmentManager.beginTransaction();
				ft.add(f, null);
				ft.commit();

				/** 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
				 * 会在进程的主线程中，用异步的方式来执行。 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
				 */
				fragmentManager.executePendingTransactions();
			}
			// 如果这个fragment的view还没有added
			if (f.getView().getParent() == null) {
				// A page kept by the offscreen limit may already be attached, and adding a view
				// that has a parent throws.
				container.addView(f.getView());
			}

			return f.getView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is detached; the fragment stays added, so a later instantiateItem just
			// reattaches it.
			container.removeView(fragments.get(position).getView());
		}

	}

	/**
	 * Created on the main thread with the activity, so changebt runs there even when the service
	 * reports from its worker thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				changebt();
				break;

			}

		}
	};

	/**
	 * Called from the service on whatever thread changed the song; only the song is stored here
	 * and the view work is posted.
	 */
	@Override
	public void updateNotify(Mp3Info mp3Info) {
		changeMP3 = mp3Info;
		handler.sendEmptyMessage(1);
	}

	/**
	 * Shows musicplay1 while the service is playing and musicpause1 otherwise, the same mapping as
	 * the notification. Any exception, such as from a service not yet connected, ends the update
	 * at that step and is only printed, so the page highlights may be skipped.
	 */
	private void changebt() {
		try {
			title.setText("" + changeMP3.getTitle());
			name.setText("" + changeMP3.getArtist());
			if (changeMP3.getBitmap() != null) {
				b_image.setImageBitmap(changeMP3.getBitmap());
			} else
				b_image.setImageResource(R.drawable.biankuang);
			if (Datas.music_play_servise.isPlay()) {
				m_play.setImageResource(R.drawable.musicplay1);
			} else {
				m_play.setImageResource(R.drawable.musicpause1);
			}
			((New_music_Fragment_loacl) fragments.get(0)).setselectmusic();
			((New_music_Fragment_Collection) fragments.get(3)).setselectmusic();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	View.OnClickListener b_onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.m_play:

				// Play and next stay inert until the bar has shown a song.
				if (changeMP3 != null) {
					Datas.music_play_servise.pauseOrPlay();
				}

				break;

			case R.id.m_next:
				if (changeMP3 != null)
					Datas.music_play_servise.nextMusic(false);
				break;
			case R.id.play_mode:
				modeclick(Datas.music_play_servise.getPlaymode(),
						Datas.music_play_servise);
				break;

			}

		}

	};

	/**
	 * Cycles loop, random, single, loop, updating the service, the icon and a toast; messages is
	 * indexed by the new mode, 0 loop, 1 random, 2 single.
	 */
	private void modeclick(Music_play_servise.Mode playmode, Music_play_servise music_play_servise) {
		String[] messages = { "Loop play", "Random play", "Single play" };
		switch (playmode) {

		case r:
			music_play_servise.setplaymode(Music_play_servise.Mode.o);
			play_mode.setImageResource(R.drawable.danqu);
			Toast.makeText(this, "" + messages[2], Toast.LENGTH_LONG).show();
			break;
		case o:
			music_play_servise.setplaymode(Music_play_servise.Mode.a);
			play_mode.setImageResource(R.drawable.xunhuan);
			Toast.makeText(this, "" + messages[0], Toast.LENGTH_LONG).show();
			break;
		case a:
			music_play_servise.setplaymode(Music_play_servise.Mode.r);
			play_mode.setImageResource(R.drawable.suiji);
			Toast.makeText(this, "" + messages[1], Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}

	}

	/**
	 * Lrc_activity opens only once a song is selected.
	 */
	public void musicmenu(View v) {
		if (Datas.selectmusic != null) {
			Intent it = new Intent(this, Lrc_activity.class);
			startActivity(it);
		}
	}

	/**
	 * Also used by the service to report a track that cannot be played.
	 */
	public void Toaststr(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	/**
	 * Forwarded to uiHelper like the other lifecycle callbacks.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data);
		System.out.println(data);
	}

}
