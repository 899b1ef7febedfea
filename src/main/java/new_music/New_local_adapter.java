/*
 * Binds a list of Mp3Info songs to rows that show the title, the artist, a favorite star and a
 * more button, and handles the actions those rows offer. getView fills each row and attaches its
 * click listeners. The star toggles the song's favorite record through DbHelper, flips the song's
 * flag and passes the song to the favorite watchers in Datas. The more button opens a bottom popup
 * whose buttons delete the song, send it by Bluetooth, share it on Facebook or share it as plain
 * text. Delete goes through a confirmation dialog in dele, which removes the song from the media
 * store, from favorites and from disk, and notifies the data watchers.
 */
package new_music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import bean.Mp3Info;

import com.belvavex.newibar0.R;
import com.facebook.widget.FacebookDialog;

import java.io.File;
import java.util.ArrayList;

import utils.MarqueeText;

//显示本地歌曲的适配器
public class New_local_adapter extends BaseAdapter {

	private ArrayList<Mp3Info> list;
	private Activity context;
	/**
	 * Orange used for the title and artist of the selected song's row; every other row uses white.
	 */
	static String color = "#FF9900";

	/**
	 * Empties the list, which the caller also holds because the constructor keeps the reference it
	 * was given, and then drops this adapter's reference.
	 */
	public void clear() {
		list.clear();
		list = null;
	}

	/**
	 * Keeps the caller's list itself, so items the owning fragment adds appear once it calls
	 * notifyDataSetChanged.
	 */
	public New_local_adapter(Activity c, ArrayList<Mp3Info> list1) {
		context = c;
		this.list = list1;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * getView reads each song straight from list by position, not through getItem or getItemId.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A recycled row brings its Holde in its tag, so findViewById runs only when a row is first
	 * inflated. The listeners are set again on every call because a recycled row may now show a
	 * different position, and each listener captures the position of this call.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holde holde = null;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		if (convertView == null) {
			holde = new Holde();
			convertView = layoutInflater.inflate(
					R.layout.new_music_list_item, null);
			holde.name = (MarqueeText) convertView.findViewById(R.id.name);
			holde.singer = (TextView) convertView.findViewById(R.id.singer);
			holde.more = (TextView) convertView.findViewById(R.id.more);
			holde.love = (ImageView) convertView.findViewById(R.id.love);
			holde.lovelayot = (LinearLayout) convertView.findViewById(R.id.lovelayout);
			convertView.setTag(holde);
		} else {
			holde = (Holde) convertView.getTag();
		}
		holde.more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopwindow(list.get(position));
			}
		});

		//给收藏布局加监听
		holde.lovelayot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DbHelper dbHelper = new DbHelper(context);
				// Toggles the favorite: a loved song has its record deleted by url, and any other
				// song gets a record inserted. The flag on the Mp3Info is flipped so the star
				// redraws after notifyDataSetChanged, and the love watchers receive the same
				// object.
				if (list.get(position).isIslove()) {
					dbHelper.delete(list.get(position).getUrl());
					list.get(position).setIslove(false);
				} else {
					dbHelper.insert(0, list.get(position).getUrl());
					list.get(position).setIslove(true);
				}
				// 刷新本地界面
				New_local_adapter.this.notifyDataSetChanged();
				// 通知收藏观察者同步
				Datas.mDatas.notifyWatcherlove(list.get(position));
			}
		});

		// 给holde填充数据
		holde.singer.setText("" + list.get(position).getArtist());
		holde.name.setText("" + list.get(position).getTitle());
		
		//更新收藏按钮
		if (list.get(position).isIslove()) {
			// Both branches set an image because a recycled row may still show the other star.
			holde.love.setImageResource(R.drawable.redstars);
		} else {
			holde.love.setImageResource(R.drawable.huisestars);
		}
		//判断是否被选中，选中改颜色
		if (list.get(position).isIsselect()) {
			// The selected song turns orange and scrolls its title. The else branch restores white
			// and stops scrolling, so a recycled row loses the look of the row it showed before.
			holde.singer.setTextColor(Color.parseColor(color));
			holde.name.setTextColor(Color.parseColor(color));
			holde.name.startScroll();
		} else {
			holde.singer.setTextColor(Color.parseColor("#FFFFFF"));
			holde.name.setTextColor(Color.parseColor("#FFFFFF"));
			holde.name.stopScroll();
		}
		return convertView;
	}

	class Holde {
		TextView singer, more;
		MarqueeText name;
		ImageView love;
		LinearLayout lovelayot;
	}

	// popupWindow对话框
	private void showPopwindow(final Mp3Info info) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 引用窗口布局
		View popupWindow_view = inflater.inflate(
				R.layout.bottompopupwindow, null);

		//获取手机屏幕宽度
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The popup spans the full screen width and a fifth of the height: a 1080 by 1920 display
		// gives a 1080 by 384 popup.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		Rect r = new Rect();
		context.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(r);

		//宽度为屏幕宽度，高度为屏幕高度的0.2
		final PopupWindow window = new PopupWindow(popupWindow_view,
				width, (int) (height*0.2));
		// Focus lets the popup take the back key and outside touches, so it can be closed without
		// pressing one of its buttons.
		window.setFocusable(true);
		// 设置动画
		window.setAnimationStyle(R.style.bottompopwindow_anim_style);
		// 设置外部是否点击
		window.setOutsideTouchable(true);
		// 必须设置BackgroundDrawable后setOutsideTouchable(true)才会有效
		window.setBackgroundDrawable(new BitmapDrawable());
		// Anchored on the musiclinearlayout view, which must exist in the current activity's
		// layout, and placed at the bottom center.
		window.showAtLocation(
				(View) context.findViewById(R.id.musiclinearlayout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);

		//删除功能
		View music_delete = popupWindow_view
				.findViewById(R.id.music_delete);
		music_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each button dismisses the popup before it acts. A song whose selected flag is
				// set is refused deletion with a toast.
				window.dismiss();
				if (info.isIsselect()) {
					Toast.makeText(context,
"Can't delete the file that is running",
							Toast.LENGTH_LONG).show();
				} else {
					dele(info);
				}
			}
		});
		
		//蓝牙分享
		View bluetooth = popupWindow_view
				.findViewById(R.id.file_bluetooth);
		bluetooth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				window.dismiss();
				// Names the system Bluetooth launcher activity directly and sends the song's path
				// as a file Uri stream.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("*/*");
				intent.setClassName("com.android.bluetooth",
						"com.android.bluetooth.opp.BluetoothOppLauncherActivity");
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(info.getUrl())));
				context.startActivity(intent);
			}
		});
		
		//facebook分享
		View facebook_share = popupWindow_view
				.findViewById(R.id.file_facebook);
		facebook_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				// The dialog is built only when the Facebook app can present it. It is presented
				// only when New_MainActivity.uiHelper is not null, and that helper then tracks the
				// pending call.
				if (FacebookDialog.canPresentShareDialog(context,
						FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
					FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
							context)
							.setName(
"I am listening the song " + info.getTitle()
+ ". You also can get it free from iBar.")
							.setLink("www.music-share.example")
							.setDescription(" Click www.music-share.example to download the APP and get it.")
							.setPicture(
									"http://www.music-share.example/facebookshare.jpg")
							.build();
					if (New_MainActivity.uiHelper != null)
						New_MainActivity.uiHelper.trackPendingDialogCall(shareDialog
								.present());
				} else {
					Toast.makeText(context,
							"Facebook app is not installed", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		
		//普通分享
		View normal_share = popupWindow_view
				.findViewById(R.id.file_share);
		normal_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				// Any app that accepts ACTION_SEND with text/plain can be picked. The title is
				// joined straight after the word "cool" with no space.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				String text = "Hey! I am listening to this cool"
						+ info.getTitle()
						+ ", i am sure you would love it too. Click on the download ibar, huge amounts of free download and free to listen to music ."
						+ "\t\nwww.music-share.example";
				shareIntent.putExtra(Intent.EXTRA_TEXT, text);
				context.startActivity(shareIntent);
			}
		});
		
		//pop消失后恢复窗口
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores full window opacity whenever the popup closes, whichever way it was
				// closed.
				WindowManager.LayoutParams lp = context
						.getWindow().getAttributes();
				lp.alpha = 1f;
				context.getWindow().setAttributes(lp);
			}
		});
	}

	//删除音乐
	protected void dele(final Mp3Info info) {
		AlertDialog.Builder normalDia = new AlertDialog.Builder(context);
		normalDia.setMessage("Please select desired file action");
		// Cancel sits on the positive button and Delete on the negative one.
		normalDia.setPositiveButton("cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		normalDia.setNegativeButton("Delete",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						File f = new File(info.getUrl());
						ContentResolver contentResolver = context
								.getContentResolver();

						// Removes the media store row that matches the song's _id, then the
						// favorite record that matches its path.
						contentResolver.delete(
								MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								"_id=" + info.getId(), null);
						DbHelper dbhelper = new DbHelper(context);
						dbhelper.delete(info.getUrl());

						// The watchers are told before the file is removed, so their lists drop
						// the song even when the file is missing; in that case the only other
						// effect is an error toast.
						Datas.mDatas.notifyWatcher(info);
						if (f.exists()) {
							f.delete();
						} else {

							Toast.makeText(context, "erro",
									Toast.LENGTH_LONG).show();
						}
					}
				});
		normalDia.create().show();
	}

}
