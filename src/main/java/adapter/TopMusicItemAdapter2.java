/*
 * Fills grid cells of layout gridview_topmusic_la2 with a name and a round CirleImageView picture
 * from a list of TopMusicItemBean entries. A recycled cell reuses the views cached in its Line
 * tag; a new cell is inflated and its views are looked up once. Pictures come from Picasso, or the
 * bundled placeholder when the bean's URL is empty. A tap on the picture hands the bean's title
 * and type to GoMusicOnClickListener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.TopMusicItemBean;

import com.belvavex.newibar0.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import listener.GoMusicOnClickListener;

import peoplenearby.CirleImageView;

public class TopMusicItemAdapter2 extends BaseAdapter {

	private Context context;

	ArrayList<TopMusicItemBean> musicBeans;

	public TopMusicItemAdapter2(Context context,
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
					.inflate(R.layout.gridview_topmusic_la2, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.gridview_topmusic_name2);
			holder.imv = (CirleImageView) convertView
					.findViewById(R.id.gridview_topmusic_ima2);
			convertView.setTag(holder);
		} else {
			holder = (Line) convertView.getTag();
		}
		// Only the empty string picks the placeholder; a null URL throws NullPointerException.
		if (musicBeans.get(position).getImage_url().equals("")) {
			holder.imv.setImageResource(R.drawable.img_scroll_6);
		} else {
			Picasso.with(context).load(musicBeans.get(position).getImage_url())
					.into(holder.imv);
		}
		// Set on each bind, so a recycled cell's picture opens the bean it now shows, not the one
		// it held before.
		holder.imv.setOnClickListener(new GoMusicOnClickListener(context,
				musicBeans.get(position).getTitle(), musicBeans.get(position)
						.getType()));
		holder.name.setText(musicBeans.get(position).getName());
		return convertView;

	}

	public final class Line {
		public CirleImageView imv;
		public TextView name;
	}

}
