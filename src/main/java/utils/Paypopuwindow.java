/*
 * Shows a payment popup in one of two layouts and reports confirmation through a TestInterface
 * callback. The Activity constructor supplies the activity and money that showzhifu reads, and the
 * Context constructor supplies the bean that showWindow reads. Either show method builds the
 * PopupWindow on its first call and reuses it afterwards. setResourceIndex should run before the
 * confirm tap, because onClick forwards the values it stored.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import application.IbarApplication;

import bean.ZhifuBean;

import com.belvavex.newibar0.R;

public class Paypopuwindow implements OnClickListener {

	/**
	 * Confirm view from the bean layout, bound in showWindow and the only view routed to this
	 * class's onClick.
	 */
	TextView windowdetermine = null;

	/**
	 * Stays 0, with iv and la null, until setResourceIndex is called, and all three go to
	 * listener.confirm unchanged.
	 */
	private int index = 0;

	private ImageView iv;

	private LinearLayout la;
	TestInterface listener;

	Activity activity;

	View popupView;
	Context context;

	public Paypopuwindow(Activity a, float money, TestInterface listener1) {
		this.money = money;
		this.listener = listener1;
		this.activity = a;
		popupView = (LinearLayout) LinearLayout.inflate(a,
				R.layout.mobile_payment, null);
	}

	public Paypopuwindow(Context context, ZhifuBean bean,
			TestInterface listener1) {
		try {
			// A missing or non-numeric price leaves price at 0.0.
			price = Double.parseDouble(bean.getPrice());
		} catch (Exception e) {
		}
		this.zhifuBean = bean;
		this.listener = listener1;
		this.context = context;
		popupView = (LinearLayout) LinearLayout.inflate(context,
				R.layout.payment_, null);
	}

	/**
	 * Call before the confirm tap, because onClick forwards these exact values.
	 */
	public void setResourceIndex(int index, ImageView v, LinearLayout la) {
		this.index = index;
		iv = v;
		this.la = la;
	}

	public int getResourceIndex() {
		return index;
	}

	PopupWindow popupWindow = null;

	/**
	 * On the first call, creates a full-width popup and fills name, price and balance from the
	 * bean. String concatenation shows a null field as the text null.
	 */
	public void showWindow(View v) {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popupView,
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			windowdetermine = (TextView) popupView
					.findViewById(R.id.windowdetermine);

			windowdetermine.setOnClickListener(this);

			TextView name = (TextView) popupView
					.findViewById(R.id.pay_name);
			name.setText("" + zhifuBean.getName());
			TextView priceText = (TextView) popupView
					.findViewById(R.id.pay_pric);
			priceText.setText("" + zhifuBean.getPrice());
			TextView balanceText = (TextView) popupView.findViewById(R.id.pay_yue);
			balanceText.setText("" + zhifuBean.getBalance());

		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为全透明
		ColorDrawable cd = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(cd);
		// 显示窗口
		popupWindow.showAsDropDown(v);
	}

	/**
	 * On the first call, creates a popup whose width is the screen width less 80 pixels, so 720
	 * gives 640. It shows the popup centred over v, writes money with the app currency, and wires
	 * the close and submit views.
	 */
	public void showzhifu(View v) {
		if (popupWindow == null) {
			WindowManager wm = activity.getWindowManager();
			int width1 = wm.getDefaultDisplay().getWidth();
			// 传入view的宽高 传入 margin

			popupWindow = new PopupWindow(popupView, width1 - 80,
					LayoutParams.WRAP_CONTENT, true);
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			TextView tv_money = (TextView) popupView.findViewById(R.id.mony);
			tv_money.setText(money + " "
					+ IbarApplication.getInstance().getCurrency());
			EditText text = (EditText) popupView.findViewById(R.id.moblie);
			ImageView tuichu = (ImageView) popupView
					.findViewById(R.id.tuichu);
			tuichu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			final ProgressBar progressBar = (ProgressBar) popupView
					.findViewById(R.id.zhuan);
			TextView submit = (TextView) popupView
					.findViewById(R.id.tijiao);
			submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					submitOnce(progressBar);
				}
			});
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为全透明
		ColorDrawable cd = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(cd);
		// 显示窗口
		popupWindow.showAsDropDown(v);
	}

	/**
	 * popupWindow is created only by a show method, so one of those must be called first.
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		listener.confirm(index, iv, la);
	}

	private void submitOnce(ProgressBar progressBar) {
		// locked latches on the first tap and nothing in this class clears it, so later taps do
		// nothing.
		if (!locked) {
			locked = !locked;
			zhuanshow(progressBar);
		}
	}

	boolean locked = false;
	float money;
	ZhifuBean zhifuBean;
	/**
	 * Parsed from the bean's price in the Context constructor, and left at 0.0 with the Activity
	 * constructor.
	 */
	public double price = 0.0;

	/**
	 * Only makes the spinner visible; nothing in this class hides it again.
	 */
	public void zhuanshow(ProgressBar progressBar) {
		progressBar.setVisibility(View.VISIBLE);
	}

}
