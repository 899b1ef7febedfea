/*
 * Runs the launch screen: it settles the user's country, picks a server base URL from the network
 * type, and fetches /catalogs and /home on a background thread. Results come back to the main
 * thread as handler message codes. Message 0 reads reward fields from the home JSON and compares
 * the server version with the installed one to offer an update; message 1 goes straight on. The
 * update path downloads an APK and installs it only when its signatures match the running app's.
 * Otherwise the flow ends in gomain, which fixes the download storage path and opens MainActivity.
 */
package com.belvavex.newibar;

import adapter.CountryListAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import application.IbarApplication;

import base.BaseActivity;

import com.belvavex.newibar0.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import data.LocationManagement;
import data.UserInfoManagement;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpClientTools;
import utils.IbarUtils;
import utils.JsonApi;
import utils.JsonTools;
import utils.SelectLocationretrunInterface;
import utils.StorageInfo;

public class StartActivity extends BaseActivity {
	private ImageView wifi;
	ViewGroup.LayoutParams bar_la;
	private ListView country_list;
	private String location;
	private Button btn_gomain;
	/**
	 * Stays true until the first country pick, so the button styling and the animation load happen
	 * only once.
	 */
	private boolean btn_ok = true;
	private Animation scaleAnimation = null;
	/**
	 * Holds the raw /home response. The background runnable writes it and the handler reads it
	 * only after message 0, so the message hands the value over.
	 */
	private String home;
	private String token;
	private int app_version;
	private int new_version;
	/**
	 * These stay false and 0 unless the /home JSON supplies them, and they are passed to
	 * MainActivity as extras.
	 */
	private boolean can_reward;
	private int reward_price;

	private int max;

	@Override
	protected void initView() {
		setContentView(R.layout.start);
		country_list = (ListView) findViewById(R.id.start_country_listView);
		btn_gomain = (Button) findViewById(R.id.start_go);
		// A stored non-empty user id means an earlier login, so that user is restored on the
		// application object.
		if (!UserInfoManagement.getUserInfo(this).getId().equals("")) {
			IbarApplication.getInstance().setFacebookUser(
					UserInfoManagement.getUserInfo(this));
		}

		// An empty stored location means the user must pick a country before any network call.
		// Otherwise the saved country is reused and loading starts at once.
		if (LocationManagement.getLocation(this).equals("")) {
			country_list.setAdapter(new CountryListAdapter(StartActivity.this,
					new SelectLocationretrunInterface() {
						@Override
						public void onselect(String result) {
							if (btn_ok) {
								btn_gomain.setVisibility(View.VISIBLE);
								btn_gomain
										.setBackgroundResource(R.drawable.start_gomain_shape2);
								btn_gomain.setTextColor(getResources()
										.getColor(R.color.white));
								scaleAnimation = AnimationUtils
										.loadAnimation(StartActivity.this,
												R.anim.scale_anim);
								btn_ok = false;
							}
							// Each pick overwrites the location and replays the animation, so only
							// the last pick before the tap is saved.
							location = result;
							btn_gomain.startAnimation(scaleAnimation);
						}
					}));
			btn_gomain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing the listener first stops a second tap from saving again and
					// starting a second preload thread.
					btn_gomain.setOnClickListener(null);
					btn_gomain.setText("Load..");
					// The country is kept both in storage and on the application, so a later
					// launch takes the else branch and skips the list.
					LocationManagement.setLocation(location, StartActivity.this);
					IbarApplication.getInstance().setLocation(location);
					select_network();
				}

			});
		} else {
			IbarApplication.getInstance().setLocation(
					LocationManagement.getLocation(this));
			select_network();
		}
	}

	private void select_network() {
		// Case 3 and the default case each set a base URL before the preload. Case 0 keeps
		// whatever base URL is already set.
		switch (IbarUtils.isLinkNetwork(StartActivity.this)) {
		case 3:
			IbarApplication.getInstance().setBASE_URL(
					"http://192.168.3.111");
			preload();
			break;
		case 0:
			preload();
			break;
		default:

			waiwang();
			break;

		}
	}

	/**
	 * Starts the preload of /catalogs and /home once initData has read the device's MAC address,
	 * which every request sends.
	 */
	private void preload() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The fetch runs on its own thread because it blocks on HTTP, and its results
				// return as handler messages.
				new Thread(initDataRunnable).start();
			}
		});
	}

	private void waiwang() {
		// 公网
		IbarApplication.getInstance().setBASE_URL("http://203.0.113.10");
		preload();
	}

	/**
	 * init data
	 */
	@Override
	protected void initData() {

		// 根据wifi获取mac地址
		WifiManager wifiMgr = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);

		// With no Wi-Fi service or no connection info, the MAC address is left unset.
		WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		if (null != info) {

			String mac = JsonApi.ReadInData("/key");
			if (mac == "") {
				IbarApplication.getInstance().setMacAddress(info.getMacAddress());
				JsonApi.WriteInData("/key", info.getMacAddress());
			} else {
				IbarApplication.getInstance().setMacAddress(mac);
			}
		}
	}

	/**
	 * Ok downloads the new APK; Cancel dismisses the dialog and carries on into the app at the
	 * current version.
	 */
	private void isupdateapp() {
		AlertDialog.Builder normalDia = new AlertDialog.Builder(
				StartActivity.this);
		normalDia.setTitle("Prompt:");
		normalDia.setMessage("There is a new version, updated?");
		normalDia.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateapp();

					}
				});
		normalDia.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						gomain();
					}
				});

		normalDia.create().show();
	}

	// 选择存储地址
	private String setneicun(Boolean isfrist) {
		String path = "";
		// Below API 14 only the primary external storage is used, wrapped as the single enabled
		// entry.
		if (Integer.parseInt(Build.VERSION.SDK) < 14) {
			path = Environment.getExternalStorageDirectory() + "/ibar/";
			StorageInfo storageInfo = new StorageInfo(path);
			storageInfo.Enable = true;
			ArrayList<StorageInfo> list = new ArrayList<StorageInfo>();
			list.add(storageInfo);
			IbarApplication.getInstance().Downloadpath = list;

		} else {
			List<StorageInfo> list = IbarUtils.listAvaliableStorage(this);
			// The application holds this same list object, so entries enabled or appended below
			// show up there too.
			IbarApplication.getInstance().Downloadpath = (ArrayList<StorageInfo>) list;
			// For example, one volume gives the primary external path with that volume enabled,
			// while zero volumes appends a new enabled entry for the primary path.
			if (list.size() < 2) {// 当有一个sd卡的情况
				path = Environment.getExternalStorageDirectory() + "/ibar/";
				if (list.size() == 1) {
					list.get(0).Enable = true;
				} else {
					StorageInfo s = new StorageInfo(path);
					s.Enable = true;
					list.add(s);
				}

			} else {

				// With two or more volumes on first load, the first is used unless it is
				// removable, in which case the second is used. For example, a non-removable volume
				// followed by an SD card picks the first.
				if (isfrist) {// 第一次加载的时候

					if (!list.get(0).isRemoveable) {
						path = list.get(0).path + "/ibar/";
						list.get(0).Enable = true;
					} else {
						path = list.get(1).path + "/ibar/";
						list.get(1).Enable = true;
					}
				} else {// 再次加载的时候

					// On later loads the saved path is kept, and the volume whose path plus
					// "/ibar/" matches it is enabled. If none matches, the second is enabled.
					path = JsonApi.getdowpath(this);
					JsonApi.enableSavedPath(list, path);

				}

			}
			System.out.println(path);
		}
		return path;
	}

	// 进入软件
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Message codes: 0 means /home returned text, 1 means it came back empty, 3 installs
			// an APK already at the save path, and 2 is ignored.
			if (msg.what == 2) {
				// message 2 needs no handling
			} else if (msg.what == 0) {

				// A parse failure leaves the reward fields as they were (false and 0 on first
				// use). If can_reward is read but reward_price is missing, the new can_reward is
				// still kept.
				try {
					JSONObject jsonObject = new JSONObject(home);

					can_reward = jsonObject.getBoolean("can_reward");
					reward_price = jsonObject.getInt("reward_price");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A server version above the app's asks for the update first.
				new_version = IbarApplication.getInstance().getVersion();
				app_version = IbarUtils.getVersionCode(StartActivity.this);
				// For example, server version 12 against installed 10 shows the update dialog,
				// while an equal or lower server version goes straight into the app.
				if (new_version > app_version) {
					isupdateapp();
				} else {
					gomain();
				}
			} else if (msg.what == 1) {

				gomain();
			} else if (msg.what == 3) {

				// The APK is looked up under the current save path and handed to the installer
				// only when its signatures match this app; otherwise the app opens normally.
				String file_path = IbarUtils.savePAth + "/iBar.apk";
				File ff = new File(file_path);

				if (hasSameSignature(ff)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(ff),
							"application/vnd.android.package-archive");
					startActivity(intent);
				} else {
					gomain();
				}

			}

			super.handleMessage(msg);
		}
	};

	private Runnable initDataRunnable = new Runnable() {
		@Override
		public void run() {

			String result = HttpClientTools
					.getData(IbarApplication.getInstance().getBASE_URL()
							+ "/catalogs");
			showLog("code:", result);
			// A response containing "code:" is treated as an error and the catalog is not parsed,
			// but /home is fetched either way.
			if (result.indexOf("code:") == -1) {

				JsonTools.getCatalog(result);

			}
			home = HttpClientTools.getData(IbarApplication.getInstance()
					.getBASE_URL() + "/home");
			// An empty /home response skips both the reward parsing and the version check.
			if (!home.equals("")) {
				JsonTools.getHome(home);
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		}
	};

	Runnable runnable2 = new Runnable() {
		@Override
		public void run() {
			try {
				// Sends message 2 after 100 ms, and the handler takes no action on it.
				Thread.sleep(100);
				handler.sendEmptyMessage(2);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}

		}

	};

	private void gomain() {
		// No saved download path means first load, so setneicun picks a volume. Otherwise it keeps
		// the saved path and re-enables its volume.
		if (JsonApi.getdowpath(this).equals("")) {
			JsonApi.setdowpath(this, setneicun(true));
		} else {
			JsonApi.setdowpath(this, setneicun(false));
		}
		// The path is read back from storage so that savePAth matches what was just saved.
		IbarUtils.savePAth = JsonApi.getdowpath(this);
		IbarApplication.getInstance().setSdcardlist(JsonApi.getsccardlist(this));

		Intent intent = new Intent(StartActivity.this, MainActivity.class);
		Integer in = new Integer(reward_price);
		if (in != null) {
			intent.putExtra("can_reward", can_reward);
			intent.putExtra("reward_price", reward_price);
		}
		// finish is called before the start so this screen leaves the back stack.
		finish();
		startActivity(intent);

	}

	private void updateapp() {

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Accept", "application/json");
		params.addHeader("Content-Type", "application/json");
		// The download request carries the device MAC and the chosen country, so initData and
		// country selection must already have run.
		params.addHeader("Device-Authentication", IbarApplication.getInstance()
				.getMacAddress());
		params.addHeader("Device-Country", IbarApplication.getInstance()
				.getLocation());

		String rootpath = Environment.getExternalStorageDirectory().toString();
		final String file_path = rootpath + "/ibar" + "/iBar.apk";
		// Any earlier APK at the target path is removed before the download.
		File fl = new File(file_path);
		if (fl != null) {
			fl.delete();
		}
		http.download(IbarApplication.getInstance().getBASE_URL()
				+ "/iBar.apk", file_path, params, true, true,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
						showToast("start update,please wait...");
						Log.d("", "start");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("", total + "/" + current);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {

						File ff = new File(file_path);
						// A download whose signatures differ from the running app's is deleted and
						// the app opens as usual, so only an APK signed with the same key reaches
						// the installer.
						if (!hasSameSignature(ff)) {
							ff.delete();
							gomain();
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(ff),
								"application/vnd.android.package-archive");
						startActivity(intent);

					}

					@Override
					public void onFailure(HttpException error, String msg) {

						Log.d("",
								IbarApplication.getInstance().getBASE_URL()
										+ "/iBar.apk");
						Log.d("", msg);
						// A failed download also falls through into the app.
						gomain();

					}
				});

	}

	private boolean hasSameSignature(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
				PackageManager.GET_SIGNATURES);
		// An unreadable archive, or one with no signatures, counts as a mismatch.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares signature by signature in order, so both arrays must have the
			// same count and the same order.
			return Arrays.equals(archive.signatures, own.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Ok has no action, and Cancel only dismisses the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder normalDia = new AlertDialog.Builder(
				StartActivity.this);
		normalDia.setTitle("Prompt:");
		normalDia.setMessage("Sure to delete?");
		normalDia.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		normalDia.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		normalDia.create().show();
	}
}
