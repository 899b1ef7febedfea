/*
 * Shows Artist entries as list rows with a name, an optional second name and a count, reusing row
 * views through a holder kept in each view's tag.
 */
package new_music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

public class New_Artist_adapter extends BaseAdapter{
	private Context context;
	private ArrayList<Artist>list;
	static String color = "#FF9900";
	   /**
	    * Empties the list passed to the constructor, which is held by reference, then drops it;
	    * the adapter cannot be shown again afterwards.
	    */
	   public void clear() {
		   list.clear();
		   list=null;
	   }
	public New_Artist_adapter(Context c,ArrayList<Artist>list) {
		context=c;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Items are not exposed: getItem is always null and every id is 0.
	 */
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
		Holde holde;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		if(convertView == null){
			holde = new Holde();
			convertView=layoutInflater.inflate(R.layout.new_music_cunt_item, null);
		
			holde.name=(TextView) convertView.findViewById(R.id.name);
			holde.sname=(TextView) convertView.findViewById(R.id.sname);
			holde.cunt=(TextView) convertView.findViewById(R.id.cunt);
			convertView.setTag(holde);
		}else{
			holde = (Holde) convertView.getTag();
		}
		holde.name.setText(list.get(position).getName()+"");
		holde.cunt.setText(list.get(position).getCount()+"");
		// A recycled row may still hold another artist's text, so the null case clears it.
		if(list.get(position).getS_name()!=null){
			holde.sname.setText(list.get(position).getS_name()+"");
		} else {
			holde.sname.setText("");
		}
		
		
		return convertView;
	}

	class Holde{
		TextView name,sname,cunt;
	}
}
