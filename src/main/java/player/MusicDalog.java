/*
 * Plays an audio URL on loop inside a popup window that has a title, a play/pause button, an exit
 * button and a seek bar. show() builds the popup once and prepares the MediaPlayer synchronously
 * through initmusic(). If preparation succeeded (isok), show() starts playback. play() starts a
 * background thread that posts an empty message every 100 ms while isplay is true, and mHandler
 * maps the player position onto the seek bar. Dismissing the popup clears isplay, which ends that
 * loop, then releases the player and sets it to null.
 */
package player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavex.newibar0.R;

import java.io.IOException;

public class MusicDalog implements View.OnClickListener,
		PopupWindow.OnDismissListener, SeekBar.OnSeekBarChangeListener {
	int higth;
	int width;
	ImageView imageButton;
	private PopupWindow popupWindow;
	private SeekBar seekbar;
	private Context context;
	String url;
	/**
	 * Set only when setDataSource and prepare both succeed; show() and onClick() decide whether to
	 * play or just close based on it.
	 */
	boolean isok = false;
	View popwindwnview;
	String musicname;
	/**
	 * Also acts as the stop flag for the polling thread started by play().
	 */
	boolean isplay = false;
	MediaPlayer mediaPlayer = new MediaPlayer();

	public MusicDalog(Context context,String musicname,String url) {

		this.context=context;
		popwindwnview = LinearLayout.inflate(context, R.layout.musicwindow, null);
		this.musicname=musicname;
		this.url=url;
	}

	public void show(View v) {

		// The popup and its views are created on the first call only; later calls reuse them.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popwindwnview,
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
			seekbar = (SeekBar) popwindwnview.findViewById(R.id.seekBar1);
		
			TextView name=(TextView) popwindwnview.findViewById(R.id.textView1);
			name.setText(musicname);
			imageButton = (ImageView) popwindwnview.findViewById(R.id.music_play);
			imageButton.setOnClickListener(this);
			ImageView exit = (ImageView) popwindwnview.findViewById(R.id.eixt);
			exit.setOnClickListener(this);

			initmusic();

			seekbar.setOnSeekBarChangeListener(this);
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			width = wm.getDefaultDisplay().getWidth();
			higth = wm.getDefaultDisplay().getHeight();
			// Leaves a 5% margin, e.g. a 1080 px screen gives 1080 - 54 = 1026 px.
			popupWindow.setWidth(width - width * 5 / 100); // 设置pop宽度
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
		popupWindow.setFocusable(true); // 设置pop获得焦点，
		popupWindow.setOutsideTouchable(true); // 设置非pop可点击
		popupWindow.showAsDropDown(v); // 设置pop显示的位置

		popupWindow.setOnDismissListener(this); // 设置pop关闭监听
		// Playback starts on its own here without changing the button icon.
		if (isok) {
			play();
		}
	}

	private void initmusic() {
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.setLooping(true);
			isok=true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Toast toast = Toast.makeText(context, "err", 3);
			// initmusic() runs before width and higth are assigned in show(), so on the first call
			// both offsets are still 0.
			toast.setGravity(Gravity.CENTER, width / 2, higth / 2);
			toast.show();
		}
	}

	@Override
	public void onClick(View v) {
		// When preparation failed, any click only closes the popup.
		if(isok)
		{
		switch (v.getId()) {
		case R.id.eixt:
			popupWindow.dismiss();
			break;
		case R.id.music_play:
			if (!isplay) {
				play();

				imageButton.setImageResource(R.drawable.musicplay);
			} else {
				pause();

				imageButton.setImageResource(R.drawable.musicpause);
			}
			break;

		default:
			break;
		}
		}
		else {
			popupWindow.dismiss();
		}
	}

	private void pause() {
		mediaPlayer.pause();
		isplay = false;
	}

	private void play() {
		mediaPlayer.start();
		isplay = true;

		// Each call starts a new thread; its loop ends after the next 100 ms tick once pause() or
		// onDismiss() clears isplay.
		new Thread() {
			public void run() {
				while (isplay) {
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					mHandler.sendEmptyMessage(0);
				}
			};
		}.start();
	}

	@Override
	public void onDismiss() {

		// Cleared first so the polling thread stops posting before the player is released.
		isplay = false;
		// stop() is only valid on a prepared player, so it is skipped when preparation failed.
		if (isok) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();
		mediaPlayer = null;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		int dest = seekBar.getProgress();
		int time = mediaPlayer.getDuration();
		int max = seekBar.getMax();
		// Maps the thumb to milliseconds, e.g. progress 30 of max 100 with a 200000 ms track seeks
		// to 200000 * 30 / 100 = 60000.
		mediaPlayer.seekTo(time * dest / max);
	}

	/**
	 * Runs on the looper of the thread that built this object, so the seek bar is updated there,
	 * not on the polling thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				if (isplay) {
					int position = mediaPlayer.getCurrentPosition();
					int time = mediaPlayer.getDuration();
					int max = seekbar.getMax();

					// Inverse of the seek mapping, e.g. position 60000 of 200000 with max 100
					// gives 30.
					seekbar.setProgress(position * max / time);
				}
				break;

			default:
				break;
			}
		}
	};
}
