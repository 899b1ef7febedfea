/*
 * Backs the local song list. Each row shows an Mp3Info's cover, title and artist, highlighted when
 * it is the selected song, and its more button opens a bottom popup of actions. The popup can
 * delete the song, send its file over Bluetooth, share it through a Facebook share dialog tracked
 * by the given UiLifecycleHelper, or share plain text. The context must be an Activity whose
 * layout contains musiclinearlayout, since the popup casts to Activity and anchors there.
 */
package new_music;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import bean.Mp3Info;

import com.belvavex.newibar0.R;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import java.io.File;
import java.util.ArrayList;

import utils.MarqueeText;

public class Facebook_local_adapter extends BaseAdapter {
	private UiLifecycleHelper uiHelper;
	private Context context;
	private ArrayList<Mp3Info> list;
	/**
	 * Highlight colour for the selected song's title and artist.
	 */
	static String color = "#FF9900";

	/**
	 * After clear the list is null, so the adapter must not be asked for rows again.
	 */
	public void clear() {
		list.clear();
		list = null;
	}

	public Facebook_local_adapter(Context c, ArrayList<Mp3Info> list,
			UiLifecycleHelper uiHelper) {
		this.uiHelper = uiHelper;
		this.context = c;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		Holde holder = null;
		if (convertView == null) {
			holder = new Holde();
			convertView = layoutInflater.inflate(
					R.layout.new_music_list_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (MarqueeText) convertView.findViewById(R.id.name);
			holder.singer = (TextView) convertView.findViewById(R.id.singer);
			holder.more = (TextView) convertView.findViewById(R.id.more);
			convertView.setTag(holder);
		} else {
			holder = (Holde) convertView.getTag();
		}
		// The listener is set on every call so that a recycled row's button acts on its current
		// position.
		holder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopwindow(list.get(position));
			}
		});
		holder.image.setImageBitmap(list.get(position).getBitmap());
		// Concatenating with an empty string shows a null artist or title as the text null.
		holder.singer.setText("" + list.get(position).getArtist());
		holder.name.setText("" + list.get(position).getTitle());
		// Only the selected song scrolls its title; other rows stop scrolling so that a recycled
		// row never keeps the marquee.
		if (list.get(position).isIsselect()) {
			holder.singer.setTextColor(Color.parseColor(color));
			holder.name.setTextColor(Color.parseColor(color));
			holder.name.startScroll();
		} else {
			holder.singer.setTextColor(Color.parseColor("#FFFFFF"));
			holder.name.setTextColor(Color.parseColor("#FFFFFF"));
			holder.name.stopScroll();
		}
		return convertView;
	}

	class Holde {
		TextView more;
		ImageView image;

		MarqueeText name;
		TextView singer;
	}

	private void showPopwindow(final Mp3Info info) {

		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.bottompopupwindow, null);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The popup is a fifth of the screen tall, for example 384 pixels on a 1920-pixel-tall
		// display, and the full screen wide.
		int height = (int) (wm.getDefaultDisplay().getHeight() * 0.2);

		Rect outRect1 = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(outRect1);

		final PopupWindow window = new PopupWindow(view, width, height);
		window.setFocusable(true);
		window.setAnimationStyle(R.style.bottompopwindow_anim_style);
		window.setOutsideTouchable(true);
		// A background drawable lets the popup be dismissed by touches outside it and by the back
		// key.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.showAtLocation(
				(View) ((Activity) context).findViewById(R.id.musiclinearlayout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0 , 0);
		View musicdelete = view.findViewById(R.id.music_delete);
		musicdelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				// The song marked as selected cannot be deleted; the user gets a toast instead of
				// the confirm dialog.
				if (info.isIsselect()) {
					Toast.makeText(context, "Can't delete the file that is running",
							Toast.LENGTH_LONG).show();
				} else {
					dele(info);
				}
			}
		});

		View file_bluetooth = view.findViewById(R.id.file_bluetooth);
		file_bluetooth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("*/*");
				// Targets the system Bluetooth send activity directly, with the song file's path
				// as the stream.
				intent.setClassName("com.android.bluetooth",
						"com.android.bluetooth.opp.BluetoothOppLauncherActivity");
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile((new File(info.getUrl()))));
				context.startActivity(intent);
			}
		});

		View file_facebook = view.findViewById(R.id.file_facebook);
		file_facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				// Falls back to a toast when the share dialog cannot be shown.
				if (FacebookDialog.canPresentShareDialog(context,
						FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
					FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
							(Activity) context).setName(
							" I listen to "+info.getTitle()
									+ " in iBar, come with me!").setLink(
							"www.musicshare.example")
							.setDescription(
									"i am sure you would love it too.Click on the download iBar,download free music")
							.setPicture(null).build();
					// Tracking the pending call lets the helper handle the dialog's result when
					// control returns to the activity.
					uiHelper.trackPendingDialogCall(shareDialog.present());
				} else {
					Toast.makeText(context, "Facebook app is not installed",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		View file_share = view.findViewById(R.id.file_share);
		file_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				// Shares only text, the title and a link, not the audio file.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT,
						"Hey! I am listening to this cool"+ info.getTitle()
								+ ", i am sure you would love it too. Click on the download ibar, huge amounts of free download and free to listen to music .\t\n"
								+ "www.musicshare.example");
				context.startActivity(shareIntent);
			}
		});

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores the activity window to full opacity when the popup closes.
				WindowManager.LayoutParams lp = ((Activity) context)
						.getWindow().getAttributes();
				lp.alpha = 1.0f;
				((Activity) context).getWindow().setAttributes(lp);
			}
		});
	}

	protected void dele(final Mp3Info info) {
		AlertDialog.Builder normalDia = new AlertDialog.Builder(context);
		normalDia.setMessage("Please select desired file action");
		// The positive button is labelled cancel and only closes the dialog; the negative button
		// deletes.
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
						// Removes the MediaStore row by id, then notifies the Datas watchers, then
						// deletes the file; the first two steps happen even if the file is already
						// gone.
						contentResolver
								.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
										MediaStore.Audio.Media._ID + "="
												+ info.getId(), null);
						Datas.mDatas.notifyWatcher(info);
						if (f.exists()) {
							f.delete();
						} else {
							Toast.makeText(context, "erro", Toast.LENGTH_LONG)
									.show();
						}
					}
				});
		Dialog normalDialog = normalDia.create();
		normalDialog.show();
	}

}
