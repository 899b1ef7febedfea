/*
 * Builds the shop home screen: a three-page ViewPager banner with three dot indicators above a
 * grid of goods whose pull-to-refresh is turned off. onCreateView inflates three banner pages into
 * pageview and then calls initView, which wires the grid, the dots and the page listener and
 * creates the pager adapter. The adapter is attached only after that, because mPagerAdapter is
 * null until initView runs. initdata then fills the grid with three hard-coded goods through
 * GoodsAdapter, and selecting any of them opens GoodsDetailActivity.
 */
package shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.belvavex.newibar0.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

/**
 * 商店最初homefragment
 * 
 */
public class ShopHomeFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ImageView home_im1;
	private ImageView home_im2;
	private ImageView home_im3;
	private View v;
	private ViewPager viewPager;
	private PagerAdapter mPagerAdapter = null;
	/**
	 * Banner pages; the adapter uses this list for its count and for adding and removing pages, so
	 * an index here equals a page position.
	 */
	private ArrayList<View> pageview;
	private PullToRefreshGridView gridview = null;
	private ArrayList<BaseGoodsBean> goods;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_shop_home, container, false);
		viewPager = (ViewPager) v.findViewById(R.id.shop_viewPager);
		// Inflated without a parent so that instantiateItem can later add each page to the
		// ViewPager.
		View view1 = inflater.inflate(R.layout.ibar_item4, null);
		View view2 = inflater.inflate(R.layout.ibar_item4, null);
		View view3 = inflater.inflate(R.layout.ibar_item4, null);
		pageview = new ArrayList<View>();
		pageview.add(view1);
		pageview.add(view2);
		pageview.add(view3);
	
		initView();
		// Must follow initView, which is where mPagerAdapter is assigned.
		viewPager.setAdapter(mPagerAdapter);
		initdata();
		return v;
	}

	/**
	 * 初始化view
	 */
	private void initView() {

		gridview = (PullToRefreshGridView) v.findViewById(R.id.shop_gridView);
		gridview.setOnItemClickListener(this);
		pulltorefreshinit();
		home_im1 = (ImageView) v.findViewById(R.id.shop_im1);
		home_im2 = (ImageView) v.findViewById(R.id.shop_im2);
		home_im3 = (ImageView) v.findViewById(R.id.shop_im3);
		// The first dot starts focused because the pager opens on page 0.
		home_im1.setImageResource(R.drawable.dot_focus);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {

				// Only positions 0 to 2 are handled, matching the three pages; each case focuses
				// one dot and resets the other two.
				switch (position) {
				case 0:
					home_im1.setImageResource(R.drawable.dot_focus);
					home_im2.setImageResource(R.drawable.dot_normal);
					home_im3.setImageResource(R.drawable.dot_normal);
					break;
				case 1:
					home_im2.setImageResource(R.drawable.dot_focus);
					home_im1.setImageResource(R.drawable.dot_normal);
					home_im3.setImageResource(R.drawable.dot_normal);
					break;
				case 2:
					home_im3.setImageResource(R.drawable.dot_focus);
					home_im2.setImageResource(R.drawable.dot_normal);
					home_im1.setImageResource(R.drawable.dot_normal);
					break;
				}
			}

		
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mPagerAdapter = new PagerAdapter() {

			public int getCount() {
				return pageview.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself as its key, so an identity check is
				// enough to match a view to its key.
				return arg0 == arg1;
			}

			// Removes the view that instantiateItem added for the same position.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pageview.get(position));
			}

			// Adds the page for this position to the pager and returns that view as the key used
			// by isViewFromObject.
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(pageview.get(position));
				return pageview.get(position);

			}
		};
	}
	/**
	 * 初始化数据
	 */
	private void initdata()
	{
		// The goods list is rebuilt each time the view is created.
		goods = new ArrayList<BaseGoodsBean>();
			BaseGoodsBean baseGoodsBean = new BaseGoodsBean();
			baseGoodsBean.setIma_url("");
			baseGoodsBean.setName("G'FIVE Smart1 Ugx200000");
			baseGoodsBean.setPrice(799);
			// This call replaces the empty url set above, so each entry ends with "test"; only
			// this first entry also gets a drawable id.
			baseGoodsBean.setIma_url("test");
			baseGoodsBean.setIma_id(R.drawable.jifen1);
			goods.add(baseGoodsBean);
			BaseGoodsBean baseGoodsBean1 = new BaseGoodsBean();
			baseGoodsBean1.setIma_url("");
			baseGoodsBean1.setName("G'FIVE Smart2 Ugx200000");
			baseGoodsBean1.setPrice(799);
			baseGoodsBean1.setIma_url("test");
			goods.add(baseGoodsBean1);
			BaseGoodsBean baseGoodsBean2 = new BaseGoodsBean();
			baseGoodsBean2.setIma_url("");
			baseGoodsBean2.setName("G'FIVE Xhero1 Ugx300000");
			baseGoodsBean2.setPrice(1000);
			baseGoodsBean2.setIma_url("test");
			goods.add(baseGoodsBean2);
		gridview.setAdapter(new GoodsAdapter(getActivity(), goods));
	}
	/**
	 * 设置下拉刷新gridview（关闭刷新）
	 */
	private void pulltorefreshinit()
	{
		// With mode DISABLED neither pull direction starts a refresh, and both handlers of the
		// listener set below have empty bodies.
		gridview.setMode(PullToRefreshBase.Mode.DISABLED);
		 gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

		 @Override
		 public void onPullDownToRefresh(
		 final PullToRefreshBase<GridView> refreshView) {

			 }

		 @Override
		 public void onPullUpToRefresh( final
		 PullToRefreshBase<GridView> refreshView) {

			 }
		 });
	}

	/**
	 * The position is ignored; every item opens the same detail screen with no extras.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),GoodsDetailActivity.class);
		startActivity(intent);
	}
}
