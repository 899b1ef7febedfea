/*
 * Shows one profile page with a background image, avatar, status line, signature and name, and
 * opens the avatar full size when it is tapped. The isuser argument picks the source: false builds
 * a fixed own profile and hides the contact section, while true reads the person chosen in
 * Pn_Fragment_Search and hides the "my" section. initview has to run before initdata because
 * initdata writes into the views that initview finds.
 */
package peoplenearby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavex.newibar0.R;
import com.squareup.picasso.Picasso;

public class Pn_Fragment_my extends Fragment implements View.OnClickListener {
	boolean isuer;
	View v;
	CirleImageView avatar;// 头像
	LinearLayout my;
	LinearLayout lianxifangshi;

	TextView status;// 状态
	TextView qiangming;// 签名
	TextView name;// 名字
	ImageView bg;
	PeopleBean p = null;

	/** For the system, which re-creates the fragment with its arguments. */
	public Pn_Fragment_my() {
	}

	/**
	 * The flag is also put into the arguments Bundle, which the system keeps when it re-creates
	 * the fragment through the no-argument constructor; onCreateView reads it back from there.
	 */
	public Pn_Fragment_my(boolean isuser) {
		this.isuer = isuser;
		Bundle args = new Bundle();
		args.putBoolean("isuser", isuser);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.pn_mine_data, container, false);
		isuer = getArguments().getBoolean("isuser");
		if (isuer) {
			my = (LinearLayout) v.findViewById(R.id.my);
			my.setVisibility(View.GONE);
		} else {
			lianxifangshi = (LinearLayout) v.findViewById(R.id.lianxifangshi);
			lianxifangshi.setVisibility(View.GONE);
		}
		initview();
		initdata();
		return v;
	}

	private void initdata() {
		Picasso.with(getActivity()).load("http://img2.3lian.com/2014/f6/110/d/79.jpg")
				.into(bg);
		if (!isuer) {// own profile
			p = new PeopleBean();
			p.setName("Asdo");
			p.setAge(23);
			p.setAddress("Uganda mobile phone shop");
			p.setSignature("himalaya honeysuckle");
			p.setTouxiangurl("http://v1.qzone.cc/avatar/201407/08/22/55/53bc06550bcc8570.jpg%21200x200.jpg");
		} else {
			// This depends on Pn_Fragment_Search.arrayList and index being set by a tap in the
			// search list.
			p = Pn_Fragment_Search.arrayList.get(Pn_Fragment_Search.index);
		}

		// load the avatar
		if (p.getTouxiangurl() != null && !"".equals(p.getTouxiangurl())) {
			Picasso.with(getActivity())
					.load(p.getTouxiangurl()).into(avatar);
		}
		String s = "";
		// Any sex other than man, null included, is shown as "female". A 23-year-old man at
		// address A gives "male 23 A".
		if (p.getPeoplesex() == PeopleBean.sex.man) {
			s = "male";
		} else {
			s = "female";
		}
		s = s + " " + p.getAge() + " " + p.getAddress();
		status.setText(s);
		qiangming.setText(p.getSignature());
		name.setText(p.getName());
	}

	private void initview() {
		avatar = (CirleImageView) v.findViewById(R.id.touxiang);
		avatar.setOnClickListener(this);
		status = (TextView) v.findViewById(R.id.zhuangtai);
		qiangming = (TextView) v.findViewById(R.id.qianming);
		name = (TextView) v.findViewById(R.id.name);
		bg = (ImageView) v.findViewById(R.id.bg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.touxiang:
			Intent it = new Intent(getActivity(),
					Pn_bigImage_Activity.class);
			// The avatar URL is passed as the "url" extra, which Pn_bigImage_Activity loads.
			it.putExtra("url", p.getTouxiangurl());
			startActivity(it);
			break;

		default:
			break;
		}
	}

}
