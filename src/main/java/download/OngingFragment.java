/*
 * Shows downloads in progress and redraws the list once a second while any exist. If the
 * application's download list is not empty, initView binds a DownloadAdapter and schedules task on
 * a daemon Timer. Each tick posts message 1 to handler, so notifyDataSetChanged runs on the
 * handler's thread rather than on the timer thread. onStop cancels the task, and onDestroy cancels
 * the timer and unbinds the adapter.
 */
package download;

import adapter.DownloadAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import application.IbarApplication;

import bean.DownloadListBean;

import com.belvavex.newibar0.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OngingFragment extends Fragment {
	private View v;
	private ListView lst;
	private DownloadAdapter da;
	private ArrayList<DownloadListBean> downs;
	public task ta;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				da.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		};
	};
	private Timer timer = new Timer(true);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_down_ongoing, container, false);
		initView();
		return v;
	}

	private void initView() {
		lst = (ListView) v.findViewById(R.id.ongoing_listview);
		downs = IbarApplication.getInstance().getDownloadListBeans();
		// With an empty list, no adapter or timer task is created and da stays null, which
		// onDestroy checks.
		if (downs.size() >= 1) {
			da = new DownloadAdapter(getActivity());
			lst.setAdapter(da);
			da.notifyDataSetChanged();
			ta = new task();
			timer.schedule(ta, 0, 1000);
		}
	}

	class task extends TimerTask {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onStop() {
		if (ta != null) {
			// Cancelling the task stops the ticks. The Timer itself is cancelled only in
			// onDestroy.
			ta.cancel();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		if (da != null) {
			da.unbind();
		}
		super.onDestroy();
	}
}
