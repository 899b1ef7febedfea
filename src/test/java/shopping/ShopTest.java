/*
 * Checks the shop reached from the Catalogs tab against data from the test server. It covers the
 * home grid of goods, the category tab, a category's goods list and the option picker on a good's
 * detail screen.
 */
package shopping;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.text;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.ViewGroup;

import com.belvavex.newibar.MainActivity;
import com.belvavex.newibar0.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The shopping entry is polled until shown before it is tapped, since the Catalogs tab does
	 * not show it at once.
	 */
	private ShoppingActivity openShop() {
		MainActivity hub = server.openHub();
		hub.findViewById(R.id.main_button2).performClick();
		ServerRule.waitUntil(() -> hub.findViewById(R.id.catalog_shopping).isShown());
		hub.findViewById(R.id.catalog_shopping).performClick();
		return Screens.next(hub, ShoppingActivity.class);
	}

	/** Opens the option picker of a good's detail and returns its chips. */
	private static ViewGroup options(GoodsDetailActivity detail) {
		assertEquals("/3", text(detail, R.id.goods_show_pages));
		detail.findViewById(R.id.goods_select).performClick();
		PopupWindow picker = Screens.popup();
		ViewGroup row = (ViewGroup) ((ViewGroup) picker.getContentView()
				.findViewById(R.id.goods_select_type)).getChildAt(0);
		assertEquals("color", ((TextView) row.getChildAt(0)).getText().toString());
		return (ViewGroup) row.getChildAt(1);
	}

	@Test
	public void theShopHomeGridOpensAGoodAndItsOptions() {
		ShoppingActivity shop = openShop();
		ServerRule.waitUntil(() -> shop.findViewById(R.id.shop_gridView) != null);
		GridView goods = Screens.grid(shop, R.id.shop_gridView);
		assertEquals(3, goods.getAdapter().getCount());
		// Each tile joins a good's name and price in one text.
		assertEquals("G'FIVE Xhero1 Ugx300000", text(goods.getAdapter().getView(2, null, goods), R.id.gridview_tv1));
		goods.performItemClick(null, 0, 0);
		ViewGroup chips = options(Screens.next(shop, GoodsDetailActivity.class));
		// The first good offers four colors, the last being blue.
		assertEquals(4, chips.getChildCount());
		assertEquals("blue", ((TextView) chips.getChildAt(3)).getText().toString());
	}

	@Test
	public void aCategoryTabListsItsGoodsAndADetail() {
		ShoppingActivity shop = openShop();
		shop.findViewById(R.id.shop_button2).performClick();
		ServerRule.waitUntil(() -> shop.findViewById(R.id.sc_left_listview) != null);
		ListView categories = (ListView) shop.findViewById(R.id.sc_left_listview);
		// Eleven categories; the tapped one's label turns pricered to mark it chosen.
		assertEquals(11, categories.getAdapter().getCount());
		categories.performItemClick(null, 3, 0);
		assertEquals(shop.getResources().getColor(R.color.pricered), ((TextView) categories.getAdapter()
				.getView(3, null, categories).findViewById(R.id.sc_left_textview)).getCurrentTextColor());
		GridView kinds = (GridView) shop.findViewById(R.id.shop_content_gridview);
		kinds.performItemClick(null, 0, 0);
		ShopShowAvtivity list = Screens.next(shop, ShopShowAvtivity.class);
		GridView goods = Screens.grid(list, R.id.show_gridView);
		// The first kind in category 3 lists twenty goods; the detail of good 5 must offer the
		// same picker layout.
		assertEquals(20, goods.getAdapter().getCount());
		goods.performItemClick(null, 5, 0);
		options(Screens.next(list, GoodsDetailActivity.class));
	}
}
