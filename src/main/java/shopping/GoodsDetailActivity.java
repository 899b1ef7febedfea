/*
 * Shows a goods detail screen: a pager of three placeholder images with a "current/total" page
 * counter, and a side panel for picking options. initView builds the pager and its adapter;
 * initData then reads the page count and sizes the pager, so it relies on initView having run
 * first. Tapping the select bar opens a popup from the right edge and dims the window until the
 * popup is dismissed.
 */
package shopping;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.BaseActivity;

import com.belvavex.newibar0.R;

import customview.MyLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private LinearLayout goods_select;
	private TextView page;
	private TextView pages;
	private PagerAdapter mPagerAdapter = null;
	private ArrayList<View> pageview;

	@Override
	protected void initView() {
		setContentView(R.layout.goods_show_la);
		viewPager = (ViewPager) findViewById(R.id.goods_show_viewpager);
		page = (TextView) findViewById(R.id.goods_show_page);
		pages = (TextView) findViewById(R.id.goods_show_pages);
		goods_select = (LinearLayout) findViewById(R.id.goods_select);
		goods_select.setOnClickListener(this);
		// The three ImageViews are built once and reused; the adapter adds and removes these same
		// instances rather than creating a view for each page.
		pageview = new ArrayList<View>();
		for (int i = 0; i < 3; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.g9t);
			pageview.add(iv);
		}
		mPagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return pageview.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {

				return arg0 == arg1;
			}

			@Override
			public void destroyItem(View arg0, int arg1, Object arg2) {
				((ViewPager) arg0).removeView(pageview.get(arg1));
			}

			@Override
			public Object instantiateItem(View arg0, int arg1) {

				((ViewPager) arg0).addView(pageview.get(arg1));
				// Returning the view itself as the page key is what lets isViewFromObject compare
				// by identity.
				return pageview.get(arg1);

			}

		};
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The position is zero-based and is added as an int before the string conversion,
				// so page 0 shows "1".
				page.setText(arg0 + 1 + "");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		viewPager.setAdapter(mPagerAdapter);

	}

	@Override
	protected void initData() {
		// Forms the total half of the counter, giving "/3" because the list always holds three
		// views.
		pages.setText("/" + pageview.size());
		ViewGroup.LayoutParams para = viewPager.getLayoutParams();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 屏幕高度
		int height = wm.getDefaultDisplay().getHeight();
		// The pager takes 53% of the screen height; for example, 1920 pixels gives 1017.
		para.height = (int) (height * 0.53f);
		viewPager.setLayoutParams(para);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_select:
			showPopwindow();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Dims the activity while the popup is open; the popup's dismiss listener sets alpha
			// back to 1.
			lp.alpha = 0.3f;
			getWindow().setAttributes(lp);
			break;
		}

	}

	/**
	 * 弹出选择属性窗体
	 * */
	private void showPopwindow() {
		 LayoutInflater inflater = (LayoutInflater)
		 getSystemService(LAYOUT_INFLATER_SERVICE);
		 View view=inflater.inflate(R.layout.goods_select_la, null);
		 WindowManager
		 wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		 //屏幕宽度
		 int width=wm.getDefaultDisplay().getWidth();
		 //屏幕高度
		 int height=wm.getDefaultDisplay().getHeight();
		 Rect outRect = new Rect();
		 // outRect.top is the top of the visible frame, below the status bar; it both shortens the
		 // popup and shifts it downwards.
		 getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		 //这里我们设置popWindow的width和height
		 final PopupWindow window = new PopupWindow(view,(int)(width * 0.8
		 ), height-outRect.top);
		 window.setFocusable(true);
		 window.setAnimationStyle(R.style.mypopwindow_anim_style);
		 window.setOutsideTouchable(true);
		
		 // A background drawable is needed for outside touches to dismiss the popup on older
		 // Android versions.
		 window.setBackgroundDrawable(new BitmapDrawable());
		 window.showAtLocation((View) findViewById(R.id.goods_select),Gravity.RIGHT, 0,
		 outRect.top);
		
		 //显示体型型号的linearlayout
		 LinearLayout lin=(LinearLayout)view.findViewById(R.id.goods_select_type);
		 ViewGroup.LayoutParams lp=lin.getLayoutParams();
		 // The option area is 64% of the popup height: with a 1920 screen and a top of 72, 1848 *
		 // 0.64 = 1182.72, which is cast to 1182.
		 lp.height=(int)((height-outRect.top)*0.8*0.8);   
		 lin.setLayoutParams(lp);  		 					
		 // The option group is fixed here: a "color" heading with four choices, rendered by
		 // MyLinearLayout.
		 MarqueBean mb=new MarqueBean();
		 mb.setMarque("color");
		 List<TypeBean> marques=new ArrayList<TypeBean>();
		 TypeBean ty=new TypeBean();
		 ty.setType("red");
		 marques.add(ty);
		 TypeBean ty1=new TypeBean();
		 ty1.setType("black");
		 marques.add(ty1);
		 TypeBean ty2=new TypeBean();
		 ty2.setType("white");
		 marques.add(ty2);
		 TypeBean ty3=new TypeBean();
		 ty3.setType("blue");
		 marques.add(ty3);
		 mb.setMarques(marques);
		 lin.addView(new MyLinearLayout(this,mb));
		 // 窗体关闭时恢复背景透明度
		 window.setOnDismissListener(new PopupWindow.OnDismissListener() {
		
		 @Override
		 public void onDismiss() {
		
		 // Uses the outer activity's window, the same one dimmed in onClick.
		 WindowManager.LayoutParams lp=GoodsDetailActivity.this.getWindow().getAttributes();
		 lp.alpha=1;
		 GoodsDetailActivity.this.getWindow().setAttributes(lp);
		 }
		 });
	}

}
