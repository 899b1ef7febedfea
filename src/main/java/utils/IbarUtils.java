package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belvavex.newibar0.R;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class IbarUtils {
	/** The download folder, ending in "/ibar/"; StartActivity and SettingActivity set it. */
	public static String savePAth = "";

	/**
	 * 0: no network; 3: Wi-Fi whose SSID is QLApi.WIFISSID (the venue's, where the server is);
	 * 1: another Wi-Fi; 2: another network.
	 */
	public static int isLinkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() != ConnectivityManager.TYPE_WIFI) {
			return 2;
		}
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
		String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
		if (ssid != null && ssid.replace("\"", "").equals(QLApi.WIFISSID)) {
			return 3;
		}
		return 1;
	}

	/** The mounted storage volumes, each path without "/ibar/". */
	public static ArrayList<StorageInfo> listAvaliableStorage(Context context) {
		ArrayList<StorageInfo> list = new ArrayList<StorageInfo>();
		StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		if (sm == null) {
			return list;
		}
		for (StorageVolume volume : sm.getStorageVolumes()) {
			File dir = volume.getDirectory();
			if (dir != null && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
				StorageInfo info = new StorageInfo(dir.getPath());
				info.isRemoveable = volume.isRemovable();
				list.add(info);
			}
		}
		return list;
	}

	public static void fragmentrRplace(FragmentActivity activity, Fragment fragment, int id) {
		activity.getSupportFragmentManager().beginTransaction().replace(id, fragment).commit();
	}

	/** Tells that the server could not be reached. */
	public static void showExcepion(Activity activity) {
		Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(R.layout.networkexception);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/** Escapes a path or a query value for a URL; "/" stays. */
	public static String urlEscape(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("%2F", "/");
		} catch (Exception e) {
			return s;
		}
	}

	/** A name safe for a file; a trailing ".ibar" stays. */
	public static String stringFilter(String name) {
		String suffix = name.endsWith(QLApi.ibarfile) ? QLApi.ibarfile : "";
		String base = name.substring(0, name.length() - suffix.length());
		return base.replaceAll("[\\\\/:*?\"<>|]+", "_") + suffix;
	}

	/** The server's created_at (ISO 8601, UTC) as local "yyyy-MM-dd HH:mm". */
	public static String shijianzhuanhua(String time) {
		try {
			SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
			in.setTimeZone(TimeZone.getTimeZone("UTC"));
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(in.parse(time));
		} catch (Exception e) {
			return time;
		}
	}

	/**
	 * {free GB, total GB, free MB} of the download storage (the volume that holds savePAth, once
	 * set), GB to two decimals.
	 */
	public static double[] Viewmemory(Context context) {
		File dir = savePAth.length() == 0 ? Environment.getExternalStorageDirectory()
				: new File(savePAth).getParentFile();
		StatFs stat = new StatFs(dir.getPath());
		double free = stat.getAvailableBytes();
		double total = stat.getTotalBytes();
		double gb = 1024.0 * 1024 * 1024;
		return new double[] { Math.round(free / gb * 100) / 100.0,
				Math.round(total / gb * 100) / 100.0, free / (1024 * 1024) };
	}

	public static boolean isSdcrad() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** A size such as "12.5MB" in MB; 999999999 when it cannot be read. */
	public static double sizeanalysis(String size) {
		try {
			String s = size.trim().toUpperCase(Locale.US);
			String number = s.replaceAll("[^0-9.]", "");
			double n = Double.parseDouble(number);
			if (s.endsWith("GB") || s.endsWith("G")) {
				return n * 1024;
			} else if (s.endsWith("KB") || s.endsWith("K")) {
				return n / 1024;
			} else if (s.endsWith("MB") || s.endsWith("M")) {
				return n;
			}
			return n / (1024 * 1024);
		} catch (Exception e) {
			return 999999999;
		}
	}

	/** The extension of a path with its dot, such as ".mp4"; "" when it has none. */
	public static String getPicSuffix(String path) {
		int dot = path.lastIndexOf('.');
		if (dot < 0 || dot < path.lastIndexOf('/')) {
			return "";
		}
		return path.substring(dot);
	}

	/** The screen title of a module. */
	public static String gettitile(String module) {
		if (QLApi.MOVIE.equals(module)) {
			return "Movie";
		} else if (QLApi.MUSIC.equals(module)) {
			return "Music";
		} else if (QLApi.MV.equals(module)) {
			return "Music Videos";
		} else if (QLApi.VC.equals(module)) {
			return "Video Clips";
		}
		return "Games";
	}

	/** This app's versionCode; 0 when it cannot be read. */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** Takes the focus and the soft keyboard off an input field. */
	public static void editLosefocus(EditText edit, Context context) {
		edit.clearFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}
}
