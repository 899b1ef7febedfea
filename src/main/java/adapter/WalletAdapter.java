/*
 * Lists BillBean records as rows of layout balace_listview_la. Each row shows the amount, the
 * formatted creation time, a comment, and an icon and label chosen by the bill's type. The
 * constructor keeps the caller's list itself, and getCount and getView read it directly. getView
 * recycles rows through the ViewHolder stored as each row's tag.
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

import bean.BillBean;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

import utils.IbarUtils;

/**
 * 积分listview adapter
 */
public class WalletAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BillBean> bills;

	public WalletAdapter(Context context, ArrayList<BillBean> bills) {
		super();
		// Because the size is logged here, a null list fails with NullPointerException at
		// construction rather than later in getCount.
		Log.d("text",bills.size()+"");
		this.context = context;
		this.bills = bills;
	}

	@Override
	public int getCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	private LayoutInflater inflater;

	/**
	 * Holds the position of the most recently bound row; it starts at -1 before any row is bound.
	 */
	int count = -1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		count = position;
		inflater = LayoutInflater.from(context);
		ViewHolder holder;
		// Child views are found once per inflated row and cached in the ViewHolder tag for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.balace_listview_la, null);
			holder.price = (TextView) convertView.findViewById(R.id.balace_price);
			holder.time = (TextView) convertView.findViewById(R.id.balace_time);
			holder.ima = (ImageView) convertView.findViewById(R.id.balace_ima);
			holder.type = (TextView) convertView.findViewById(R.id.balace_type);
			holder.comment = (TextView) convertView
					.findViewById(R.id.balace_comment);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every amount gets a plus sign, e.g. a price of 5 reads "+5".
		holder.price.setText("+" + bills.get(position).getPrice());
		holder.time.setText(IbarUtils.shijianzhuanhua(bills.get(position)
				.getCreated_at()));
		holder.comment.setText(bills.get(position).getComment());
		// Exact, case-sensitive match on the type string. "SignInBill" gives icon2 with Login, and
		// "ShareBill" gives icon1 with Invitation. Any other value, including an empty one, falls
		// to icon3 with Invitated. A null type throws NullPointerException.
		if (bills.get(position).getBill_type().equals("SignInBill")) {
			holder.ima.setImageResource(R.drawable.balace_icon2);
			holder.type.setText("Login");
		} else if (bills.get(position).getBill_type().equals("ShareBill")) {
			holder.ima.setImageResource(R.drawable.balace_icon1);
			holder.type.setText("Invitation");
		} else {
			holder.ima.setImageResource(R.drawable.balace_icon3);
			holder.type.setText("Invitated");
		}

		return convertView;

	}

	public final class ViewHolder {
		public TextView price;
		public TextView time;
		public ImageView ima;
		public TextView type;
		public TextView comment;
	}
}
