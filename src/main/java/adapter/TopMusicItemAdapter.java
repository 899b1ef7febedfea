/*
 * Binds a list of TopMusicItemBean entries to grid cells of layout gridview_topmusic_la, each
 * showing a name and a picture. getView inflates a cell only when no recycled view is offered. It
 * caches the cell's two child views in a Line holder set as the view tag, then fills them from the
 * bean at the given position. Tapping the picture hands that bean's title and type to a
 * GoMusicOnClickListener.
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

public class TopMusicItemAdapter extends BaseAdapter {

	private Context context;

	ArrayList<TopMusicItemBean> musicBeans;

	public TopMusicItemAdapter(Context context,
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
			convertView = laflater.inflate(R.layout.gridview_topmusic_la, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.gridview_topmusic_name);
			holder.imv = (ImageView) convertView
					.findViewById(R.id.gridview_topmusic_ima);
			convertView.setTag(holder);
		} else {
			holder = (Line) convertView.getTag();
		}
		// An empty URL shows the bundled placeholder. The cell's pending Picasso request is
		// cancelled first, so a load started for its previous position cannot overwrite the
		// placeholder later. A null URL throws NullPointerException.
		if (musicBeans.get(position).getImage_url().equals("")) {
			Picasso.with(context).cancelRequest(holder.imv);
			holder.imv.setImageResource(R.drawable.img_scroll_6);
		} else {
			Picasso.with(context).load(musicBeans.get(position).getImage_url())
					.into(holder.imv);
		}
		// A new listener is set on each bind, so it follows the position the recycled cell now
		// shows.
		holder.imv.setOnClickListener(new GoMusicOnClickListener(context,
				musicBeans.get(position).getTitle(), musicBeans.get(position)
						.getType()));

		String ss = "";
		for (int i = 0; i < musicBeans.size(); i++) {
			ss += musicBeans.get(i).getName() + " ";
		}
		holder.name.setText(musicBeans.get(position).getName());

		return convertView;

	}

	public final class Line {

		public TextView name;
		public ImageView imv;

	}

}
