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
	 * mokuaicanshu and imgsid are parallel arrays: the key at index i selects the icon at index i,
	 * so both must keep the same length and order.
	 */
	String[] mokuaicanshu= {"musics","music_videos","video_clips","movies","games"};
	int[] imgsid={R.drawable.ic_music,R.drawable.ic_mv,R.drawable.ic_sv,R.drawable.ic_movie,R.drawable.ic_game};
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
	public int changemode(String mode)
	{
		int s=R.drawable.ic_music;
		// The loop does not stop at the first match, but the keys are distinct so the result is
		// the same. A null or unknown mode matches nothing and keeps the music icon.
		for(int i=0;i<mokuaicanshu.length;i++)
		{
			if(mokuaicanshu[i].equals(mode))
				s=imgsid[i];
		}
		
		return  s;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hang hang;
		LayoutInflater laflater=LayoutInflater.from(context);
		// A row view is inflated and its children cached in a Hang tag only once. Recycled views
		// reuse the cached Hang, so every field below must be set again for each position.
		if(convertView==null)
		{
			hang=new Hang();
			convertView=laflater.inflate(R.layout.catalog_item, null);
			hang.setPric((ImageView)convertView.findViewById(R.id.catalog_img));
			hang.setName((TextView)convertView.findViewById(R.id.catalog_name));
			hang.setBiaoqian((ImageView)convertView.findViewById(R.id.catalog_biaoqian));
			hang.setTime((TextView)convertView.findViewById(R.id.catalog_time));
			convertView.setTag(hang);
		}
		else {
			hang=(Hang) convertView.getTag();
		}
		FileBean bean=list.get(position);
		hang.getPric().setImageResource(changemode(bean.getMokuai()));
		hang.getName().setText(bean.getFileName());
		hang.getBiaoqian().setImageResource(R.drawable.bianqiangren);
		hang.getTime().setText(bean.getFiletime());
		return convertView;
	}
	 /**
	  * Holds the four child views of one catalog_item row.
	  */
	 class Hang
	{
		ImageView pric;
		TextView Name;
		ImageView biaoqian;
		
		public ImageView getBiaoqian() {
			return biaoqian;
		}

		public void setBiaoqian(ImageView biaoqian) {
			this.biaoqian = biaoqian;
		}

		public ImageView getPric() {
			return pric;
		}

		public void setPric(ImageView pric) {
			this.pric = pric;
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
