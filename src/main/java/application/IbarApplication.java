/*
 * Holds app-wide state for one process. The Application subclass records itself in a static field
 * on creation, so other code reaches the same object through getInstance and reads or writes user,
 * payment, network, version and catalog values through plain accessors. Activities register
 * through addActivity. That list supplies the Context for loading download records and lets exit
 * finish every registered screen. Several getters fill in a default on first read when their field
 * is null, so callers get an object or placeholder instead of null.
 */
package application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import bean.CatalogBean;
import bean.DownloadListBean;
import bean.FacebookUserInfoBean;
import bean.FileBean;
import bean.UserBean;

import java.util.ArrayList;

import org.json.JSONException;

import utils.CrashHandler;
import utils.JsonApi;
import utils.StorageInfo;

public class IbarApplication extends Application {
	/**
	 * Set only in onCreate; getInstance returns null before the system has created the
	 * application.
	 */
	private static IbarApplication instance;
	public static Activity myactivity;
	/**
	 * Filled by addActivity in registration order; index 0 is the Context used to load download
	 * records.
	 */
	private ArrayList<Activity> activities = new ArrayList<Activity>();

	/**
	 * Starts empty rather than null, so getCurrency can call equals safely until setCurrency(null)
	 * is called.
	 */
	private String currency = "";// 货币类型
	private String phone;// 手机号
	private UserBean userBean;
	private String macAddress;// MAC地址
	private FacebookUserInfoBean facebookUser;// 保存facebook参数
	private boolean pay = true;// 支付状态

	private String location;
	private String base_url;

	private String json;
	private String function;
	private String module;

	private boolean net_state = true;// 网络状态

	private ArrayList<ArrayList<CatalogBean>> catalogbeans;

	private String UiName;
	private Object bean; // 全局参数

	private int price;

	private int version;// 当前版本号

	private String versionname;// 当前版本名称

	public ArrayList<StorageInfo> Downloadpath;

	private ArrayList<FileBean> sdcardlist;

	private ArrayList<DownloadListBean> downloadListBeans;

	/**
	 * @return the downloadListBeans
	 */
	public ArrayList<DownloadListBean> getDownloadListBeans() {
		// The parse runs on every call, but its result is kept only when nothing is cached yet,
		// and an empty list stands in when it returns null. With no registered activity, get(0)
		// throws IndexOutOfBoundsException. A JSONException on the first call leaves the field
		// null, so null is returned.
		try {
			ArrayList<DownloadListBean> ab = JsonApi
					.getDownloadListBeans(activities.get(0));
			if (downloadListBeans == null) {
				if (ab == null) {
					this.downloadListBeans = new ArrayList<DownloadListBean>();
				} else {
					this.downloadListBeans = ab;
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return downloadListBeans;
	}

	/**
	 * @param downloadListBeans
	 *            the downloadListBeans to set
	 */
	public void setDownloadListBeans(
			ArrayList<DownloadListBean> downloadListBeans) {
		this.downloadListBeans = downloadListBeans;
	}

	public ArrayList<Activity> getActivities() {
		return activities;
	}

	public void setActivities(ArrayList<Activity> activities) {
		this.activities = activities;
	}

	public FacebookUserInfoBean getFacebookUser() {
		// Created lazily with an empty id, so callers can read the id without a null check; the
		// same object is returned afterwards.
		if (facebookUser == null) {
			facebookUser = new FacebookUserInfoBean();
			facebookUser.setId("");
		}
		return facebookUser;
	}

	public void setFacebookUser(FacebookUserInfoBean facebookUser) {
		this.facebookUser = facebookUser;
	}

	public String getLocation() {
		// 默认
		if (location == null) {
			location = "Default";
		}
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	// 支付状态
	public boolean isPay() {
		return pay;
	}

	public void setPay(boolean pay) {
		this.pay = pay;
	}

	/**
	 * @return the net_state
	 */
	public boolean isNet_state() {
		return net_state;
	}

	/**
	 * @param net_state
	 *            the net_state to set
	 */
	public void setNet_state(boolean net_state) {
		this.net_state = net_state;
	}

	private boolean network_state = true;

	/**
	 * @return the network_state
	 */
	public boolean isNetwork_state() {
		return network_state;
	}

	/**
	 * @param network_state
	 *            the network_state to set
	 */
	public void setNetwork_state(boolean network_state) {
		this.network_state = network_state;
	}

	/**
	 * The system property ibar.base_url, when set, points the app at that server (the tests' and
	 * a local run's setting). Otherwise the fallback applies whenever the field is null, so
	 * setBASE_URL(null) restores it on the next read. The Context overload ignores its argument.
	 */
	public String getBASE_URL() {
		if (System.getProperty("ibar.base_url") != null)
			return System.getProperty("ibar.base_url");
		if (base_url == null)
			base_url = "http://192.168.3.111";
		return base_url;
	}

	public String getBASE_URL(Context context) {
		if (System.getProperty("ibar.base_url") != null) {
			return System.getProperty("ibar.base_url");
		}
		if (base_url == null) {
			base_url = "http://192.168.3.111";
		}
		return base_url;
	}

	public void setBASE_URL(String bASE_URL) {
		base_url = bASE_URL;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public ArrayList<ArrayList<CatalogBean>> getCatalogbeans() {
		// An empty list is created and kept on first read, so entries a caller adds are seen on
		// the next call.
		if (catalogbeans == null) {
			catalogbeans = new ArrayList<ArrayList<CatalogBean>>();
		}
		return catalogbeans;
	}

	public void setCatalogbeans(ArrayList<ArrayList<CatalogBean>> catalogbeans) {
		this.catalogbeans = catalogbeans;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public Object getBean() {
		return bean;
	}

	public void setBean(Object bean) {
		this.bean = bean;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getCurrency() {
		// The literal string "null" is turned into the empty string and stored, e.g.
		// setCurrency("null") then getCurrency() returns "".
		if (currency.equals("null")) {
			currency = "";
		}
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getUiName() {
		return UiName;
	}

	public void setUiName(String uiName) {
		UiName = uiName;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public static IbarApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity a) {
		activities.add(a);
	}

	public void exit() {
		// Each registered activity is finished before System.exit(0) ends the process.
		for (Activity a : activities) {
			a.finish();
		}
		System.exit(0);
	}

	/**
	 * Finishes the same activities but leaves the process running; the argument is not read.
	 */
	public void exit(int restart) {
		for (Activity a : activities) {
			a.finish();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is assigned before the crash handler is set up, so getInstance already returns
		// this object while CrashHandler.init runs.
		instance = this;
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
	}

	public ArrayList<FileBean> getSdcardlist() {
		return sdcardlist;
	}

	public void setSdcardlist(ArrayList<FileBean> sdcardlist) {
		this.sdcardlist = sdcardlist;
	}

}
