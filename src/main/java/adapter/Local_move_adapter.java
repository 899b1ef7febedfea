/*
 * Lists local MoveInfo items, each row showing a bitmap, a formatted date, a size and a title. The
 * holder caches the four views on first inflation, and every bind sets all four again, so recycled
 * rows never keep old content.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MoveInfo;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

import utils.JsonApi;

public class Local_move_adapter extends BaseAdapter{

	private ArrayList<MoveInfo> list;
	
	private Context context;

	public Local_move_adapter(Context context, ArrayList<MoveInfo> list) {
		super();
		this.list = list;
		this.context=context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holde holder;
		LayoutInflater inflater=LayoutInflater.from(context);
		if (convertView==null) {
			holder=new Holde();
			convertView=inflater.inflate(R.layout.local_move_item, null);
			holder.image=(ImageView) convertView.findViewById(R.id.tupian);
			holder.date=(TextView) convertView.findViewById(R.id.date);
			holder.size=(TextView) convertView.findViewById(R.id.size);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}
		else {
			holder=(Holde) convertView.getTag();
		}
		// The 1000L literal makes the multiplication long. A value such as 1,500,000,000 therefore
		// becomes 1,500,000,000,000 instead of overflowing int before JsonApi.simpleDate formats
		// it.
		holder.date.setText(JsonApi.simpleDate( list.get(position).getDate()*1000L));
		holder.size.setText(JsonApi.bytes2kb(list.get(position).getSize()));
		holder.name.setText(list.get(position).getTitle());
		// The bitmap comes ready-made from the bean; no loading or scaling happens here.
		holder.image.setImageBitmap(list.get(position).getBitmap());
		return convertView;
	} 
	class Holde{
		public TextView name,size,date;
		public ImageView image;
	}


}
