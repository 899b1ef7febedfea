/*
 * Lists storage locations from the application's Downloadpath and lets the user pick one as the
 * download target. Tapping an entry that is not already enabled makes it the only enabled entry.
 * It also saves that entry's path plus "/ibar/" through JsonApi and reloads IbarUtils.savePAth
 * from the saved value. The adapter shows the enabled entry in red and labels removable storage as
 * external. The back layout returns result DownloadActivity.set to the caller.
 */
package download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import application.IbarApplication;

import base.BaseActivity;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

import utils.IbarUtils;
import utils.JsonApi;
import utils.StorageInfo;

public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	TextView s;
	RelativeLayout layout;
	/**
	 * Read when the activity is created. It is the same list instance the adapter shows, so flag
	 * changes appear on the next redraw.
	 */
	ArrayList<StorageInfo> arrayList=IbarApplication.getInstance().Downloadpath;
	DownloadPathAdapter downloadPathAdapter;
	ListView listView;
	@Override
	protected void initView() {
		setContentView(R.layout.settingactivity);
		// When Downloadpath is null, no list, click handler or back button is bound.
		if(IbarApplication.getInstance().Downloadpath!=null){
		listView=(ListView) findViewById(R.id.settingListview);
		downloadPathAdapter=new DownloadPathAdapter(IbarApplication.getInstance().Downloadpath, this);
		listView.setAdapter(downloadPathAdapter);
		listView.setOnItemClickListener(this);
		layout=(RelativeLayout) findViewById(R.id.shop_button1);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(SettingActivity.this,DownloadActivity.class);
				setResult(DownloadActivity.set, it);
				finish();
			}
		});
		}
	}

	@Override
	protected void initData() {
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the enabled entry does nothing. For example, with A enabled and B not, tapping B
		// clears A, saves B's path + "/ibar/" and enables B.
		if(!arrayList.get(position).Enable){
			for(int i=0;i<arrayList.size();i++){
			arrayList.get(i).Enable=false;
			}
			JsonApi.setdowpath(this, arrayList.get(position).getPath()+"/ibar/");
			IbarUtils.savePAth=JsonApi.getdowpath(this);
			arrayList.get(position).Enable=true;
			// Setting the adapter again forces every row to redraw with its new colours.
			listView.setAdapter(downloadPathAdapter);
		}
	}
	class DownloadPathAdapter extends BaseAdapter {
		private ArrayList<StorageInfo> list;
		private Context context;

		public DownloadPathAdapter(ArrayList<StorageInfo> list, Context context) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			// The ViewHolder caches the two text views, so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.settingitem, null);
				holder.name = (TextView) convertView.findViewById(R.id.setname);
				holder.path = (TextView) convertView
						.findViewById(R.id.setpath);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.path.setText("path:" + list.get(position).path);
			if (list.get(position).isRemoveable) {
				holder.name.setText("External storage");
			} else {
				holder.name.setText("Phone storage");
			}
			if(list.get(position).Enable){
				holder.name.setTextColor(Color.RED);
				holder.path.setTextColor(Color.RED);
			} else {
				holder.name.setTextColor(getResources().getColor(R.color.black));
				holder.path.setTextColor(getResources().getColor(R.color.huise));
			}
			return convertView;
		}

		class ViewHolder {
			TextView name, path;
		}
	}
}
