/*
 * Shows a grid of goods and opens GoodsDetailActivity when any of them is selected. initView sets
 * the layout and wires the grid, and initData fills it with placeholder goods; initData uses
 * gridview, which initView assigns, so initView has to run first.
 */
package shopping;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import base.BaseActivity;

import com.belvavex.newibar0.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

/**
 * 商城商品显示
 * 
 */
public class ShopShowAvtivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private PullToRefreshGridView gridview = null;
	private ArrayList<BaseGoodsBean> goods;

	protected void initView() {
		setContentView(R.layout.activity_shop_show);
		gridview = (PullToRefreshGridView) findViewById(R.id.show_gridView);
		gridview.setOnItemClickListener(this);
	}

	protected void initData() {
		goods = new ArrayList<BaseGoodsBean>();
		BaseGoodsBean baseGoodsBean = new BaseGoodsBean();
		baseGoodsBean.setIma_url("");
		baseGoodsBean.setName("小米 红米2 增强版 白色 移动4G手机 双卡双待");
		baseGoodsBean.setPrice(799);
		// One bean instance is added 20 times, so all 20 cells share the same object and a change
		// to it shows in every cell.
		for (int i = 0; i < 20; i++) {
			goods.add(baseGoodsBean);
		}
		gridview.setAdapter(new GoodsAdapter(this, goods));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No extras are passed, so the detail screen does not learn which item was chosen.
		Intent intent = new Intent(ShopShowAvtivity.this,GoodsDetailActivity.class);
		startActivity(intent);
	}
}
