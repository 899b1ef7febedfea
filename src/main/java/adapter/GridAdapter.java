/*
 * Shows MovieBean entries as grid cells with a cover, title, description and price badge. getView
 * binds each field by position. It uses a default cover for an empty image URI and placeholders
 * where the bean holds the string "null".
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MovieBean;

import com.belvavex.newibar0.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import utils.IbarUtils;

public class GridAdapter extends BaseAdapter {
	
	private ArrayList<MovieBean> videos;

	private Context context;
	/**
	 * 加载布局
	 */
	private LayoutInflater inflater;
	
	/**
	 * 全局变量
	 */
	int count=-1;

	
	public GridAdapter(Context context, ArrayList<MovieBean> videos) {
		super();
		this.videos = videos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return videos.size();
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
		// count is set to position first, so the videos.get(count) calls below read the same bean
		// as videos.get(position).
		count=position;
		ViewHolder holder;
		inflater=LayoutInflater.from(context);
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.gridview_la, null);

			
			holder.image_id=(ImageView) convertView.findViewById(R.id.gridview_im1);
			
			holder.movies_name=(TextView) convertView.findViewById(R.id.gridview_tv1);
			holder.movies_brief=(TextView) convertView.findViewById(R.id.gridview_tv2);
			holder.price=(TextView) convertView.findViewById(R.id.gridview_tv3);
			
			// The price badge is hidden unless IbarUtils.isLinkNetwork returns 3. The check runs
			// only when a cell is inflated, so a recycled cell keeps the visibility it got then.
			if (IbarUtils.isLinkNetwork(context)!=3) {
				holder.price.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		}
		else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Only an exactly empty URI selects the bundled cover; any other value is handed to
		// Picasso, which loads it into the ImageView asynchronously.
		if (videos.get(position).getImage_uri().equals("")) {
			holder.image_id.setImageResource(R.drawable.default_cover);
		}
		else {
			Picasso.with(context).load(videos.get(position).getImage_uri()).into(holder.image_id);
		}
		holder.movies_name.setText(videos.get(count).getMovies_name());
		if (videos.get(count).getExplain().equals("null")) {
			holder.movies_brief.setText("");
		}
		else {
			holder.movies_brief.setText(videos.get(count).getExplain());
		}
		// The badge is chosen as follows. When is_buy is "true", it shows "Paid". Otherwise it
		// shows the price, except that "null" or "0.0" become "Free". For example, price "0.0"
		// with is_buy "false" first sets "0.0" with pricebutton, then switches to "Free" with
		// paidbutton.
		if (videos.get(count).getIs_buy().equals("true")) {
			holder.price.setText("Paid");
			holder.price.setBackgroundResource(R.drawable.freebutton);
		}
		else {
			holder.price.setText(videos.get(count).getPrice());
			holder.price.setBackgroundResource(R.drawable.pricebutton);
			if (videos.get(count).getPrice().equals("null")||videos.get(count).getPrice().equals("0.0")) {
				holder.price.setText("Free");
				holder.price.setBackgroundResource(R.drawable.paidbutton);
			}
		}
		
		return convertView;
	}
	
	public final class ViewHolder{
		public TextView movies_name;
		public TextView movies_brief,price;
		public ImageView image_id;
	 
	}
	

}
