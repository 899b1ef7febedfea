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
	 * This holds the same list object as the application's Downloadpath, so changing Enable here
	 * changes the shared storage state.
	 */
	ArrayList<StorageInfo> arrayList=IbarApplication.getInstance().Downloadpath;
	Dowpathadapter dowpathadapter;
	ListView litview;
	@Override
	protected void initView() {
		setContentView(R.layout.settingactivity);
		// The list, item clicks and back button are only set up when storage paths are available.
		if(IbarApplication.getInstance().Downloadpath!=null){
		litview=(ListView) findViewById(R.id.settingListview);
		dowpathadapter=new Dowpathadapter(IbarApplication.getInstance().Downloadpath, this);
		litview.setAdapter(dowpathadapter);
		litview.setOnItemClickListener(this);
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
		// Tapping the entry that is already enabled does nothing.
		if(arrayList.get(position).Enable==false){
			// All flags are cleared before one is set, so exactly one entry is enabled afterwards.
			for(int i=0;i<arrayList.size();i++){
			arrayList.get(i).Enable=false;
			}
			// Example: "/storage/sdcard1" is saved as "/storage/sdcard1/ibar/". The live save path
			// is then read back from the stored value.
			JsonApi.setdowpath(this, arrayList.get(position).getPath()+"/ibar/");
			IbarUtils.savePAth=JsonApi.getdowpath(this);
			arrayList.get(position).Enable=true;
			// Setting the adapter again forces every row to rebind with the new Enable flags.
			litview.setAdapter(dowpathadapter);
		}
	}
	class Dowpathadapter extends BaseAdapter {
		private ArrayList<StorageInfo> list;
		private Context context;

		public Dowpathadapter(ArrayList<StorageInfo> list, Context context) {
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
			Hang hang;
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			if (convertView == null) {
				hang = new Hang();
				convertView = layoutInflater.inflate(R.layout.settingitem, null);
				hang.name = (TextView) convertView.findViewById(R.id.setname);
				hang.path = (TextView) convertView
						.findViewById(R.id.setpath);
				convertView.setTag(hang);
			} else {
				hang = (Hang) convertView.getTag();
			}
			hang.path.setText("path:" + list.get(position).path);
			if (list.get(position).isRemoveable) {
				hang.name.setText("External storage");
			} else {
				hang.name.setText("Phone storage");
			}
			// An enabled entry is drawn in red.
			if(list.get(position).Enable==true){
				hang.name.setTextColor(Color.RED);
				hang.path.setTextColor(Color.RED);
			} else {
				hang.name.setTextColor(getResources().getColor(R.color.black));
				hang.path.setTextColor(getResources().getColor(R.color.huise));
			}
			return convertView;
		}

		class Hang {
			TextView name, path;
		}
	}
}
