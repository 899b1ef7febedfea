/*
 * Download screen with an ongoing tab and a completed tab, each swapping a fragment into
 * down_content, plus a storage readout and a link to the download-path settings. initView binds
 * the views and starts the storage refresh, and initData shows the ongoing fragment first. The
 * handler keeps the storage text current until onDestroy drops its pending messages.
 */
package download;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.belvavex.newibar0.R;

import utils.IbarUtils;

public class DownloadActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView text1, memoryText;
	private LinearLayout ongoingTab, completeTab;
	private TextView ongoingText, completeText, setting;
	/**
	 * The result code that SettingActivity returns when its back button is tapped.
	 */
	public static final int set = 1;
	Thread t = new Thread() {
		public void run() {
			super.run();
		}
	};
	/**
	 * Message 1 refreshes the storage text. Each refresh schedules the next, so this repeats every
	 * 10 seconds until the screen is destroyed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showMemory();
				break;
			}
		};
	};

	@Override
	protected void initView() {
		setContentView(R.layout.fragment_download);
		text1 = (TextView) findViewById(R.id.fragment_download_text1);
		memoryText = (TextView) findViewById(R.id.fragment_download_text2);
		setting = (TextView) findViewById(R.id.setting);
		ongoingText = (TextView) findViewById(R.id.download_text_1);
		completeText = (TextView) findViewById(R.id.download_text_2);
		ongoingTab = (LinearLayout) findViewById(R.id.download_layout1);
		completeTab = (LinearLayout) findViewById(R.id.download_layout2);
		setting.setOnClickListener(this);
		ongoingText.setOnClickListener(this);
		completeText.setOnClickListener(this);
		ongoingTab.setOnClickListener(this);
		completeTab.setOnClickListener(this);
		showMemory();
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	private void showMemory() {
		Message m = new Message();
		// The label reads index 0 as available space and index 1 as total space, both in GB.
		double[] d = IbarUtils.Viewmemory(this);
		memoryText.setText("Available Space:" + d[0] + " GBTotal Space:" + d[1]
				+ " GB");
		m.what = 1;
		handler.sendMessageDelayed(m, 10000);
	}

	@Override
	protected void initData() {

		initDownfragment();
		back();
	}

	@Override
	public void onClick(View v) {
		// Both tabs are reset first so that only the tapped tab ends up red. A tab's label and its
		// container behave the same, so tapping either one selects that tab.
		ongoingTab.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
		completeTab.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
		switch (v.getId()) {
		case R.id.setting:
			Intent it = new Intent(DownloadActivity.this, SettingActivity.class);
			// Request code 1. onActivityResult only passes the result to the superclass, so
			// nothing here acts on it.
			startActivityForResult(it, 1);
			break;
		case R.id.download_text_1:
			ongoingTab.setBackgroundColor(Color.RED);
			initDownfragment();
			break;
		case R.id.download_text_2:
			completeTab.setBackgroundColor(Color.RED);
			// A fresh fragment is created on each tap, so the completed list reloads from JsonApi.
			IbarUtils.fragmentrRplace(this, new CompleteFragment(),
					R.id.down_content);
			break;
		case R.id.download_layout1:
			ongoingTab.setBackgroundColor(Color.RED);
			initDownfragment();
			break;
		case R.id.download_layout2:
			completeTab.setBackgroundColor(Color.RED);
			IbarUtils.fragmentrRplace(this, new CompleteFragment(),
					R.id.down_content);
			break;
		}
	}

	private void initDownfragment() {
		IbarUtils.fragmentrRplace(this, new OngingFragment(), R.id.down_content);
	}

	@Override
	protected void onDestroy() {
		// Removes every pending message 1, which ends the self-rescheduling refresh so nothing
		// updates the views after destruction.
		handler.removeMessages(1);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
