/*
 * Shows every name in QLApi.countries as a tappable row with single selection. The constructor
 * sizes select_state to the country array. A tap reports the name to the listener, marks only that
 * index and calls notifyDataSetChanged, so getView repaints each row's background from
 * select_state.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvavex.newibar0.R;

import utils.QLApi;
import utils.SelectLocationretrunInterface;

public class CountryListAdapter extends BaseAdapter{
	
	private String[] countrys = QLApi.countries;
	/**
	 * 加载布局
	 */
	private LayoutInflater inflater;
	
	private Context context;
	

	/**
	 * 全局变量
	 */
	int count=-1;
	
	public CountryListAdapter(Context context,SelectLocationretrunInterface listener) {
		super();
		this.listener = listener;
		this.context = context;
		// Field initializers run before the constructor body, so countrys is already set here and
		// select_state gets one flag per country.
		select_state = new boolean[countrys.length];
		for(int i=0;i<countrys.length;i++){
			select_state[i] = false;
		}
	}
	@Override
	public int getCount() {
		return countrys.length;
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
		count=position;
		ViewHolder holder;
		inflater=LayoutInflater.from(context);
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.country_listview_item_la, null);
			holder.country=(TextView) convertView.findViewById(R.id.clil_text);
			
			convertView.setTag(holder);
		}
		else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.country.setText(countrys[position]);
		// The listener is replaced on every bind, so a recycled view reports the position it now
		// shows, not the one it was inflated for.
		holder.country.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onselect(countrys[position]);
				//设置所有国家的背景为透明
				for(int i=0;i<countrys.length;i++){
					select_state[i] = false;
				}
				//设置点击过的国家为选中设置
				select_state[position] = true;
				CountryListAdapter.this.notifyDataSetChanged();
			}
		});
		
		// The background is set in both branches; otherwise a recycled row would keep the previous
		// row's highlight.
		if(select_state[position]){
			holder.country.setBackgroundResource(R.drawable.buttom_ok);
		}else{
			holder.country.setBackgroundResource(R.drawable.country_shape);
		}
		return convertView;
	}
	private boolean[] select_state;
	public final class ViewHolder{
		public TextView country;
	}
	/**
	 * 选中国家时回调的监听器
	 */
	private SelectLocationretrunInterface listener;
	
	
	

}
