package peoplenearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvavex.newibar0.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** Rows of the people nearby: avatar, name, sex and age, signature and address. */
public class Pn_DataAdapter extends BaseAdapter {
	private ArrayList<PeopleBean> list;
	private Context context;

	public Pn_DataAdapter(ArrayList<PeopleBean> list, Context context) {
		this.list = list;
		this.context = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fn_search_listview_item,
					parent, false);
		}
		PeopleBean p = list.get(position);
		CirleImageView avatar = (CirleImageView) convertView.findViewById(R.id.touxiang);
		avatar.setImageResource(R.drawable.ic_launcher);
		if (p.getTouxiangurl() != null && !"".equals(p.getTouxiangurl())) {
			Picasso.with(context).load(p.getTouxiangurl()).placeholder(R.drawable.ic_launcher)
					.into(avatar);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(p.getName());
		((TextView) convertView.findViewById(R.id.sex))
				.setText(p.getPeoplesex() == PeopleBean.sex.man ? "male" : "female");
		((TextView) convertView.findViewById(R.id.age)).setText("" + p.getAge());
		((TextView) convertView.findViewById(R.id.sig)).setText(p.getSignature());
		((TextView) convertView.findViewById(R.id.address)).setText(p.getAddress());
		return convertView;
	}
}
