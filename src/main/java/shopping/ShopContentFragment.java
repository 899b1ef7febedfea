/*
 * Builds a two-pane shop catalogue: a left ListView of categories and a right GridView of items,
 * both filled with fixed placeholder entries. onCreateView inflates the layout, then initView
 * finds both views and makes this fragment their click listener, then initdata builds the lists
 * and attaches the adapters; initdata uses lv and gv, so initView must run first. A click on the
 * list moves the single selected flag, and a click on the grid opens ShopShowAvtivity.
 */
package shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.belvavex.newibar0.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店中间内容碎片
 *
 */
public class ShopContentFragment extends Fragment implements AdapterView.OnItemClickListener{
	private View v = null;
	private ListView lv = null;
	private GridView gv = null;
	private List<CatalogBean> datas = null;
	private List<Catalog2Bean> data2s = null;
	private ScLeftAdapter leftAdapter = null;
	private ScRightAdapter rightAdapter = null;
	/**
	 * Position of the one category whose is_click flag is true, kept in step with datas so the old
	 * flag can be cleared on the next click.
	 */
	private int clickedIndex ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_shop_content, container, false);
		initView();
		initdata();
		return v;
	}
	/**
	 * 初始化view
	 */
	private void initView()
	{
		lv = (ListView) v.findViewById(R.id.sc_left_listview);
		gv = (GridView) v.findViewById(R.id.shop_content_gridview);
		lv.setOnItemClickListener(this);
		gv.setOnItemClickListener(this);
	}
	/**
	 * 初始化数据
	 */
	private void initdata()
	{
		datas = new ArrayList<CatalogBean>();
		data2s = new ArrayList<Catalog2Bean>();
		for(int i = 0;i < 11 ; i++)
		{
			CatalogBean cb = new CatalogBean();
			cb.setName("Recommended");
			if(i == 0)
			{
				cb.setIs_click(true);
				clickedIndex = 0;
			}
			datas.add(cb);
		}
		for(int j = 0; j < 6;j++)
		{
			Catalog2Bean cb = new Catalog2Bean();
			cb.setIma_url("");
			cb.setName("headset");
			data2s.add(cb);
		}
		 // The casts hold because both lists were created as ArrayList just above.
		 rightAdapter = new ScRightAdapter(getActivity(), (ArrayList<Catalog2Bean>) data2s);
		gv.setAdapter(rightAdapter);
		 leftAdapter = new ScLeftAdapter(getActivity(), (ArrayList<CatalogBean>) datas);
		lv.setAdapter(leftAdapter);
	}
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// One listener serves both views, so the id of the parent view picks the branch.
		if(parent.getId() == R.id.sc_left_listview)
		{
			// Clearing the old flag before setting the new one keeps exactly one row selected,
			// e.g. clickedIndex 0 and position 3 leave entry 0 false, entry 3 true and
			// clickedIndex 3; clicking the selected row clears and then sets it again.
			datas.get(clickedIndex).setIs_click(false);
			datas.get(position).setIs_click(true);
			clickedIndex = position;
			// Redraws the list rows so each shows its new is_click state.
			leftAdapter.notifyDataSetChanged();
		}else if(parent.getId() == R.id.shop_content_gridview)
		{
			Intent intent = new Intent(getActivity(), ShopShowAvtivity.class);
			startActivity(intent);
		}
	}

	
}
