/*
 * Listens for connectivity-change broadcasts and shows or hides a pay panel owned by MainActivity.
 * startWatch registers the inner receiver with the given context and stopWatch unregisters it, so
 * they must be called in pairs; Android throws IllegalArgumentException when unregistering a
 * receiver that is not registered. The application's isPay flag links the two branches of
 * onReceive: losing the link sets it, and the next connected broadcast clears it. So the base URL
 * is set and a reload is requested once per reconnection, not on every broadcast.
 */
package utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;

import application.IbarApplication;

import com.belvavex.newibar.MainActivity;

public class NetworkWatche {
	private Context mContext;
	private MainActivity activity;
	// 声明内部类
	private InnerRecevier mRecevier;
	// 过滤器
	private IntentFilter mFilter;
	// 识别码
	static final String TAG = "NetworkWatcher";
	private LinearLayout pay;
	public NetworkWatche(Context context,LinearLayout pay,MainActivity activity) {
		mContext = context;
		this.pay = pay;
		this.activity=activity;
		mRecevier = new InnerRecevier();
		mFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
	}

	public void startWatch() {
		if (mRecevier != null) {
			mContext.registerReceiver(mRecevier, mFilter);
		}
	}

	public void stopWatch() {
		if (mRecevier != null) {
			mContext.unregisterReceiver(mRecevier);
		}
	}

	// 内部类
	class InnerRecevier extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int network = IbarUtils.isLinkNetwork(context);
			// 如果连接到了互联网
			if(network!=0){
				if(IbarApplication.getInstance().isPay()){
					// 类型3使用局域网地址
					if(network==3){
						IbarApplication.getInstance().setBASE_URL("http://192.168.3.111");
					}else{
						IbarApplication.getInstance().setBASE_URL("http://203.0.113.10");
					}
					pay.setVisibility(View.VISIBLE);
					activity.downlad(true);
					IbarApplication.getInstance().setPay(false);
				}
				
			}else{
				pay.setVisibility(View.GONE);
				IbarApplication.getInstance().setPay(true);
			}
		}

	}

}
