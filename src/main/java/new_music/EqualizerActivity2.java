/*
 * Lets the user set each equalizer band of the shared music player's session by hand. initView
 * creates and enables its own Equalizer and reads the band count and level range. initseek then
 * labels one text view and wires one seek bar for each band.
 */
package new_music;

import android.media.audiofx.Equalizer;
import android.widget.SeekBar;
import android.widget.TextView;

import base.BaseActivity;

import com.belvavex.newibar0.R;

/**
 * One seek bar per band. Moving a bar sets that band and saves the level in Equalizerbean.levels
 * for the custom preset.
 */
public class EqualizerActivity2 extends BaseActivity {

	int[] ids = { R.id.seek1, R.id.seek2, R.id.seek3, R.id.seek4, R.id.seek5 };
	int[] tid = { R.id.tx1, R.id.tx2, R.id.tx3, R.id.tx4, R.id.tx5 };
	short minEqualizer;
	short maxEqualizer;
	Equalizer mEqualizer;

	@Override
	protected void initView() {
		setContentView(R.layout.new_music_eq2);
		mEqualizer = new Equalizer(0,
				Datas.music_play_servise.mMediaPlayer.getAudioSessionId());
		mEqualizer.setEnabled(true);

		short bands = mEqualizer.getNumberOfBands();
		// Band levels are in millibels, so a range of -1500 to 1500 spans -15 to +15 dB.
		minEqualizer = mEqualizer.getBandLevelRange()[0];
		maxEqualizer = mEqualizer.getBandLevelRange()[1];


		for (int i = 0; i < bands; i++) {
			initseek((short) i);
		}
		back();
	}

	@Override
	protected void initData() {

	}

	private void initseek(final short band) {
		String hz = "";
		// getCenterFreq returns milliHertz; dividing by 1000 gives Hz, and above 1000 Hz a second
		// integer division gives kHz, so 3600000 shows as 3 kHz.
		if ((mEqualizer.getCenterFreq(band) / 1000) > 1000) {
			hz = (mEqualizer.getCenterFreq(band) / 1000) / 1000 + " kHz";
		} else {
			hz = (mEqualizer.getCenterFreq(band) / 1000) + " Hz";
		}

		String minDb = (minEqualizer / 100) + " dB";
		String maxDb = (maxEqualizer / 100) + " dB";

		// Wraps to the five layout slots, so a sixth band would reuse the first bar and label.
		int id = band % ids.length;

		TextView t = (TextView) findViewById(tid[id]);
		t.setText(hz);

		SeekBar seekbar = (SeekBar) findViewById(ids[id]);
		seekbar.setMax(maxEqualizer - minEqualizer);
		// Progress is the level plus half the range; with -1500 to 1500, a flat level of 0 sits at
		// 1500, mid-bar.
		seekbar.setProgress(mEqualizer.getBandLevel(band)
				+ (maxEqualizer - minEqualizer) / 2);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mEqualizer.setBandLevel(band,
						(short) (minEqualizer + progress));
				// Only bands 0 to 4 fit levels.
				if (band < Equalizerbean.levels.length) {
					Equalizerbean.levels[band]=(short) (minEqualizer + progress);
				}
			}
		});
	}

}
