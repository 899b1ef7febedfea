/*
 * Abstract list adapter for Mp3Info tracks that shows a bitmap cover, title and artist, and passes
 * taps on a row's "more" view to the subclass through more(position). The selected track is drawn
 * in the highlight colour with its title scrolling; every other row is white and still.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.Mp3Info;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

import utils.MarqueeText;

/**
 * ListView的适配器类,用于音乐列表
 * 
 */
public abstract class Music_list_Adapter2 extends BaseAdapter {
	private Context context;
	private ArrayList<Mp3Info> list;
	static String color = "#FF9900";

	/**
	 * After clear the list field is null, so getCount and getView must not run again.
	 */
	public void clear() {
		list.clear();
		list = null;
	}

	public Music_list_Adapter2(Context c, ArrayList<Mp3Info> list) {
		super();
		this.context = c;
		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		Holde holder = null;
		if (convertView == null) {
			holder = new Holde();
			convertView = layoutInflater.inflate(R.layout.music_list_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (MarqueeText) convertView.findViewById(R.id.name);
			holder.singer = (TextView) convertView.findViewById(R.id.singer);
			holder.more = (TextView) convertView.findViewById(R.id.more);
			convertView.setTag(holder);

		} else {
			holder = (Holde) convertView.getTag();
		}
		
		// The listener is set again on every bind, so a recycled row reports its current position.
		holder.more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				more(position);
				
				
			}
		});
		holder.image.setImageBitmap(list.get(position).getBitmap());
		holder.singer.setText("" + list.get(position).getArtist());
		holder.name.setText("" + list.get(position).getTitle());

		// startScroll and stopScroll are both called here, so a recycled row stops the scrolling
		// it had for its old track.
		if (list.get(position).isIsselect()) {
			holder.singer.setTextColor(Color.parseColor(color));
			holder.name.setTextColor(Color.parseColor(color));
			holder.name.startScroll();
		} else {
			holder.singer.setTextColor(Color.parseColor("#FFFFFF"));
			holder.name.setTextColor(Color.parseColor("#FFFFFF"));
			holder.name.stopScroll();
		}

		return convertView;
	}

	class Holde {
		ImageView image;
		MarqueeText name;
		TextView singer;
		TextView more;

	}

	/**
	 * Called with the tapped row's position; subclasses decide what the action does.
	 */
	public abstract void more(int position);
	
	
	
}
