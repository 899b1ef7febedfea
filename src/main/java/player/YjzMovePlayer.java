/*
 * Full-screen activity that plays the video named by the "path" intent extra on a SurfaceView,
 * with an overlay holding the title, play/pause button, seek bar and time labels. onCreate sets
 * the data source. surfaceCreated attaches the display and prepares asynchronously. onPrepared
 * starts playback and a 100 ms polling thread that posts to mHandler to refresh the seek bar and
 * labels. With the "istest" extra the title and a banner show a trial countdown, the poll loop
 * jumps back to the start past testtime minutes, and moveto() does not seek. Taps toggle the
 * overlay, horizontal flings seek, and vertical flings on the right half change music volume.
 * Back, home, completion and loss of the surface finish the activity.
 */
package player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavex.newibar.PlayActivity;
import com.belvavex.newibar0.R;

import java.io.IOException;

import utils.HomeWatche;

public class YjzMovePlayer extends Activity implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener,View.OnClickListener, SeekBar.OnSeekBarChangeListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,HomeWatche.OnHomePressedListener,View.OnTouchListener,GestureDetector.OnGestureListener{

	private MediaPlayer player_2;
	private SurfaceView surfaceView;
	private SurfaceHolder holder;
	private TextView muviename;
	private ImageView button;
	private TextView counttime;
	private TextView playtime;
	private SeekBar  seekBar;
	private LinearLayout menulayout;
	private ProgressDialog pd;
	private TextView guangaotv;
	private int vWidth, vHeight;
	boolean isshowmeun = false;
	private String path;
	private String name;
	private boolean isplay = false;
	private boolean istest=false;
	/**
	 * Trial length in minutes; 5 gives a limit of 5 * 60 * 1000 = 300000 ms.
	 */
	private float testtime=5;
	private LinearLayout guangao;
	/**
	 * Half the screen width in pixels; only vertical flings that start to the right of it change
	 * the volume.
	 */
	int minx=0;
	/**
	 * Number of seek-bar steps moved by one horizontal fling through moveto().
	 */
	int change=2;
	Intent intent;
	
	 private HomeWatche mHomeWatcher;
	 GestureDetector mGestureDetector;
		@Override
		protected void onResume()
		{
			super.onResume();
			// A new watcher is created on every resume and stopped again in onPause().
			mHomeWatcher = new HomeWatche(this);
			mHomeWatcher.setOnHomePressedListener(this);
			mHomeWatcher.startWatch();
		}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window flags and requestWindowFeature come before setContentView, since the title
		// feature cannot be requested once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 设置屏幕常亮·
		 requestWindowFeature(android.view.Window.FEATURE_NO_TITLE); 
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		          WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moveplayer);
		path = this.getIntent().getStringExtra("path");
		// A missing "name" extra becomes an empty string.
		name=(this.getIntent().getStringExtra("name")==null)?"":this.getIntent().getStringExtra("name");
		istest=this.getIntent().getBooleanExtra("istest", false);
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		// Stays up until onPrepared() dismisses it.
		pd.show();
		 intent=new Intent(YjzMovePlayer.this, PlayActivity.class);
		muviename=(TextView)findViewById(R.id.name);
		if(istest)
		{
			// testtime is a float, so the text reads "5.0 minutes".
			muviename.setText(name+"    (Free trial for "+testtime+" minutes)");
		}
		else {
			muviename.setText(""+name);
		}
		button = (ImageView)findViewById(R.id.button);
		button.setOnClickListener(this);
		counttime = (TextView) findViewById(R.id.counttime);
		playtime = (TextView) findViewById(R.id.playtime);

		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.setOnSeekBarChangeListener(this);
		menulayout=(LinearLayout) findViewById(R.id.menulayout);
		surfaceView = (SurfaceView)findViewById(R.id.surfaceView1);
		surfaceView.setOnClickListener(this);
		surfaceView.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(this);
	
		 DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int mScreenWidth = dm.widthPixels;
	        // E.g. a 1080 px wide screen gives minx = 540.
	        minx=mScreenWidth/2;

		 
		
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		guangao=(LinearLayout) findViewById(R.id.guangao);
		guangaotv=(TextView) findViewById(R.id.gaoduantv);
		if (!istest) {
			guangao.setVisibility(View.GONE);
		}
		if (player_2 == null) {
			player_2 = new MediaPlayer();
		
			player_2.setOnPreparedListener(this);
			player_2.setOnCompletionListener(this);
			player_2.setOnErrorListener(this);	
		}
		
		try {
			
		
			// Only the source is set here; preparing waits for surfaceCreated() so the display can
			// be attached first.
			player_2.setDataSource(path);
		
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			this.showerrdialog("Video player exception");
		} catch (SecurityException e) {
			e.printStackTrace();
			this.showerrdialog("Video player exception");
		} catch (IllegalStateException e) {
			e.printStackTrace();
			this.showerrdialog("Video player exception");
		} catch (IOException e) {
			e.printStackTrace();
			this.showerrdialog("Video player exception");
		}

	
		

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			player_2.setDisplay(holder);
			// prepareAsync returns at once and onPrepared() runs when the player is ready. Any
			// exception here is swallowed.
			player_2.prepareAsync();
		
		
		} catch (Exception e) {

		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		try {
			holder.removeCallback(this);
			// Losing the surface ends the activity instead of waiting for a new one.
			this.finish();

		} catch (Exception e) {

		}

	}

	public String changetime(int x) {
		// Formats milliseconds as minutes:seconds without zero padding, e.g. 125000 gives "2:5".
		return x / 1000 / 60 + ":" + x / 1000 % 60;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		pd.dismiss();
		if (!player_2.isPlaying()) {
			 player_2.start();

        }
		// Enables overlay clicks and taps and keeps the polling loop running until onDestroy()
		// clears it.
		isplay = true;
		counttime.setText(changetime(player_2.getDuration()));
		new Thread() {
			public void run() {
				while (isplay) {
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					try {
						// 试看时间到后回到开头
						if (istest && player_2.getCurrentPosition()>(testtime * 60 * 1000)) {
							player_2.seekTo(0);
						}

					} catch (Exception e) {
					}
					mHandler.sendEmptyMessage(0);
				}
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		if (isplay) {
			// While the overlay is hidden, a click on any view only shows it. The button and
			// surface actions apply only once it is visible.
			if (!isshowmeun) {
				menulayout.setVisibility(View.VISIBLE);
				muviename.setVisibility(View.VISIBLE);
				isshowmeun = true;
			} else {
				switch (v.getId()) {
				case R.id.button:
					if (player_2.isPlaying()) {
						player_2.pause();

						button.setImageResource(R.drawable.musicpause);
					} else {
						player_2.start();

						button.setImageResource(R.drawable.musicplay);
					}
					break;
				case R.id.surfaceView1:
					menulayout.setVisibility(View.GONE);
					muviename.setVisibility(View.GONE);
					isshowmeun = false;
					break;

				default:
					break;
				}
			}

		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Also fires for the handler's own setProgress calls, so the label follows playback. E.g.
		// progress 50 of 100 on a 600000 ms video gives 300000, shown as "5:0".
		int dest = seekBar.getProgress();
		int time = player_2.getDuration();
		int max = seekBar.getMax();
		playtime.setText(changetime(time * dest / max));

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// An offset of 0 seeks to wherever the user released the thumb.
		moveto(0);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				try {
				

					if (istest) {
						// Remaining trial time, e.g. at 120000 ms of a 5-minute trial: 300000 -
						// 120000 = 180000, shown as "3:0".
						int x = (int) (testtime * 60 * 1000
								- player_2.getCurrentPosition());
						guangaotv.setText("You are watching a free preview! To view the full video, you will need to purchase it.("+changetime(x)+")");
					}
					// Progress is only refreshed while actually playing, so a paused video keeps
					// its thumb where the user left it.
					if (isplay&&player_2.isPlaying()) {
						int position = player_2.getCurrentPosition();
						int time = player_2.getDuration();
						int max = seekBar.getMax();
						

						seekBar.setProgress(position * max / time);
						playtime.setText(changetime(position));
						
					}
					
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * x is an offset in seek-bar steps. If the target falls outside 0..max, it seeks to the
	 * current thumb position instead. E.g. dest 40, x 2, max 100, duration 600000 gives 42 *
	 * 600000 / 100 = 252000 ms.
	 */
	private void moveto(int x) {
		if (!istest) {
			int dest = seekBar.getProgress();
			int time = player_2.getDuration();
			int max = seekBar.getMax();
			if ((dest + x) <= max && (dest+x)>=0) {
				player_2.seekTo((dest + x) * time / max);
			}else {
				player_2.seekTo(time * dest / max);
			}
			

			
		}

	}
	
	@Override
	protected void onDestroy()
	{
		// Clearing isplay ends the polling loop.
		isplay=false;
		if (player_2 != null) {
			player_2.release();
			player_2 = null;
		}
		super.onDestroy();
	}
	
	private void showerrdialog(String message)
	{
		AlertDialog.Builder normalDia = new AlertDialog.Builder(this);
		normalDia.setIcon(com.ericssonlabs.R.drawable.ic_launcher);
		
		normalDia.setMessage(message);
		DialogInterface.OnClickListener listener3 = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Returns result code 4 with an intent aimed at PlayActivity to the caller.
				YjzMovePlayer.this.setResult(4,intent);
				YjzMovePlayer.this.finish();
				YjzMovePlayer.this.onDestroy();
			}
		};
		normalDia.setPositiveButton("Ok", listener3);
		normalDia.show();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		this.finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what,
			int extra)
	{
		 // The player is released before the dialog shows. Returning false makes MediaPlayer also
		 // call onCompletion(), which finishes the activity. Codes other than the two listed show
		 // no dialog.
		 player_2.release();
		 player_2 = null;  
	        switch (what) {  
	        case MediaPlayer.MEDIA_ERROR_UNKNOWN:  
	            System.out.println("MEDIA_ERROR_UNKNOWN*******************************");  
	            this.showerrdialog("MEDIA ERROR UNKNOWN");	
	      
	            break;  
	        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:  
	            System.out.println("MEDIA_ERROR_SERVER_DIED****************************");  
	            this.showerrdialog("MEDIA ERROR SERVER DIED");
	           
	            break;  
	        }  
	     return false;   
		
	}
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	boolean retval = true;
	    	if (keyCode == KeyEvent.KEYCODE_BACK
	    			&& event.getRepeatCount() == 0) {
	    		if (player_2 != null)
	    		player_2.stop();
	    		
				this.finish();
	    		retval = true;
	    	} else {
	    		retval = super.onKeyDown(keyCode, event);
	    	}
	    	return retval;
	    }
	 @Override
	 protected void onPause()
	 {
		 super.onPause();
			// 取消home键监听
		mHomeWatcher.setOnHomePressedListener(null);  
		// Stopped while paused so a home press is not reported to a backgrounded activity.
		mHomeWatcher.stopWatch();
		
	 } 
	 @Override
		public void onHomePressed() {
		 if (player_2 != null)
		 player_2.stop();
		 this.finish();
		}

		@Override
		public void onHomeLongPressed() {

		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Surface touches go to the gesture detector. onDown() returns true so the detector
			// receives the rest of each gesture.
			return mGestureDetector.onTouchEvent(event);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (isplay) {
				if (!isshowmeun) {
					menulayout.setVisibility(View.VISIBLE);
					muviename.setVisibility(View.VISIBLE);
					isshowmeun = true;
				} else {
					menulayout.setVisibility(View.GONE);
					muviename.setVisibility(View.GONE);
					isshowmeun = false;
				}
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			 AudioManager mAudioManager = ((AudioManager)getSystemService(Context.AUDIO_SERVICE));
			 float x = e1.getX() - e2.getX();
			 float y = e1.getY() - e2.getY();
			
			 float abs_x = Math.abs(x);
		        float abs_y = Math.abs(y);
		        // Short swipes are ignored, e.g. dx 80 and dy 60 are both under 100.
		        if (abs_x < 100 && abs_y < 100) //过滤掉误操作
		            return false;

			// x is start minus end, so a positive x means the finger moved left, which rewinds.
			if (x>0&&abs_x>abs_y) {
				moveto(-change);
				Toast.makeText(this, "Rewind", Toast.LENGTH_SHORT).show();
			}else if (x<0&&abs_x>abs_y) {
				moveto(change);
				Toast.makeText(this, "Fast forward", Toast.LENGTH_SHORT).show();
			}
			//右半屏上下滑动音量控制
			 else if (y<0&&abs_x<abs_y) {
				 if(minx<e1.getX())
				{mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI); }
				}
			else if (y>0&&abs_x<abs_y) {
				 if(minx<e1.getX())
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);  }		
			return false;
		}
	 
}
