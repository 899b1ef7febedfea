/*
 * Builds the three tab fragments once and switches between them by hiding and showing them,
 * keeping current in step with the highlighted icon and label. Network calls (the sign-in post and
 * the balance load) run on plain threads and report back through Handlers, which change views on
 * the main thread. The sign-in window appears only when the launching intent carries can_reward. A
 * successful sign-in calls downlad(true), so the new balance reaches the pay bar. The menu is a
 * Dialog that is built on first use and then reused, and this activity listens to both its own
 * buttons and the menu's.
 */
package com.belvavex.newibar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.IbarApplication;

import base.BaseActivity;

import com.belvavex.newibar0.R;

import data.GetVersionCode;
import data.LocationManagement;
import data.UserInfoManagement;
import download.SettingActivity;
import fragment.CatalogsFragment;
import fragment.MineFragment;
import fragment.NewHomeFragment;
import peoplenearby.Pn_write_dataActivity;
import utils.HttpClientTools;
import utils.HttpretrunInterface;
import utils.IbarUtils;
import utils.JsonTools;
import utils.NetworkWatche;
import utils.QLApi;
import utils.SignWindow;
import utils.TestInterface;

/**
 * The hub: Home, Catalogs and Mine tabs in main_centre, the menu, the pay bar that follows the
 * network, and the daily sign-in reward.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private Fragment[] tabs;
	/**
	 * Index of the visible tab. It is -1 until the first select, so nothing is hidden on that
	 * first call.
	 */
	private int current = -1;
	private ImageView[] icons;
	private TextView[] labels;
	/**
	 * ICON and ICON_ON are indexed by tab number, in the same order as tabs, icons and labels;
	 * adding a tab means extending all five arrays.
	 */
	private static final int[] ICON = { R.drawable.home, R.drawable.catalog, R.drawable.mine };
	private static final int[] ICON_ON = { R.drawable.home_blue, R.drawable.catalog_bule,
			R.drawable.mine_blue };
	private LinearLayout pay;
	private NetworkWatche networkWatche;
	private SignWindow signWindow;
	private Dialog menu;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_main);
		icons = new ImageView[] { (ImageView) findViewById(R.id.main_iv_home),
				(ImageView) findViewById(R.id.main_iv_catalog),
				(ImageView) findViewById(R.id.main_iv_mine) };
		labels = new TextView[] { (TextView) findViewById(R.id.main_tv_home),
				(TextView) findViewById(R.id.main_tv_catalog),
				(TextView) findViewById(R.id.main_tv_mine) };
		findViewById(R.id.main_button1).setOnClickListener(this);
		findViewById(R.id.main_button2).setOnClickListener(this);
		findViewById(R.id.main_button3).setOnClickListener(this);
		findViewById(R.id.main_menu).setOnClickListener(this);
		pay = (LinearLayout) findViewById(R.id.main_pay);
		// The watcher receives this activity and the pay bar, and it is started and stopped in
		// onStart and onStop.
		networkWatche = new NetworkWatche(this, pay, this);
	}

	@Override
	protected void initData() {
		// All three fragments are added once and hidden, so a tab switch only hides and shows them
		// and each one keeps its state.
		tabs = new Fragment[] { new NewHomeFragment(), new CatalogsFragment(), new MineFragment() };
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : tabs) {
			ft.add(R.id.main_centre, f).hide(f);
		}
		ft.commit();
		// select commits its own transaction after the add transaction above, so tab 0 is shown
		// once all three fragments are in place.
		select(0);
		if (getIntent().getBooleanExtra("can_reward", false)) {
			// reward_price defaults to 0 when the extra is absent. The confirm callback ignores
			// its arguments and just posts the sign-in.
			signWindow = new SignWindow(this, getIntent().getIntExtra("reward_price", 0), new TestInterface() {
				@Override
				public void confirm(int index, ImageView v, LinearLayout la) {
					sign();
				}
			});
			final View anchor = findViewById(R.id.main_centre);
			// Deferred with post so that the anchor view is attached and laid out before the
			// window is shown against it.
			anchor.post(new Runnable() {
				@Override
				public void run() {
					signWindow.showWindow(anchor);
				}
			});
		}
	}

	/** Shows tab i and marks its button. */
	private void select(int i) {
		// Re-selecting the visible tab does nothing, which avoids an empty transaction and
		// redundant icon updates.
		if (i == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Example: select(2) from tab 0 hides tabs[0], restores ICON[0] and a gray label, then
		// shows tabs[2] with ICON_ON[2] and menublue. This step is skipped when current is -1.
		if (current >= 0) {
			ft.hide(tabs[current]);
			icons[current].setImageResource(ICON[current]);
			labels[current].setTextColor(getResources().getColor(R.color.gray));
		}
		ft.show(tabs[i]).commit();
		icons[i].setImageResource(ICON_ON[i]);
		labels[i].setTextColor(getResources().getColor(R.color.menublue));
		// Updated last, so the block above always works on the tab being left.
		current = i;
	}

	/** Posts the sign-in; the window closes on success and offers the button again on failure. */
	private void sign() {
		// The pay call runs off the main thread. Its callbacks pass the outcome to signHandler, so
		// window and toast changes happen on the handler's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClientTools.pay(IbarApplication.getInstance().getBASE_URL() + QLApi.SIGN,
						new HttpretrunInterface() {
							@Override
							public void onsuccess(String result) {
								signHandler.sendEmptyMessage(1);
							}

							@Override
							public void onFailure(int code, String result) {
								// The failure text travels as msg.obj and is shown in the toast.
								signHandler.obtainMessage(0, result).sendToTarget();
							}
						});
			}
		}).start();
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there. what == 1 means success;
	 * any other value is treated as failure.
	 */
	private Handler signHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				signWindow.exit();
				showToast("Signed in, points added");
				// Reloads the balance so that the pay bar and the Mine tab show the reward.
				downlad(true);
			} else {
				signWindow.Reset();
				showToast("Sign in failed: " + msg.obj);
			}
		}
	};

	/**
	 * Called when a network comes back and after the sign-in: loads the balance into the pay bar
	 * and the Mine tab.
	 */
	public void downlad(final boolean show) {
		// Fetches the account on a worker thread. When show is false or the result is null,
		// nothing is stored and the views stay as they were.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpClientTools.getMovieCategoryString(IbarApplication
						.getInstance().getBASE_URL() + QLApi.ACCOUNT);
				if (result != null && show) {
					// The parsed UserBean is stored on the application before payHandler runs,
					// because payHandler reads it back from there.
					IbarApplication.getInstance().setUserBean(JsonTools.getUserBean(result));
					payHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Runs on the main thread and copies the stored amount into main_pric and mine_amount, with
	 * the application's currency beside it.
	 */
	private Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			((TextView) findViewById(R.id.main_pric)).setText(IbarApplication.getInstance()
					.getUserBean().getAmount());
			((TextView) findViewById(R.id.main_str)).setText(IbarApplication.getInstance()
					.getCurrency());
			((TextView) findViewById(R.id.mine_amount)).setText(IbarApplication.getInstance()
					.getUserBean().getAmount());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_button1:
			select(0);
			break;
		case R.id.main_button2:
			select(1);
			break;
		case R.id.main_button3:
			select(2);
			break;
		case R.id.main_menu:
			showMenu();
			break;
		// The cases from menu_back onward come from views inside the menu Dialog, which share this
		// listener.
		case R.id.menu_back:
			menu.dismiss();
			break;
		case R.id.menu_logout:
			// Clears both the stored user and the application's copy. The menu stays open with its
			// name field emptied.
			UserInfoManagement.Delete(this);
			IbarApplication.getInstance().setFacebookUser(null);
			((TextView) menu.findViewById(R.id.menu_username)).setText("");
			showToast("Logged out");
			break;
		case R.id.menu_select_location:
			menu.dismiss();
			// Drops the saved location, calls exit(0) on the application, and starts StartActivity
			// so that a location can be chosen again.
			LocationManagement.DeleteLocation(this);
			IbarApplication.getInstance().exit(0);
			startActivity(new Intent(this, StartActivity.class));
			break;
		case R.id.menu_setpath:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.menu_version:
			checkVersion();
			break;
		case R.id.menu_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.mine_People_nearby:
			startActivity(new Intent(this, Pn_write_dataActivity.class));
			break;
		case R.id.menu_movies:
			startActivity(new Intent(this, Movies.class));
			break;
		case R.id.menu_merchants:
			startActivity(new Intent(this, MerchantlistActivity.class));
			break;
		case R.id.menu_exit:
			IbarApplication.getInstance().exit();
			break;
		}
	}

	private void showMenu() {
		// Built once and reused. The listeners are wired only on creation, while the name and
		// location are refreshed on every show.
		if (menu == null) {
			menu = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
			menu.setContentView(R.layout.activity_menu);
			int[] items = { R.id.menu_back, R.id.menu_logout, R.id.menu_select_location,
					R.id.menu_setpath, R.id.menu_version, R.id.menu_feedback,
					R.id.mine_People_nearby, R.id.menu_movies, R.id.menu_merchants,
					R.id.menu_exit };
			for (int id : items) {
				menu.findViewById(id).setOnClickListener(this);
			}
		}
		((TextView) menu.findViewById(R.id.menu_username)).setText(UserInfoManagement
				.getUserInfo(this).getName());
		((TextView) menu.findViewById(R.id.menu_location)).setText(IbarApplication.getInstance()
				.getLocation());
		menu.show();
	}

	/** Opens the update screen when the server has a newer version than this app's. */
	private void checkVersion() {
		new GetVersionCode() {
			@Override
			public void success(final int service_version) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Posted to the UI thread before comparing and starting the activity.
						// Equal versions count as up to date.
						if (service_version > IbarUtils.getVersionCode(MainActivity.this)) {
							startActivity(new Intent(MainActivity.this, ActivityUpdateApp.class));
						} else {
							showToast("It is the latest version");
						}
					}
				});
			}

			@Override
			public void failure() {
				// showToast posts to the UI thread itself, so no runOnUiThread is needed here.
				showToast("Network anomalies, please try again");
			}
		}.getdata();
	}

	@Override
	protected void onStart() {
		super.onStart();
		networkWatche.startWatch();
	}

	@Override
	protected void onStop() {
		networkWatche.stopWatch();
		super.onStop();
	}
}
