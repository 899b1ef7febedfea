/*
 * Lists HistoryBean records, each row with a cover image, name, time and price. Values equal to
 * the string "null" are replaced with display placeholders, and an empty image path falls back to
 * the default cover.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.HistoryBean;

import com.belvavex.newibar0.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
	private ArrayList<HistoryBean> historys;
	/**
	 * 加载布局
	 */
	private LayoutInflater inflater;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 全局变量
	 */
	int count = -1;

	public HistoryAdapter(Context context, ArrayList<HistoryBean> history) {
		super();
		// Logs the list size at construction; history must be non-null here, as size() is called
		// before it is stored.
		Log.d("text", new StringBuilder(String.valueOf(history.size())).toString());
		this.context = context;
		this.historys = history;
	}

	@Override
	public int getCount() {

		return historys.size();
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

		// count mirrors the last bound position; the lookups in this method read by position
		// directly.
		count = position;
		HistoryAdapter.ViewHolder holder;
		inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new HistoryAdapter.ViewHolder();
			convertView = inflater.inflate(R.layout.wallet_listview, null);
			holder.ima = (ImageView) convertView
					.findViewById(R.id.wallet_image);
			holder.price=(TextView) convertView.findViewById(R.id.wallet_text_3);
			holder.time=(TextView) convertView.findViewById(R.id.wallet_text_2);
			holder.name=(TextView) convertView.findViewById(R.id.wallet_text_1);
			convertView.setTag(holder);
		} else {
			holder = (HistoryAdapter.ViewHolder) convertView.getTag();
		}
		
		
		// Only an exactly empty path selects the bundled cover; any other value is handed to
		// Picasso to load asynchronously.
		if (historys.get(position).getIma_path().equals("")) 
		{
			holder.ima.setImageResource(R.drawable.default_cover);
		} 
		else {
			Picasso.with(context).load(historys.get(position).getIma_path()).into(holder.ima);
		}	
		// Name and time show "Unknown" when the bean holds the text "null".
		holder.name.setText(                //    默认显示
				historys.get(position).getName().equals("null")? "Unknown": historys.get(position).getName()
		);
		holder.time.setText(                
				historys.get(position).getTime().equals("null")? "Unknown": historys.get(position).getTime()
		);
		// The price always gets a leading minus: price "12" shows "-12", and "null" shows "--".
		holder.price.setText("-"+                
				(historys.get(position).getPrice().equals("null")?"-": historys.get(position).getPrice())
		);
		
		return convertView;
	}

	public final class ViewHolder {
		public TextView name;
		public TextView time,price;
		
		public ImageView ima;
	}

}
