/*
 * Shows downloaded files in a list, lets the user filter them by category from a popup menu, and
 * opens or deletes a tapped file. initview loads the full list from JsonApi into showlist and
 * copies it into selectshowlist, which is the list the adapter displays. A category tap in the
 * popup rebuilds selectshowlist from showlist and swaps in a new adapter with that category's
 * icon. A list tap stores the item in d and offers Open or Delete. A confirmed delete removes the
 * file from disk, from the media store and from both lists.
 */
package download;

import adapter.CompleteAdapter;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import bean.FileBean;

import com.belvavex.newibar0.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import player.MusicDalog;

import utils.JsonApi;

public class CompleteFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private View v;
	/**
	 * Every file loaded at startup; category filters read from it and deletes remove from it.
	 */
	ArrayList<FileBean> showlist = new ArrayList<FileBean>();
	/**
	 * The subset bound to the list view; list positions index into this list, not into showlist.
	 */
	ArrayList<FileBean> selectshowlist = new ArrayList<FileBean>();
	private Animation rotateAnimation = null;// 旋转动画效果
	/**
	 * The four arrays here (ppid, modules, iconIds, action) are parallel and share one index:
	 * 0 music, 1 MV, 2 short video, 3 movie, 4 game. Keep their order in step.
	 */
	int[] ppid = new int[] { R.id.popuwindowbuttonmusic,
			R.id.popuwindowbuttonmv, R.id.popuwindowbuttonsv,
			R.id.popuwindowbuttonmovie, R.id.popuwindowbuttongame };
	ImageView menubutton;
	ListView lv = null;
	BaseAdapter adapter = null;
	/**
	 * Index into the parallel arrays for the chosen category; it stays -1 until a popup button is
	 * tapped.
	 */
	int showindex = -1;
	int fileindex = -1;
	Map<String, ArrayList<FileBean>> data = new HashMap<String, ArrayList<FileBean>>();
	/**
	 * Matched against FileBean.getMokuai() when filtering and when gettype picks a MIME type.
	 */
	String[] modules = new String[] { "musics", "music_videos",
			"video_clips", "movies", "games" };
	int[] iconIds = new int[] { R.drawable.ic_music, R.drawable.ic_mv,
			R.drawable.ic_sv, R.drawable.ic_movie, R.drawable.ic_game };
	/**
	 * MIME types that gettype returns, so each category opens with ACTION_VIEW.
	 */
	String[] action = new String[] { "audio/*", "video/*", "video/*",
			"video/*", "application/vnd.android.package-archive" };
	/**
	 * The item last tapped; the Open and Delete callbacks read it after onItemClick has returned.
	 */
	FileBean d = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_down_complete, container, false);
		lv = (ListView) v.findViewById(R.id.fragment_down_complete_listview);
		lv.setOnItemClickListener(this);
		initview();
		return v;
	}

	private void initview() {
		menubutton = (ImageView) v.findViewById(R.id.menubutton);
		menubutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menubutton.setImageResource(R.drawable.meunbutton1);
				showWindow(v);
			}
		});
		showlist = JsonApi.getsccardlist(getActivity());
		// The ArrayList clone is shallow, so the two lists share the FileBean objects. Filtering
		// can then clear and refill selectshowlist without emptying showlist.
		selectshowlist = (ArrayList<FileBean>) showlist.clone();
		// The first view shows every file, with the music icon.
		adapter = new CompleteAdapter(getActivity(), selectshowlist,
				iconIds[0]);
		lv.setAdapter(adapter);
	}

	private void showWindow(View v) {
		PopupWindow popupWindow = null;
		View popupView = null;
		if (popupWindow == null) {
			popupView = LayoutInflater.from(getActivity())
					.inflate(R.layout.completepopuwindon, null);
			popupWindow = new PopupWindow(popupView,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
			for (int i = 0; i < ppid.length; i++) {
				ImageView categoryButton = (ImageView) popupView
						.findViewById(ppid[i]);
				categoryButton.setOnClickListener(this);
			}
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Setting a background drawable lets outside touches dismiss the popup.
		ColorDrawable cd = new ColorDrawable(0x0);
		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(cd);
		// 获取弹出窗体的宽和高
		popupView.measure(0, 0);
		int popupWidth = popupView.getMeasuredWidth();
		int popupHeight = popupView.getMeasuredHeight();
		// 获取点击按钮的坐标
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.setAnimationStyle(R.style.popuwindowstle);
		// The popup is centred horizontally over the button and placed just above it. For example,
		// a button at x=100 with width 40 and a popup 120 wide gives x = 100 + 20 - 60 = 60, and y
		// is the button's top minus the popup height.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2
				- popupWidth / 2, location[1] -popupHeight);
		// Restores the normal menu icon that the click handler swapped out.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				menubutton.setImageResource(R.drawable.meunbutton);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popuwindowbuttonmusic:
			showindex = 0;
			break;
		case R.id.popuwindowbuttonmv:
			showindex = 1;
			break;
		case R.id.popuwindowbuttonsv:
			showindex = 2;
			break;
		case R.id.popuwindowbuttonmovie:
			showindex = 3;
			break;
		case R.id.popuwindowbuttongame:
			showindex = 4;
			break;
		}
		// Keeps showlist order. For example, tapping MV keeps only the items whose getMokuai() is
		// "music_videos".
		selectshowlist.clear();
		for (int i = 0; i < showlist.size(); i++) {
			if (showlist.get(i).getMokuai().equals(modules[showindex]))
				selectshowlist.add(showlist.get(i));
		}
		// A new adapter is built because the category icon is passed at construction.
		adapter = new CompleteAdapter(getActivity(), selectshowlist,
				iconIds[showindex]);
		lv.setAdapter(adapter);
	}

	public String gettype(String s) {
		String type = "audio/*";
		for (int i = 0; i < modules.length; i++)

		{
			if (modules[i].equals(s))
				type = action[i];
		}
		return type;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		fileindex = position;
		d = selectshowlist.get(fileindex);
		AlertDialog.Builder normalDia = new AlertDialog.Builder(getActivity());
		normalDia.setIcon(com.ericssonlabs.R.drawable.ic_launcher);
		normalDia.setMessage("Please select desired file action");
		normalDia.setPositiveButton("Open",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						File f = new File(d.getPath());
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Music opens in MusicDalog, anchored to the fragment's root view v. Every
						// other category goes to ACTION_VIEW with the file URI and the MIME type
						// from gettype.
						if (d.getMokuai().equals("musics")) {
							MusicDalog m = new MusicDalog(getActivity(),
									d.getFileName(), d.getPath());
							m.show(v);
						} else {
							intent.setDataAndType(Uri.fromFile(f),
									gettype(d.getMokuai()));
							getActivity().startActivity(intent);
						}
					}
				});
		normalDia.setNegativeButton("Delete",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Passes the list position so the row can be removed from selectshowlist
						// by index.
						delete(d, position);
						dialog.dismiss();
					}
				});
		normalDia.create().show();
	}

	/**
	 * A second confirmation dialog; only Ok changes anything.
	 */
	private void delete(final FileBean d, final int position) {
		AlertDialog.Builder normalDia = new AlertDialog.Builder(getActivity());
		normalDia.setIcon(com.ericssonlabs.R.drawable.ic_launcher);
		normalDia.setTitle("Prompt");
		normalDia.setMessage("Sure to delete?");
		normalDia.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						File f = new File(d.getPath());
						// The result of delete is ignored, so the media-store rows and list
						// entries are removed even if the file stays.
						if (f.exists())
							f.delete();
						/** 系统媒体库数据数据同步信息 **/
						ContentResolver contentResolver = getActivity()
								.getContentResolver();
						try {
							// Removes rows whose _data column equals the file path, first in the
							// audio table and then in the video table. Each delete has its own try
							// block, so a failure in one still lets the other and the list update
							// run.
							contentResolver
									.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
											"_data=?",
											new String[] { d.getPath() });
						} catch (Exception e) {
						}
						try {
							contentResolver
									.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
											"_data=?",
											new String[] { d.getPath() });
						} catch (Exception e) {
						}
						/** 系统媒体库数据数据同步信息 **/
						selectshowlist.remove(position);
						// The bean is removed by index from the shown list and by object from the
						// full list, so both lose the same entry. The redraw then uses the current
						// adapter, which holds selectshowlist.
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
}
