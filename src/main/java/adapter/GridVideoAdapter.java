/*
 * Shows Musicbean entries in the same grid cell layout used for movies: cover, title, comment and
 * price badge. Each field is bound by position. An empty image URI falls back to the default
 * cover, and the string "null" in the comment or price is replaced by a blank or "Free".
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.Musicbean;

import com.belvavex.newibar0.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import utils.IbarUtils;

public class GridVideoAdapter extends BaseAdapter {
	
	private ArrayList<Musicbean> videos;

	private Context context;
	/**
	 * 加载布局
	 */
	private LayoutInflater inflater;
	
	/**
	 * 全局变量
	 */
	int count=-1;

	
	public GridVideoAdapter(Context context, ArrayList<Musicbean> videos) {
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
		// count takes the current position before any lookups, so videos.get(count) below reads
		// the bean being bound.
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
			// The badge stays visible only when IbarUtils.isLinkNetwork returns 3. It is decided
			// once at inflation, and recycled cells keep that visibility.
			if (IbarUtils.isLinkNetwork(context)!=3) {
				holder.price.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		}
		else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// An empty getImag_uri selects the bundled cover; a non-empty one is loaded asynchronously
		// by Picasso.
		if (videos.get(position).getImag_uri().equals("")) {
			holder.image_id.setImageResource(R.drawable.default_cover);
		}
		else {
			Picasso.with(context).load(videos.get(position).getImag_uri()).into(holder.image_id);
		}
		holder.movies_name.setText(videos.get(count).getTitle());
		if (videos.get(count).getComment().equals("null")) {
			holder.movies_brief.setText("");
		}
		else {
			holder.movies_brief.setText(videos.get(count).getComment());
		}
		// When is_buy is "true", the badge shows "Paid". Otherwise it shows the price on
		// pricebutton, and a price of "null" or "0.0" is then overwritten with "Free" on
		// paidbutton. For example, a price of "3.5" stays "3.5".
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
