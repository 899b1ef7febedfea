/*
 * Shows the user's order history from the server's /order_items endpoint, 20 items per page. The
 * next page loads each time the list is pulled from the bottom. MyTask fetches and parses a page
 * in the background, and onPostExecute appends it to bArrayList, which the adapter shows. The
 * first load starts in initView, so initData has nothing to do.
 */
package com.belvavex.newibar;

import adapter.HistoryAdapter;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.IbarApplication;

import base.BaseActivity;

import bean.HistoryBean;

import com.belvavex.newibar0.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import utils.HttpClientTools;
import utils.JsonTools;

public class HistoryActivity extends BaseActivity{
	
	/**
	 * The most recently parsed page. It is written in doInBackground and read in onPostExecute.
	 */
	ArrayList<HistoryBean> bills;
	PullToRefreshListView lst;
	TextView title;
	HistoryAdapter historyAdapter;
	LinearLayout layout = null;
	
	ArrayList<HistoryBean> bArrayList = new  ArrayList<HistoryBean>();
	/**
	 * The next page to request. It advances only when the accumulated list is non-empty after a
	 * load.
	 */
	int page = 1;
	
	@Override
	protected void initView() {
		setContentView(R.layout.fragment_wallet_balance);
		
		layout = (LinearLayout) findViewById(R.id.wallet_LinearLayout);
		lst = (PullToRefreshListView) findViewById(R.id.wallet_listview);
		title = (TextView) findViewById(R.id.wall_titile);
		title.setText(getIntent().getStringExtra("titile"));
		// The first page is requested here, before the refresh listener is attached. Only later
		// pages depend on pulling.
		new MyTask().execute();
		
		lst.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lst.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				new MyTask().execute();
			}
		});
		back();
	}

	@Override
	protected void initData() {
		
	}

	private class MyTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// For example, page 3 requests BASE_URL/order_items?page=3&per_page=20. A null result
			// returns without parsing.
			String result = HttpClientTools.getMovieCategoryString(IbarApplication.getInstance().getBASE_URL()+"/order_items"+"?page="+page+"&per_page=20");
			if(result != null){
				bills = JsonTools.getHistory(result);
				return result;
			}else{
				return result;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// The pull ends whatever the answer, so the list can be pulled again.
			lst.onRefreshComplete();
			if(result != null){
				// The list the adapter shows grows only here, on the UI thread.
				for(int i = 0;i < bills.size();i++){
					bArrayList.add(bills.get(i));
				}
				// With nothing loaded, the empty-state layout appears and page stays the same, so
				// the next pull retries that page.
				if(bArrayList.size() == 0){
					layout.setVisibility(View.VISIBLE);
				}else{
					// Each load builds a new adapter over the same growing list, so the earlier
					// pages stay in view.
					historyAdapter = new HistoryAdapter(HistoryActivity.this, bArrayList);
					lst.setAdapter(historyAdapter);
					historyAdapter.notifyDataSetChanged();
					page++;
				}
			}
			super.onPostExecute(result);
		}
		
	}
}
