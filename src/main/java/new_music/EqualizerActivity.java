/*
 * Shows the equalizer presets in a grid and applies the one the user taps to the playback session
 * of the shared music service. initlist builds an Equalizer on the player of
 * Datas.music_play_servise, reads its current preset and makes one Equalizerbean per style,
 * marking the match. The click listener moves the mark, redraws through PresetAdapter and applies
 * the choice. The custom entry opens EqualizerActivity2 instead.
 */
package new_music;

import android.content.Intent;
import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

public class EqualizerActivity extends BaseActivity {

	/**
	 * Runs parallel to styleid: entry i is labelled style[i] and applies preset styleid[i], and -1
	 * marks the custom entry.
	 */
	public String[] style = { "Normal", "Classical", "Dance", "Folk",
			"Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock", "custom" };

	private Short[] styleid = { 0, 1, 2, 4, 5, 6, 7, 8, 9, -1 };

	private GridView gridView;
	private PresetAdapter adapter;
	/**
	 * -2 matches no id, so nothing is highlighted before the current preset is read.
	 */
	private int select = -2;
	/** The screen's one equalizer: it reads the current preset and applies each tapped one. */
	private Equalizer mEqualizer;
	private ArrayList<Equalizerbean> list = new ArrayList<Equalizerbean>();

	@Override
	protected void initView() {
		setContentView(R.layout.new_music_eq);
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setVerticalSpacing(20);
		back();
	}

	@Override
	protected void initData() {
		initlist();
	}

	private void initlist() {
		// Requires Datas.music_play_servise and its player to be set before initData runs.
		mEqualizer = new Equalizer(0,
				Datas.music_play_servise.mMediaPlayer.getAudioSessionId());
		select = mEqualizer.getCurrentPreset();
		for (int i = 0; i < style.length; i++) {
			Equalizerbean equalizerbean = new Equalizerbean();
			equalizerbean.name = style[i];
			equalizerbean.id = styleid[i];
			// If the current preset is not in styleid, no entry is highlighted.
			if (select == equalizerbean.id) {
				equalizerbean.isselect = true;
			} else {
				equalizerbean.isselect = false;
			}
			list.add(equalizerbean);
		}
		adapter = new PresetAdapter(list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(clickListener);
	}

	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (Datas.music_play_servise == null
					|| Datas.music_play_servise.mMediaPlayer == null) {
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				// Marks only the entry whose id equals the id at the tapped position; for example,
				// tapping Folk at position 3 selects id 4.
				if (styleid[position] == list.get(i).id) {
					list.get(i).isselect = true;
				}
				else {
					list.get(i).isselect = false;
				}
			}
			// Redraws the grid so that getView shows the new highlight.
			adapter.notifyDataSetChanged();
			if (list.get(position).id==-1) {
				// Custom reapplies the five saved levels in Equalizerbean.levels, bands 0 to 4,
				// before opening the band editor.
				for (short i = 0; i < Equalizerbean.levels.length; i++) {
						mEqualizer.setBandLevel(i, Equalizerbean.levels[i]);
				}
				Intent it = new Intent(EqualizerActivity.this,EqualizerActivity2.class);
				startActivity(it);
			} else {
				// A tap on any entry other than custom replaces the band levels with the device
				// preset given by the id.
				mEqualizer.usePreset(list.get(position).id);
			}
			
		}
	};

	class PresetAdapter extends BaseAdapter {
		int x = -1;

		private ArrayList<Equalizerbean> list;

		public PresetAdapter() {
		}

		public PresetAdapter(ArrayList<Equalizerbean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// The click handling works from position, so it never uses getItem or getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(EqualizerActivity.this);
			ViewHolder holder = null;
			// Rows are reused through the ViewHolder tag. Colour is set on every call so a recycled row
			// never keeps an old highlight.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.equalizerlist, null);
				holder.name = (TextView) convertView.findViewById(R.id.zi);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(list.get(position).name);
			if (list.get(position).isselect) {
				holder.name.setTextColor(Color.rgb(89, 167, 211));
			} else {
				holder.name.setTextColor(Color.rgb(255, 255, 255));
			}
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			TextView name;
		}
	}

}
