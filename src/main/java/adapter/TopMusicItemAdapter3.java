/*
 * Binds TopMusicItemBean entries to grid cells of layout gridview_topmusic_la3, each with a
 * picture and a text label. getView reuses a recycled cell through the Line holder in its tag, or
 * inflates a new cell and caches its two views. The picture comes from Picasso, falling back to
 * the bundled placeholder for an empty URL. Both the picture and the label get a
 * GoMusicOnClickListener built from the bean's title and type, so a tap on either opens the same
 * target.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.TopMusicItemBean;

import com.belvavex.newibar0.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import listener.GoMusicOnClickListener;

public class TopMusicItemAdapter3 extends BaseAdapter {

	private Context context;

	ArrayList<TopMusicItemBean> musicBeans;

	public TopMusicItemAdapter3(Context context,
			ArrayList<TopMusicItemBean> musicBeans) {
		super();
		this.context = context;
		this.musicBeans = musicBeans;
	}

	@Override
	public int getCount() {
		return musicBeans.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	private LayoutInflater laflater;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		laflater = LayoutInflater.from(context);
		Line holder;
		if (convertView == null) {
			holder = new Line();
			convertView = laflater
					.inflate(R.layout.gridview_topmusic_la3, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.gridview_topmusic_text3);
			holder.imv = (ImageView) convertView
					.findViewById(R.id.gridview_topmusic_ima3);

			convertView.setTag(holder);
		} else {
			holder = (Line) convertView.getTag();
		}
		if (musicBeans.get(position).getImage_url().equals("")) {
			holder.imv.setImageResource(R.drawable.img_scroll_6);

		} else {
			Picasso.with(context).load(musicBeans.get(position).getImage_url())
					.into(holder.imv);
		}
		// Both listeners are replaced on every bind, which keeps them in step with the position a
		// recycled cell now shows.
		holder.imv.setOnClickListener(new GoMusicOnClickListener(context,
				musicBeans.get(position).getTitle(), musicBeans.get(position)
						.getType()));
		holder.name.setOnClickListener(new GoMusicOnClickListener(context,
				musicBeans.get(position).getTitle(), musicBeans.get(position)
						.getType()));
		holder.name.setText(musicBeans.get(position).getName());
		return convertView;

	}

	public final class Line {

		public TextView name;
		public ImageView imv;

	}

}
