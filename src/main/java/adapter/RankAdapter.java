/*
 * Draws leaderboard rows of rank, name and score. Positions 0, 1 and 2 show a medal drawable in
 * place of the rank text and use their own colour; every later row shows its rank in dark grey on
 * a light grey box.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.RankBean;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<RankBean> datas;
	public RankAdapter(Context context,ArrayList<RankBean> datas){
		this.datas = datas;
		this.context = context;
	}
	

	@Override
	public int getCount() {
		
		return datas.size();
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
		
		// The inflater is fetched again on each call and stored in the field.
		inflater = LayoutInflater.from(context);
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.leaderboard_listitem_la,
					null);
			
			holder.rank = (TextView)convertView.findViewById(R.id.lb_rank);
			holder.name = (TextView)convertView.findViewById(R.id.lb_name);
			holder.score = (TextView)convertView.findViewById(R.id.lb_score);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Rank text is set first and then emptied for the three medal positions.
		holder.rank.setText(datas.get(position).getRank());
		switch (position) {
		case 0:
			holder.rank.setBackgroundResource(R.drawable.icon1);
			holder.rank.setText("");
			holder.name.setTextColor(Color.parseColor("#EBB81B"));
			holder.score.setTextColor(Color.parseColor("#EBB81B"));
			break;
		case 1:
			holder.rank.setBackgroundResource(R.drawable.icon2);
			holder.rank.setText("");
			holder.name.setTextColor(Color.parseColor("#9E9E9E"));
			holder.score.setTextColor(Color.parseColor("#9E9E9E"));
			break;
		case 2:
			holder.rank.setBackgroundResource(R.drawable.icon3);
			holder.rank.setText("");
			holder.name.setTextColor(Color.parseColor("#D59D6B"));
			holder.score.setTextColor(Color.parseColor("#D59D6B"));
			break;
			
		// Only this branch sets the rank text colour; setBackgroundColor replaces any medal
		// drawable left on a recycled row.
		default:
			
			holder.rank.setBackgroundColor(Color.parseColor("#F3F3F3"));
			holder.rank.setTextColor(Color.parseColor("#4A4A4A"));
			holder.name.setTextColor(Color.parseColor("#4A4A4A"));
			holder.score.setTextColor(Color.parseColor("#4A4A4A"));
			break;
			
		}
		// An empty name shows "--" instead of a blank.
		if(datas.get(position).getName().equals("")){
			holder.name.setText("--");
		}else {
			holder.name.setText(datas.get(position).getName());
		}
		// Concatenating with "" turns the score into text whatever its type.
		holder.score.setText(""+datas.get(position).getSroce());
		return convertView;
	}

	public final class ViewHolder {
		public TextView rank;
		public TextView name;
		public TextView score;
	}
}
