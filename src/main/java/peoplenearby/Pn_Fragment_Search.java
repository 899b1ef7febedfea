/*
 * Shows a fixed list of six sample people built from parallel arrays and opens a profile screen
 * when a row is tapped. initdata creates one PeopleBean per array index and stores the beans in
 * the static arrayList before binding them to the ListView. A tap records the row in the static
 * index and then starts Pn_UserData_Activity, whose profile fragment reads arrayList.get(index).
 * Both statics therefore have to be set before that screen opens.
 */
package peoplenearby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

public class Pn_Fragment_Search extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * This is static so the profile fragment can read the same beans; every onCreateView replaces
	 * it with a new list.
	 */
	public static ArrayList<PeopleBean> arrayList;
	public static int index = 0;
	View v;
	ListView listvie;
	Pn_DataAdapter adpter;
	/**
	 * These are parallel arrays: element i of name, age, url, s and ju together describe one
	 * person, and the loop runs over age.length, so all five must keep the same length.
	 */
	String[] name = { "Abby", "Fern", "Ashley", "Camille", "Blanche","jay" };
	int[] age = { 21, 18, 23, 34, 25,17 };
	String[] url = {
			"http://img3.imgtn.bdimg.com/it/u=2492294872,3597060885&fm=21&gp=0.jpg",
			"http://e.hiphotos.baidu.com/zhidao/wh%3D450%2C600/sign=ddc1e95dc3cec3fd8b6baf71e3b8f809/2e2eb9389b504fc2b1b1a494e5dde71191ef6db0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3467797325,3110048149&fm=21&gp=0.jpg",
			"http://f.hiphotos.baidu.com/zhidao/wh%3D600%2C800/sign=6476418a7aec54e741b912188908b768/08f790529822720e49ba2e4e7acb0a46f21fab0a.jpg",
			"http://cdn.duitang.com/uploads/item/201411/01/20141101173108_BfhkE.jpeg",
			"http://img1.imgtn.bdimg.com/it/u=4068273070,4141635025&fm=21&gp=0.jpg" };

	PeopleBean.sex[] s = { PeopleBean.sex.wuman, PeopleBean.sex.wuman,
			PeopleBean.sex.man, PeopleBean.sex.wuman, PeopleBean.sex.wuman,PeopleBean.sex.man };
	String[] ju = {
			"I love three things in this world. Sun, moon and you. Sun for morning, moon for night , and you forever.",
			"Do you understand the feeling of missing someone?",
			"space is changing and everything is changing except my miss to you!",
			"Love is a carefully designed lie.",
			"Promises are often like the butterfly, which disappear after beautiful hover.",
			"Love is a carefully designed lie." };
	/**
	 * The array holds one address, and every person gets addres[0].
	 */
	String[] addres = { "Uganda mobile phone shop Ibar-20458"};

	public Pn_Fragment_Search() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fn_fragment_search, container, false);
		initview();
		initdata();
		return v;
	}

	private void initdata() {
		listvie = (ListView) v.findViewById(R.id.pn_search_listview);
		arrayList = new ArrayList<PeopleBean>();
		for (int i = 0; i < age.length; i++) {
			PeopleBean p = new PeopleBean();
			p.setAge(age[i]);
			p.setName(name[i]);
			p.setTouxiangurl(url[i]);
			p.setPeoplesex(s[i]);
			p.setSignature(ju[i]);
			p.setAddress(addres[0]);
			arrayList.add(p);
		}
		listvie.setAdapter(new Pn_DataAdapter(arrayList, getActivity()));
		listvie.setOnItemClickListener(this);
	}

	private void initview() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(getActivity(), Pn_UserData_Activity.class);
		// index is set before startActivity so the profile screen finds the tapped person; tapping
		// the third row sets index to 2.
		index = position;
		startActivity(it);
	}
}
