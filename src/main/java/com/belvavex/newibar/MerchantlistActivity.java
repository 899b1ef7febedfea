/*
 * Shows a paged list of nearby merchants fetched from the server. initView shows a progress
 * dialog, and initData creates the adapter and starts the first Ask; a pull-up at the list's end
 * starts another Ask. Each Ask calls dowlond in the background, whose callback records the outcome
 * in code1, page and jsonarray. onPostExecute then reads those fields and, on success, appends the
 * parsed merchants to list through change. MerchantAdapter renders the growing list, formatting
 * each distance with changjuli.
 */
package com.belvavex.newibar;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import application.IbarApplication;

import base.BaseActivity;

import com.belvavex.newibar0.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpClientTools;
import utils.HttpretrunInterface;

public class MerchantlistActivity extends BaseActivity {
	/**
	 * The server's current_page from the last good reply; dowlond asks for page+1, so the first
	 * request asks for page 1.
	 */
	int page=0;
	PullToRefreshListView lv=null;
	ProgressDialog pd=null;
	ArrayList<ShanghuBean> list=new ArrayList<ShanghuBean>();
	 /**
	  * Outcome of the last request: 200 after a parsed reply, -1 after unreadable JSON, otherwise
	  * the code given to onFailure.
	  */
	 int code1=200;
	/**
	 * The merchants array of the last good reply; a failed request leaves the earlier value here.
	 */
	JSONArray jsonarray=null;
	MerchantAdapter adapter;
	@Override
	protected void initView() {
		setContentView(R.layout.merchantlistactivity);
		lv=(PullToRefreshListView) findViewById(R.id.listView1);
		// Only a pull-up at the bottom loads more; the pull-down handler does nothing.
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				new Ask().execute();
				
			}
		});
		// Dismissed in each Ask's onPostExecute, so it covers the first load.
		pd=new ProgressDialog(this);
		pd.setMessage("loading...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		back();
	}

	@Override
	protected void initData() {
		 // The adapter wraps list itself; change appends to that same object and returns it, so
		 // adapter and list stay one list.
		 adapter=new MerchantAdapter(this, list);
		 new Ask().execute();
	   
	}
	/**
	 * Requests the next page of merchants near the current location.
	 */
	public void dowlond(){
		// getlocation comes from BaseActivity; its first two values are passed through as the
		// location arguments.
		double[] d=getlocation();
		// 10 is the number of merchants asked for per page.
		HttpClientTools.getshanghu(IbarApplication.getInstance().getBASE_URL(), page+1,10, d[0], d[1], new HttpretrunInterface() {
			
			@Override
			public void onsuccess(String result) {
				code1=200;
				try {
					JSONObject j=new JSONObject(result);
					page=j.getInt("current_page");
					jsonarray=j.getJSONArray("merchants");
				} catch (JSONException e) {
					// An unreadable reply counts as a failure, so the previous page's merchants are
					// not appended again.
					code1=-1;
					e.printStackTrace();
				}

			}
			
			@Override
			public void onFailure(int code, String result) {
				code1=code;
			}
		});
	}
		/**
		 * Appends one bean per merchant object, reading name, contact, distance, cover_image and
		 * addr. A null or empty array leaves list unchanged. A missing key throws partway, and
		 * beans added before it stay in the list.
		 */
		private ArrayList<ShanghuBean> change(ArrayList<ShanghuBean> list,JSONArray j) throws JSONException{
			if (j != null) {
				if (j.length() != 0) {
					if (j != null) {
						for (int i = 0; i < j.length(); i++) {
							ShanghuBean shanghuBean=new ShanghuBean();
							JSONObject jsonObject = (JSONObject) j
									.get(i);
							shanghuBean.name= jsonObject
									.getString("name");
							shanghuBean.dianhua= jsonObject.getString("contact");
							shanghuBean.distance= jsonObject.getDouble("distance");
							shanghuBean.imgpath= jsonObject.getString("cover_image");
							shanghuBean.addr= jsonObject.getString("addr");
							list.add(shanghuBean);
							}
					}
				}
			}
			return list;
		}

	public class Ask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			dowlond();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pd.dismiss();
			// The pull ends whatever the answer, so the list can be pulled again.
			lv.onRefreshComplete();
			if(code1==200){
				try {
						// The adapter made in initData shows the growing list; it is set once, so
						// the list keeps its place when a page is added.
						if(lv.getRefreshableView().getAdapter()==null)
						lv.setAdapter(adapter);
						 // For example, 10 merchants already shown and a reply with 10 more gives
						 // 20 rows after the notify below.
						 list = change(list, jsonarray);
						adapter.notifyDataSetChanged();
						// An empty page marks the end of the data, though the pull still works.
						if(jsonarray == null || jsonarray.length() == 0){
							Toast.makeText(MerchantlistActivity.this, "No more ...", 1).show();
						}
				} catch (JSONException e) {
					e.printStackTrace();
					adapter.notifyDataSetChanged();
					Toast.makeText(MerchantlistActivity.this, "erro ...", 1).show();
				}
			}else{
				Toast.makeText(MerchantlistActivity.this, "erro ...", 1).show();
			}
					
		}
		
	}
	
	class ShanghuBean{
		String name="";
		String dianhua="";
		double distance=0.0;
		String imgpath="";
		String addr="";
	}

	class MerchantAdapter extends BaseAdapter{
		private ArrayList<ShanghuBean> list;
		private Context c;
		public MerchantAdapter(Context c,ArrayList<ShanghuBean> list){
			this.list=list;
			this.c=c;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		
		/**
		 * Every row reports id 0.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			LayoutInflater layoutInflater = LayoutInflater
					.from(c);
			// A recycled row reuses the Holder stored in its tag, so the views are looked up only
			// once per inflated row.
			if (convertView == null) {
				holder=new Holder();
				convertView = layoutInflater.inflate(
						R.layout.ibarlist, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.touxiang);
				holder.name = (TextView) convertView
						.findViewById(R.id.name);
				holder.dianhua=(TextView) convertView.findViewById(R.id.dianhua);
				holder.juli = (TextView) convertView
						.findViewById(R.id.juli);
				holder.addr=(TextView) convertView.findViewById(R.id.addr);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			holder.name.setText(list.get(position).name);
			holder.addr.setText(list.get(position).addr);
			holder.dianhua.setText(list.get(position).dianhua);
			holder.juli.setText(changjuli(list.get(position).distance));
			// Picasso loads the cover image URL into the recycled image view.
			Picasso.with(c).load(list.get(position).imgpath)
		     .into(holder.image);
			return convertView;
		}
		
		/**
		 * Multiplies by 1000 and truncates: 0.35 gives 350, shown as "350m"; 2.7 gives 2700, and
		 * 2700/1000 = 2, shown as "2km".
		 */
		private String changjuli(double juli){
			String s="";
			 double kilometers= juli * 1000;
			 if(kilometers<1000){
				 int x=(int) kilometers;
				 s=String.valueOf(x)+"m";
			 }else{
				 int x=((int) kilometers)/1000;
				 s=String.valueOf(x)+"km";
			 }
			return s;
		}

		public class Holder {
			ImageView image;
			TextView name;
			TextView dianhua;
			TextView juli;
			TextView addr;
		}

}

}
