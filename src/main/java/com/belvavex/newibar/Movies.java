/*
 * Lists downloaded video files and lets the user open or delete them. initData loads every file
 * entry from JsonApi.getsccardlist into showlist. It keeps in selectshowlist only those whose
 * module is music_videos, video_clips or movies, and all rows get the movie icon. A tap stores the
 * entry in d, then offers Open, which launches a view intent with the MIME type from gettype. The
 * other choice is Delete, which confirms through dalete, removes the file from disk and drops the
 * entry from both lists.
 */
package com.belvavex.newibar;

import adapter.CompleteAdapter;

import android.app.AlertDialog;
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

public class Movies extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Index-aligned with modules: musics maps to audio, the three video modules to video, and
	 * games to an APK package type.
	 */
	String[] action = { "audio/*", "video/*", "video/*", "video/*",
			"application/vnd.android.package-archive" };
	ArrayList<FileBean> showlist = new ArrayList<FileBean>();
	ArrayList<FileBean> selectshowlist = new ArrayList<FileBean>();
	BaseAdapter adapter = null;
	Map<String, ArrayList<FileBean>> data = new HashMap<String, ArrayList<FileBean>>();
	/**
	 * Order matters: positions line up with action and imgsid.
	 */
	String[] modules = { "musics", "music_videos", "video_clips",
			"movies", "games" };
	ListView lv = null;
	int[] imgsid = { R.drawable.ic_music, R.drawable.ic_mv, R.drawable.ic_sv,
			R.drawable.ic_movie, R.drawable.ic_game };
	ImageView back;
	/**
	 * The tapped entry and its index are kept in fields so the Open handler can read them; each
	 * tap overwrites them.
	 */
	FileBean d = null;
	int fileindex = -1;

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_movie);
		lv = (ListView) findViewById(R.id.fragment_down_complete_listview);
		back = (ImageView) findViewById(R.id.action_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Movies.this.finish();
			}
		});
		lv.setOnItemClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		showlist = JsonApi.getsccardlist(this);
		// Keeps only the three video modules, modules[1] to modules[3].
		for (int i = 0; i < showlist.size(); i++) {
			if (showlist.get(i).getMokuai().equals(modules[1])
					|| showlist.get(i).getMokuai().equals(modules[2])
					|| showlist.get(i).getMokuai().equals(modules[3])) {
				selectshowlist.add(showlist.get(i));
			}
		}
		// imgsid[3] gives every row the movie icon.
		adapter = new CompleteAdapter(this, selectshowlist, imgsid[3]);
		lv.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
			long arg3) {
		fileindex = position;
		d = selectshowlist.get(fileindex);
		AlertDialog.Builder normalDia = new AlertDialog.Builder(this);
		normalDia.setIcon(com.ericssonlabs.R.drawable.ic_launcher);
		normalDia.setMessage("Please select desired file action");
		normalDia.setPositiveButton("Open",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						File f = new File(d.getPath());
						Intent it = new Intent(Intent.ACTION_VIEW);
						it.setDataAndType(Uri.fromFile(f),
								gettype(d.getMokuai()));
						startActivity(it);
					}
				});

		normalDia.setNegativeButton("Delete",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dalete(d, position);
						dialog.dismiss();
					}
				});
		normalDia.create().show();
	}

	/**
	 * 删除文件
	 * 
	 * @param d
	 * @param position
	 */
	private void dalete(final FileBean d, final int position) {
		AlertDialog.Builder normalDia = new AlertDialog.Builder(this);
		normalDia.setIcon(com.ericssonlabs.R.drawable.ic_launcher);
		normalDia.setTitle("Prompt");
		normalDia.setMessage("Sure to delete?");

		normalDia.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						File f = new File(d.getPath());
						// The file is deleted only if it exists, but the entries are removed
						// either way, and the result of delete is not checked.
						if (f.exists()) {
							f.delete();
						}
						// Removal from the shown list is by position and from the full list by
						// object, keeping showlist in step with what was removed.
						selectshowlist.remove(position);
						showlist.remove(d);
						adapter.notifyDataSetChanged();
					}

				});
		normalDia.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		normalDia.create().show();
	}

	public String gettype(String s) {
		String type = "audio/*";
		for (int i = 0; i < modules.length; i++) {
			if (modules[i].equals(s)) {
				type = action[i];
			}
		}

		return type;
	}

}
