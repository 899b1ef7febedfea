/*
 * Shows the user's bills from the server's /bills endpoint, 20 per page. The first page loads in
 * initData, and each pull from the bottom of the list loads the next one. MyTask fetches and
 * parses a page on a background thread. Its onPostExecute then appends the parsed bills to
 * bArrayList and each bill's raw JSON to strs. Tapping a bill whose state is "unpay" opens
 * PayActivity with that bill's JSON.
 */
package com.belvavex.newibar;

import adapter.WalletAdapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import application.IbarApplication;

import base.BaseActivity;

import bean.BillBean;

import com.belvavex.newibar0.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpClientTools;
import utils.JsonTools;

public class BalaceActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * The most recently parsed page. It is written in doInBackground and read in onPostExecute.
	 */
	ArrayList<BillBean> bills;
	PullToRefreshListView lst;
	TextView title;
	WalletAdapter walletAdapter;
	LinearLayout layout = null;
	
	/**
	 * Every bill loaded so far. onItemClick reads this list and strs at the same index, so the two
	 * must grow in step.
	 */
	ArrayList<BillBean> bArrayList = new  ArrayList<BillBean>();
	
	ArrayList<String> strs = new  ArrayList<String>();
	
	/**
	 * The next page to request. It starts at 1 and advances only when the accumulated list is
	 * non-empty after a load.
	 */
	int page = 1;
	
	@Override
	protected void initView() {
		setContentView(R.layout.fragment_wallet_balance2);
		layout = (LinearLayout) findViewById(R.id.wallet_LinearLayout);
		lst = (PullToRefreshListView) findViewById(R.id.wallet_listview);
		lst.setOnItemClickListener(this);
		title = (TextView) findViewById(R.id.wall_titile);
		title.setText(getIntent().getStringExtra("titile"));
		// Only a pull from the end triggers loading, so the pull-down callback stays empty.
		lst.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lst.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
		new MyTask().execute();
	}
	
	private class MyTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// For example, page 2 requests BASE_URL/bills?page=2&per_page=20. A null result skips
			// parsing, and onPostExecute then ignores the result.
			String result = HttpClientTools.getMovieCategoryString(IbarApplication.getInstance().getBASE_URL()+"/bills"+"?page="+page+"&per_page=20");
			if(result != null){
				bills = JsonTools.getBills(result);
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
				// The lists grow only here, on the UI thread. Keep each bill's raw JSON for handing
				// to PayActivity.
				try {
					JSONArray jsons = new JSONObject(result).getJSONArray("bills");
					for(int i = 0; i < jsons.length() ;i++){
						String jsonObj = jsons.getJSONObject(i).toString();
						strs.add(jsonObj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				for(int i = 0;i < bills.size();i++){
					bArrayList.add(bills.get(i));
				}
				// If nothing has loaded at all, the empty-state layout is shown and page stays
				// unchanged, so the next pull asks for the same page.
				if(bArrayList.size() == 0){
					layout.setVisibility(View.VISIBLE);
				}else{
					// A new adapter is built on each load over the same growing list, so rows from
					// earlier pages stay visible.
					walletAdapter = new WalletAdapter(BalaceActivity.this, bArrayList);
					lst.setAdapter(walletAdapter);
					walletAdapter.notifyDataSetChanged();
					page++;
				}
			}
			super.onPostExecute(result);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// List positions are one ahead of the list indexes, so position 1 maps to index 0 in both
		// bArrayList and strs.
		if(bArrayList.get(arg2-1).getState().equals("unpay")){
			Intent intent = new Intent(BalaceActivity.this,PayActivity.class);
			intent.putExtra("unpay", strs.get(arg2-1));
			startActivity(intent);
		}
	}
}
