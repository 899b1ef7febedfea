/*
 * First-level adapter for recommended-music sections. Each section bean's type picks a layout:
 * "1", "2" and "4" use a titled grid, and "3" uses a titled list. Every bind gives the inner grid
 * or list a new item adapter over the section's item beans, and any other type returns convertView
 * unchanged. Holders are stored under their layout id as tag key, so a recycled row from the other
 * layout is detected and inflated again.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.TopMusicBean;

import com.belvavex.newibar0.R;

import customview.NoScrollGridView;
import customview.NoScrollListView;

import java.util.ArrayList;

import listener.GoMusicOnClickListener;

/*
 * 推荐界面的音乐记录 的一级适配器
 */

public class TopMusicAdapter extends BaseAdapter {
	private LayoutInflater laflater;
	private Context context;
	ArrayList<TopMusicBean> musicBeans;

	public TopMusicAdapter(Context context,ArrayList<TopMusicBean> musicBeans) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		laflater = LayoutInflater.from(context);
		String type = musicBeans.get(position).getType();
		// Types "1", "2" and "4" share the grid layout and Line holder.
		if (type.equals("1")||type.equals("2")||type.equals("4")) {			
			Line holder = null;
			if (convertView == null) {
				holder = new Line();
				convertView = laflater.inflate(R.layout.topmusic_itemla1,
						null);	
				holder.name = (TextView)convertView.findViewById(R.id.topmusic_item1_name);
				holder.more = (TextView)convertView.findViewById(R.id.topmusic_item1_more);
				holder.grid = (NoScrollGridView)convertView.findViewById(R.id.topmusic_item1_gridview);
				
				// Keyed by layout id: a row inflated as topmusic_itemla2 has no value under this
				// key, so the check below inflates a new grid row for it.
				convertView.setTag(R.layout.topmusic_itemla1,holder);
			}else {
				if (convertView.getTag(R.layout.topmusic_itemla1) == null) {
					holder = new Line();
					convertView = laflater.inflate(R.layout.topmusic_itemla1,null);	
					holder.name = (TextView)convertView.findViewById(R.id.topmusic_item1_name);
					holder.more = (TextView)convertView.findViewById(R.id.topmusic_item1_more);
					holder.grid = (NoScrollGridView)convertView.findViewById(R.id.topmusic_item1_gridview);
					convertView.setTag(R.layout.topmusic_itemla1,holder);
				}
				holder = (Line)convertView.getTag(R.layout.topmusic_itemla1);
			}
			holder.name.setText(musicBeans.get(position).getName());
			// isType2 true shows "more >"; otherwise the label is empty.
			if(musicBeans.get(position).isType2()){
				holder.more.setText("more >");
			}else {
				holder.more.setText("");
			}
			// Type "4" uses 4 columns, other grid types 3.
			if (musicBeans.get(position).getType().equals("4")) {
				holder.grid.setNumColumns(4);
			}else {
				holder.grid.setNumColumns(3);
			}
			// Cleared first so a recycled type-2 row does not keep its listener; only type "2"
			// gets GoMusicOnClickListener.
			holder.more.setOnClickListener(null);
			// Types "1" and "4" use TopMusicItemAdapter, type "2" uses TopMusicItemAdapter2.
			if (musicBeans.get(position).getType().equals("1")) {
			
				holder.grid.setAdapter(new TopMusicItemAdapter(context,musicBeans.get(position).getItemBeans()));
			}else if (musicBeans.get(position).getType().equals("2")) {
				holder.more.setOnClickListener(new GoMusicOnClickListener(context));
				holder.grid.setAdapter(new TopMusicItemAdapter2(context,musicBeans.get(position).getItemBeans()));
			}else {		
				holder.grid.setAdapter(new TopMusicItemAdapter(context,musicBeans.get(position).getItemBeans()));
			}
		}else if (type.equals("3")) {
			Line2 holder = null;
			if (convertView == null) {
				holder = new Line2();
				convertView = laflater.inflate(R.layout.topmusic_itemla2,
						null);
				
				holder.name = (TextView)convertView.findViewById(R.id.topmusic_item2_name);
				holder.more = (TextView)convertView.findViewById(R.id.topmusic_item2_more);
				holder.grid = (NoScrollListView)convertView.findViewById(R.id.topmusic_item2_listview);
				
				convertView.setTag(R.layout.topmusic_itemla2,holder);
			}else {
				// Same layout check as the grid branch, keyed by topmusic_itemla2.
				if (convertView.getTag(R.layout.topmusic_itemla2) == null) {
					holder = new Line2();
					convertView = laflater.inflate(R.layout.topmusic_itemla2,null);		
					holder.name = (TextView)convertView.findViewById(R.id.topmusic_item2_name);
					holder.more = (TextView)convertView.findViewById(R.id.topmusic_item2_more);
					holder.grid = (NoScrollListView)convertView.findViewById(R.id.topmusic_item2_listview);				
					convertView.setTag(R.layout.topmusic_itemla2,holder);
				}
				holder = (Line2)convertView.getTag(R.layout.topmusic_itemla2);
			}
			holder.name.setText(musicBeans.get(position).getName());
			if(musicBeans.get(position).isType2()){
				holder.more.setText("more >");
			}else {
				holder.more.setText("");
			}
			// List sections use TopMusicItemAdapter3; no listener is set on this branch's "more"
			// view.
			holder.grid.setAdapter(new TopMusicItemAdapter3(context, musicBeans.get(position).getItemBeans()));			
		}
		
		
		return convertView;
	}

	/**
	 * Views of a grid section row, stored under the topmusic_itemla1 tag key.
	 */
	public final class Line {
		public TextView name;
		public TextView more;
		public NoScrollGridView grid;
	}
	/**
	 * Views of a list section row, stored under the topmusic_itemla2 tag key; grid holds a
	 * NoScrollListView.
	 */
	public final class Line2 {
		public TextView name;
		public TextView more;
		public NoScrollListView grid;
	}
}
