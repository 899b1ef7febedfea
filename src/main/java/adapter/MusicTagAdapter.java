/*
 * Shows all MusicTag entries of a MusicActivity as clickable, word-wrapped labels inside one list
 * row. getView rebuilds the labels from playlistcontent on each call. A tapped label passes its
 * tag text and type to the activity's tag_search.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.MusicTag;

import com.belvavex.newibar.MusicActivity;
import com.belvavex.newibar0.R;

import customview.WordWrapView;

import java.util.ArrayList;

public class MusicTagAdapter extends BaseAdapter {
	private MusicActivity activity;
	private LayoutInflater laflater;
	private ArrayList<MusicTag> playlistcontent;

	public MusicTagAdapter(MusicActivity ctivity,
			ArrayList<MusicTag> playlistcontent2) {
		super();
		this.activity = ctivity;
		this.playlistcontent = playlistcontent2;
	}

	@Override
	public int getCount() {
		// Always a single row; the number of tags only changes how many labels that row holds.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		laflater = LayoutInflater.from(activity);
		Line line;
		// The row layout is inflated once and reused afterwards; only its contents are rebuilt
		// below.
		if (convertView == null) {
			line = new Line();
			convertView = laflater
					.inflate(R.layout.popuwindon_musictag, null);
			line.la = (LinearLayout) convertView
					.findViewById(R.id.playlist_recommended);

			convertView.setTag(line);
		} else {
			line = (Line) convertView.getTag();

		}
		// Each call builds a fresh WordWrapView with one TextView per tag and puts it in the
		// cached la layout in place of the last one.
		line.la.removeAllViews();
		WordWrapView view = new WordWrapView(activity);
		for (int i = 0; i < playlistcontent.size(); i++) {
			final TextView textView = new TextView(activity);
			textView.setTextColor(activity.getResources().getColor(
					R.color.qianbai));
			textView.setBackgroundResource(R.drawable.musictag_shape);
			textView.setText(playlistcontent.get(i).getTag());
			// Tag text and type are copied into final locals, so each click listener keeps its own
			// pair instead of reading the list later.
			final String content = playlistcontent.get(i).getTag();
			final String content_type = playlistcontent.get(i).getType();
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.tag_search(content, content_type);
				}
			});
			view.addView(textView);
		}
		line.la.addView(view);
		return convertView;
	}

	public final class Line {
		public LinearLayout la;
	}

}
