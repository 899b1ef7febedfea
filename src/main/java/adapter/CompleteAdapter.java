package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.FileBean;

import com.belvavex.newibar0.R;

import java.util.List;

public class CompleteAdapter extends BaseAdapter{

	private List<FileBean> list;
	private Context context;
	/**
	 * modules and iconIds are parallel arrays: the key at index i selects the icon at index i,
	 * so both must keep the same length and order.
	 */
	String[] modules= {"musics","music_videos","video_clips","movies","games"};
	int[] iconIds={R.drawable.ic_music,R.drawable.ic_mv,R.drawable.ic_sv,R.drawable.ic_movie,R.drawable.ic_game};
	int imgid;
	 
	
	public CompleteAdapter(Context context, List<FileBean> list,int imgid) {
		super();
		this.list = list;
		this.context = context;
		this.imgid=imgid;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Maps a module key to its icon; unknown keys fall back to the music icon
	public int iconFor(String mode)
	{
		int s=R.drawable.ic_music;
		// The loop does not stop at the first match, but the keys are distinct so the result is
		// the same. A null or unknown mode matches nothing and keeps the music icon.
		for(int i=0;i<modules.length;i++)
		{
			if(modules[i].equals(mode))
				s=iconIds[i];
		}
		
		return  s;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater=LayoutInflater.from(context);
		// A row view is inflated and its children cached in a ViewHolder tag only once. Recycled
		// views reuse the cached ViewHolder, so every field below must be set again for each
		// position.
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.catalog_item, null);
			holder.setIcon((ImageView)convertView.findViewById(R.id.catalog_img));
			holder.setName((TextView)convertView.findViewById(R.id.catalog_name));
			holder.setLabel((ImageView)convertView.findViewById(R.id.catalog_biaoqian));
			holder.setTime((TextView)convertView.findViewById(R.id.catalog_time));
			convertView.setTag(holder);
		}
		else {
			holder=(ViewHolder) convertView.getTag();
		}
		FileBean bean=list.get(position);
		holder.getIcon().setImageResource(iconFor(bean.getMokuai()));
		holder.getName().setText(bean.getFileName());
		holder.getLabel().setImageResource(R.drawable.bianqiangren);
		holder.getTime().setText(bean.getFiletime());
		return convertView;
	}
	 /**
	  * Holds the four child views of one catalog_item row.
	  */
	 class ViewHolder
	{
		ImageView icon;
		TextView Name;
		ImageView label;
		
		public ImageView getLabel() {
			return label;
		}

		public void setLabel(ImageView label) {
			this.label = label;
		}

		public ImageView getIcon() {
			return icon;
		}

		public void setIcon(ImageView icon) {
			this.icon = icon;
		}

		public TextView getName() {
			return Name;
		}

		public void setName(TextView name) {
			Name = name;
		}

		public TextView getTime() {
			return Time;
		}

		public void setTime(TextView time) {
			Time = time;
		}

		TextView Time;
		
	}
}
