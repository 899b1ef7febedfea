/*
 * Shows a centred sign-in popup with a close icon and a sign button, and forwards each sign tap to
 * a TestInterface callback. showWindow must run first, because it builds the popup and looks up
 * the button and progress bar used by onClick, showssbar, dimissbar and Reset. A sign tap greys
 * out and disables the button and shows the spinner, and Reset restores both.
 */
package utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvavex.newibar0.R;

public class SignWindow implements OnClickListener {

	PopupWindow popupWindow = null;

	View popwindwnview;

	Context context;

	ImageView exit;

	TextView content;

	TextView button;

	int money = 0;

	TestInterface sign;

	ProgressBar bar;

	/**
	 * Set in the constructor and written into the content view when the popup is first built.
	 */
	String str = "";

	int higth;

	int width;

	public SignWindow(Context context, int m, TestInterface si) {
		this.context = context;
		popwindwnview = (LinearLayout) LinearLayout.inflate(context, R.layout.signwindow, null);
		money = m;
		sign = si;
		str = "Log in every day to get points.";
	}

	/**
	 * Builds and wires the popup only on the first call; later calls just reapply the flags and
	 * show the same instance.
	 */
	public void showWindow(View v) {
		if (popupWindow == null) {

			popupWindow = new PopupWindow(popwindwnview,
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			exit = (ImageView) popwindwnview.findViewById(R.id.sign_exit);
			exit.setOnClickListener(this);

			content = (TextView) popwindwnview.findViewById(R.id.signcontent);
			content.setText(str);

			button = (TextView) popwindwnview.findViewById(R.id.signbutton);
			button.setOnClickListener(this);

			bar = (ProgressBar) popwindwnview
					.findViewById(R.id.siginprogressBar);

		}
		// 第一个参数true表示PopupWindow中如果有元素获取了焦点，则其它地方不能触发点击事件
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为全透明
		ColorDrawable cd = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(cd);
		// 显示窗口
		popupWindow.showAsDropDown(v);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.sign_exit:
			popupWindow.dismiss();

			break;
		case R.id.signbutton:
			// Skips showssbar when the spinner is already up, but confirm still runs with -1 and
			// nulls, which carry no index or views.
			if (bar.getVisibility() == View.GONE) {
				showssbar();
			}
			sign.confirm(-1, null, null);
			break;

		default:
			break;
		}
	}

	public void dimissbar() {
		bar.setVisibility(View.GONE);
	}

	public void showssbar() {
		button.setBackgroundColor(context.getResources().getColor(R.color.gray));
		button.setClickable(false);
		bar.setVisibility(View.VISIBLE);
	}

	public void Reset() {
		// Opaque red written as ARGB; dimissbar then hides the spinner.
		button.setBackgroundColor(0xFFFF0000);
		button.setClickable(true);
		dimissbar();
	}

	public void exit() {
		popupWindow.dismiss();
	}
}
