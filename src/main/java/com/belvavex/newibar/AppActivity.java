/*
 * Loads the list of locally stored files from JsonApi.getsccardlist and shows only the entries
 * whose module is "games". The user can open an entry with a viewer picked by MIME type, or delete
 * it after a second confirmation. showlist holds every entry, and selectshowlist holds the
 * filtered subset that backs the adapter. A deletion removes the entry from both lists and then
 * refreshes the adapter. The modules, action and imgsid arrays are read by shared index, so
 * together they form one table.
 */
package com.belvavex.newibar;

import adapter.CompleteAdapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import base.BaseActivity;

import bean.FileBean;

import com.belvavex.newibar0.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import utils.JsonApi;

public class AppActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * These MIME types pair by index with modules, and gettype depends on that pairing. Both
	 * arrays must keep the same order and length.
	 */
	String[] action = {
			"audio/*", 
			"video/*", 
			"video/*",
			"video/*",
			"application/vnd.android.package-archive"};

	/**
	 * Every entry returned by JsonApi, whatever its module.
	 */
	ArrayList<FileBean> showlist = new ArrayList<FileBean>();//所有文件类
	/**
	 * The filtered entries that the adapter shows. List positions index into this list directly.
	 */
	ArrayList<FileBean> selectshowlist = new ArrayList<FileBean>();//所有文件类
	
	ImageView back;
	BaseAdapter adapter = null;
	
	Map<String, ArrayList<FileBean>> data = new HashMap<String, ArrayList<FileBean>>(); 
	/**
	 * Module names. Each index lines up with action for MIME types and with imgsid for icons.
	 */
	String[] modules = new String[]{
			"musics","music_videos","video_clips","movies","games"
	};
	ListView lv = null;

	/**
	 * The icons follow the same index order as modules, so imgsid[4] belongs to "games".
	 */
	int[] imgsid = new int[]{
			R.drawable.ic_music,	
			R.drawable.ic_mv,
			R.drawable.ic_sv,
			R.drawable.ic_movie,
			R.drawable.ic_game};
	/**
	 * The entry tapped most recently. The Open button reads it when pressed.
	 */
	FileBean d = null;
	int fileindex = -1;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_app);
		lv = (ListView) findViewById(R.id.fragment_down_complete_listview);
		back = (ImageView) findViewById(R.id.action_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AppActivity.this.finish();
			}
		});
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		showlist = JsonApi.getsccardlist(AppActivity.this);
		// ArrayList.clone is shallow. The copy is then cleared and refilled, so it ends up holding
		// only the showlist entries whose module equals modules[4], "games".
		selectshowlist = (ArrayList<FileBean>) showlist.clone();
		adapter = new CompleteAdapter(this, selectshowlist, imgsid[4]);
		lv.setAdapter(adapter);
		selectshowlist.clear();
		for(int i = 0; i < showlist.size();i++){
			if(showlist.get(i).getMokuai().equals(modules[4])){
				selectshowlist.add(showlist.get(i));
			}
		}
		// A fresh adapter is attached to the refilled list, with the games icon for every row.
		adapter = new CompleteAdapter(this, selectshowlist, imgsid[4]);
		lv.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
			long arg3) {
		// This ListView has no header rows, so the tapped position is the index into
		// selectshowlist.
		fileindex = arg2;
		d = selectshowlist.get(fileindex);
		
		AlertDialog.Builder normalDia = new AlertDialog.Builder(AppActivity.this);
		normalDia.setIcon(com.ericssonlabs.R.drawable.ic_launcher);
		normalDia.setMessage("Please select desired file action");
		normalDia.setPositiveButton("Open", new DialogInterface.OnClickListener() {
			@Override	
			public void onClick(DialogInterface dialog, int which) {
				File f = new File(d.getPath());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The MIME type comes from the entry's module, so a games entry opens as an
				// Android package archive.
				intent.setDataAndType(Uri.fromFile(f), gettype(d.getMokuai())); 
				startActivity(intent);
			}
		});
		normalDia.setNegativeButton("Delete", new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Delete does not remove anything right away. It opens a second dialog asking for
				// confirmation.
				dalete(d,arg2);
				dialog.dismiss();
			}
		});
		Dialog dialog=normalDia.create();
		dialog.show();

	}
	/**
	 * Runs only when the user confirms. The file is deleted if it exists, and the entry is then
	 * removed by position from the shown list and by equality from the full list. The position is
	 * the one captured when the row was tapped.
	 */
	private void dalete(final FileBean d,final int arg2){
		AlertDialog.Builder normalDia = new AlertDialog.Builder(AppActivity.this);
		normalDia.setIcon(com.ericssonlabs.R.drawable.ic_launcher);
		normalDia.setTitle("Prompt");
		normalDia.setMessage("Sure to delete?");
		normalDia.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override	
			public void onClick(DialogInterface dialog, int which) {
				File f = new File(d.getPath());
				if (f.exists())
				{
					f.delete();
				}
				// remove(int) is used for the shown list, while showlist uses remove(Object),
				// because the two lists index their entries differently.
				selectshowlist.remove(arg2);
				showlist.remove(d);
				adapter.notifyDataSetChanged();
			}
		});
		normalDia.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog=normalDia.create();
		dialog.show();
	}
	public String gettype(String s){	
		String type = "audio/*";
		for(int i = 0;i < modules.length;i++){
			if(modules[i].equals(s)){
				type = action[i];
			}
		}
		return type;
	}
}
