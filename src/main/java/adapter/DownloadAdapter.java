/*
 * Lists the download entries held by IbarApplication and lets the user pause, resume or delete
 * each one. The constructor binds DownloadService and keeps its binder once the connection is
 * made. A start click hands an entry to that binder, a pause click cancels the entry's handler,
 * and both flip the entry's state and redraw. Delete goes through a confirm dialog that drops the
 * entry from JsonApi storage, removes its file and takes it out of the list. Each row draws a
 * progress bar whose width is scaled from the entry's bar and bar_max values.
 */
package adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.IbarApplication;

import bean.DownloadListBean;

import com.belvavex.newibar0.R;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

import service.DownloadService;

import utils.JsonApi;

public class DownloadAdapter extends BaseAdapter{
	private ArrayList<DownloadListBean> movies; 
	
	private Context context;
	private LayoutInflater inflater;
	private HttpUtils http;
	private int bar_length=0;
	private DownloadAdapter da;
	/**
	 * Null until onServiceConnected runs; bindService connects asynchronously, so a start click
	 * can reach the service only after the connection is made.
	 */
	private DownloadService.DownloadBind bind;
	//用于绑定下载服务
	private ServiceConnection connection =new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bind=(DownloadService.DownloadBind)service;
		}
	};

	public DownloadAdapter(Context context) {
		super();
		this.context = context;
		// The list comes from IbarApplication, and dialog removes entries from this same
		// reference.
		movies=IbarApplication.getInstance().getDownloadListBeans();
		//启动后台下载服务
		Intent intent =new Intent(context,DownloadService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the binding lasts until
		// unbind is called.
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		Log.d("后台服务", "启动！");
	}
	/** Releases the binding made by the constructor; the owning screen calls it when it ends. */
	public void unbind() {
		context.unbindService(connection);
	}
	@Override
	public int getCount() {
		return movies.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		inflater=LayoutInflater.from(context);
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.download_listview_la, null);
			holder.movies_name=(TextView) convertView.findViewById(R.id.download_file_name);
			holder.movies_speed=(TextView) convertView.findViewById(R.id.download_file_speed);
			holder.delete=(LinearLayout) convertView.findViewById(R.id.down_delete);
			holder.start=(LinearLayout) convertView.findViewById(R.id.down_start);
			holder.bar=(TextView) convertView.findViewById(R.id.down_bar);
			holder.bar_la=holder.bar.getLayoutParams();
			holder.bar_max=(TextView) convertView.findViewById(R.id.down_bar_max);
			holder.bt=(ImageView) convertView.findViewById(R.id.download_bt_1);
			holder.all=(LinearLayout) convertView.findViewById(R.id.down_all);
			convertView.setTag(holder);
		}
		else 
		{
			holder=(ViewHolder) convertView.getTag();
		}
		// The icon follows getState: true is the state a pause click acts on, so the pause image
		// is shown; false shows the start image.
		if(movies.get(position).getState())
			holder.bt.setImageResource(R.drawable.pause);
		else 
			holder.bt.setImageResource(R.drawable.s);  
		holder.movies_name.setText(movies.get(position).getName());
			int bar=(int)movies.get(position).getBar();
			int bar_max=(int)movies.get(position).getBar_max();

			// bar_length caches the full track width in pixels, taken from the first bound row.
			// While it is 0 (getWidth is 0 before layout), the bar stays empty until a later redraw;
			// the text and listeners are set all the same.
			if (bar_length==0) {
				bar_length=holder.bar_max.getWidth();
			

			}
			{
				// The progress width is bar / bar_max of the cached track width. For example, bar
				// 30, bar_max 120 and a 400 px track give round(0.25 × 400) = 100 px. The cast to
				// float keeps the ratio from truncating to 0 in integer division.
				int length=Math.round((float)bar/bar_max*bar_length);
				holder.bar_la.width=length;
				holder.bar.setLayoutParams(holder.bar_la);
				holder.movies_speed.setText(bar+"MB"+"/"+bar_max+"MB");
				// Once bar equals bar_max, the size text gives way to the entry's speed string,
				// which the completed branch below may replace again.
				if (bar==bar_max) {
					holder.movies_speed.setText(movies.get(position).getSpeed());
				}
				// A completed row hides the bar, the track and the button, and has no start/pause
				// listener; an unfinished one shows them again.
				if (movies.get(position).getDown_state()) {
					//下载完成执行
					holder.movies_speed.setText("Complete!");
					holder.movies_speed.setTextColor(Color.parseColor("#04a5d6"));
					holder.bar.setVisibility(View.GONE);
					holder.bar_max.setVisibility(View.GONE);
					holder.bt.setVisibility(View.GONE);
					holder.start.setOnClickListener(null);
				}	
				else {
					holder.movies_speed.setTextColor(context.getResources().getColor(R.color.huise));
					holder.bar.setVisibility(View.VISIBLE);
					holder.bar_max.setVisibility(View.VISIBLE);
					holder.bt.setVisibility(View.VISIBLE);
					holder.start.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The state is read at click time rather than at bind time, so the
							// toggle acts on the entry's current state. Each branch flips it, and
							// notifyDataSetChanged repaints the icon.
							if (movies.get(position).getState()) {
								
								//暂停下载
								Log.d("测试", "你点击了暂停");
								movies.get(position).getHandler().cancel();
								movies.get(position).setState(false);
								notifyDataSetChanged();
							}
							else {
								//开始下载
								bind.startdownload(movies.get(position), (Activity)context);
								movies.get(position).setState(true);
								notifyDataSetChanged();
							}
							
						}
					});
				
				}
				// Delete stays available on every row, completed or not.
				holder.delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog(position);
					}
				});
			}
			return convertView;
	}
	public final class ViewHolder{
		public TextView movies_name;
		public TextView movies_plan;
		public TextView movies_speed;
		public TextView movies_size;
		public ImageView bt;
		public TextView bar;
		public LinearLayout start,delete,all;
		public TextView bar_max;
		public ViewGroup.LayoutParams bar_la;
	}
	
	
	/**
	 * count is the list index of the row. The confirm button removes that entry; the cancel button
	 * only closes the dialog.
	 */
	protected void dialog(final int count) {
		AlertDialog.Builder dialog=new AlertDialog.Builder(context);
		dialog.setTitle("Prompt:");
		dialog.setMessage("Sure to delete?");
		dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The path is read before movies.remove, because index count points elsewhere
				// afterwards.
				File f=new File(movies.get(count).getSd_path());
				try {
					// JsonApi.remeArraylist gets the same index before movies.remove, so both act
					// on the entry at count. A JSONException is only printed, and the file and
					// list removal still go ahead.
					JsonApi.remeArraylist((Activity)context,count);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (f.exists()) {
					// The handler is cancelled and the file deleted only when the file exists; an
					// entry with a null handler skips the cancel.
					if (movies.get(count).getHandler()!=null) {
						movies.get(count).getHandler().cancel();
					}
					f.delete();
				}
				movies.remove(count);
				DownloadAdapter.this.notifyDataSetChanged();
		
			}
		});
		dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
		}
	}
