/*
 * Hosts the shop: a bar of four LinearLayout buttons and a centre container, shop_centre, whose
 * fragment is swapped. initView sets the layout, shows ShopHomeFragment and wires the buttons.
 * onClick greys every button and highlights the clicked one; only the first two buttons also
 * replace the centre fragment, while the third and fourth change colour only.
 */
package shopping;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseActivity;

import com.belvavex.newibar0.R;

/**
 * 商城fragment管理类
 * 
 */
public class ShoppingActivity extends BaseActivity implements View.OnClickListener {
	private FragmentManager fm = null; // fragment管理者
	private FragmentTransaction transaction = null; // 事务管理者，启用事务
	// 定义Fragment实例，和自定义的Fragment相类似
	private Fragment homefragment = null;
	/**
	 * ls[i] holds the view found for la[i], so both arrays share the indices 0 to 3 for the same
	 * button.
	 */
	private LinearLayout[] ls = new LinearLayout[4];
	private int[] la = { R.id.shop_button1, R.id.shop_button2,
			R.id.shop_button3, R.id.shop_button4 };

	@Override
	protected void initView() {
		setContentView(R.layout.activity_shop);
		setDefaultFragment();
		for (int i = 0; i < la.length; i++) {
			ls[i] = (LinearLayout) findViewById(la[i]);
			ls[i].setOnClickListener(this);
		}
	}

	@Override
	protected void initData() {

	}

	public void onClick(View v) {
		// Every button is reset to grey before one is highlighted, so at most one stays red.
		for (int i = 0; i < la.length; i++) {
			ls[i].setBackgroundColor(getResources().getColor(R.color.huise));
		}
		// A fresh transaction is begun on each click because a committed transaction cannot be
		// reused.
		fm = getSupportFragmentManager();
		transaction = fm.beginTransaction(); // 开启事务
		switch (v.getId()) {
		case R.id.shop_button1:
			ls[0].setBackgroundColor(getResources().getColor(R.color.pricered));
			transaction.replace(R.id.shop_centre, new ShopHomeFragment());
			break;
		case R.id.shop_button2:
			transaction.replace(R.id.shop_centre, new ShopContentFragment());
			ls[1].setBackgroundColor(getResources().getColor(R.color.pricered));
			break;
		case R.id.shop_button3:
			ls[2].setBackgroundColor(getResources().getColor(R.color.pricered));
			break;
		case R.id.shop_button4:
			ls[3].setBackgroundColor(getResources().getColor(R.color.pricered));
			break;

		default:
			break;
		}
		// Commits even for buttons 3 and 4, where the transaction holds no operation.
		transaction.commit();
	}

	/**
	 * 初始化
	 */
	private void setDefaultFragment() {

		fm = getSupportFragmentManager(); // 获取Fragment的manager，需要导入的包是android.support.v4.app.FragmentManager
		transaction = fm.beginTransaction(); // 开启事务
		// Each replace adds a new fragment instance; a home fragment added from onClick is new as
		// well, so its banner page and grid are built again.
		transaction.replace(R.id.shop_centre, new ShopHomeFragment());
		transaction.commit(); // 提交事务
	}

}
