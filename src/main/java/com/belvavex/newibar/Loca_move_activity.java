/*
 * Lists local videos and offers to open or delete each one. loaddata fills list from
 * MediaUtil.getList page by page on a worker thread, handing every non-empty page to the UI
 * thread. Tapping a row opens an Open/Delete dialog. Delete goes through a confirm dialog in
 * dalete, which removes the MediaStore row and the list entry and then notifies the adapter. list
 * is the single shared store that the adapter, the tap handler and dalete all index by position.
 */
package com.belvavex.newibar;

import adapter.Local_move_adapter;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import base.BaseActivity;

import bean.MoveInfo;

import com.belvavex.newibar0.R;

import java.io.File;
import java.util.ArrayList;

import new_music.MediaUtil;

public class Loca_move_activity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Index of the next page to request: reset to 0 in initView and advanced after every request,
	 * whether or not that request returned entries.
	 */
	private int page = 0;
	private ArrayList<MoveInfo> list;

	private ListView listview;

	private Local_move_adapter adapter;

	/**
	 * Passed to MediaUtil.getList as the size argument, alongside page, for every request.
	 */
	private int pagesize = 1;

	@Override
	protected void initView() {
		setContentView(R.layout.loca_move_activity);
		page = 0;
		list = new ArrayList<MoveInfo>();
		listview = (ListView) findViewById(R.id.movelist);
		listview.setOnItemClickListener(this);
		// Runs only after list and listview are ready, because its UI-thread step appends to list
		// and sets the adapter on listview.
		loaddata();
		back();
	}

	// 加载数据
	public void loaddata() {
		// Background loop that keeps requesting pages, advancing page after each request, and
		// stops at the first empty page. Each non-empty page is appended to list and the adapter
		// rebuilt, both on the UI thread.
		Thread t = new Thread() {
			ArrayList<MoveInfo> l = new ArrayList<MoveInfo>();
			boolean isok = false;

			@Override
			public void run() {
				while (!isok) {
					l = (ArrayList<MoveInfo>) MediaUtil.getList(
							Loca_move_activity.this, pagesize, page);
					page++;
					if (l.size() > 0) {
						// l is reassigned on the next loop pass, so the page is captured in a
						// final local that the Runnable can read later.
						final ArrayList<MoveInfo> got = l;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The list the adapter shows grows only here, on the UI thread.
								for (int i = 0; i < got.size(); i++) {
									list.add(got.get(i));
								}
								// A new adapter over the same list is set for each page, so
								// adapter is always the one shown, and dalete notifies that one.
								adapter = new Local_move_adapter(
										Loca_move_activity.this, list);
								listview.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						});

					} else {
						isok = true;
					}
				}

			}
		};
		t.start();
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
			long arg3) {
		// Both buttons act on the entry at position in list, read when the button is pressed.
		AlertDialog.Builder normalDia = new AlertDialog.Builder(this);
		normalDia.setIcon(com.ericssonlabs.R.drawable.ic_launcher);
		normalDia.setMessage("Please select desired file action");

		normalDia.setPositiveButton("Open",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						File f = new File(list.get(position).getPath());
						Intent it = new Intent(Intent.ACTION_VIEW);
						// A file URI with the generic video type lets the system pick any video
						// viewer.
						it.setDataAndType(Uri.fromFile(f), "video/*");
						startActivity(it);
					}
				});

		normalDia.setNegativeButton("Delete",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Nothing is deleted here; dalete asks for confirmation first.
						dalete(list.get(position).getPath(), position);
						dialog.dismiss();
					}
				});
		normalDia.create().show();

	}

	/**
	 * 删除文件
	 * 
	 * @param path
	 * @param position
	 */
	private void dalete(String path, final int position) {
		AlertDialog.Builder normalDia = new AlertDialog.Builder(this);
		normalDia.setIcon(com.ericssonlabs.R.drawable.ic_launcher);
		normalDia.setTitle("Prompt");
		normalDia.setMessage("Sure to delete?");

		normalDia.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						File f = new File(list.get(position).getPath());
						ContentResolver resolver = getContentResolver();
						// The MediaStore video row is selected by the entry's _id, and the entry
						// is read before it is removed from list at the same position.
						resolver.delete(
								MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
								"_id=" + list.get(position).get_id(), null);
						list.remove(position);
						// Rows exist only after the first non-empty page has set adapter, so
						// adapter is non-null whenever a row can be tapped.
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
}
