/*
 * Fills each row of a music list with a cover, title, singer, size, price badge and download
 * control, and drives buying and downloading a track from that control. A tap on a row not yet
 * downloaded runs addDownload. Bought tracks start loading at once; tracks priced "null" or not
 * above zero go straight to a PayTask; priced tracks open a Paypopuwindow whose confirm callback
 * starts the same PayTask. A successful PayTask calls load, which builds a DownloadListBean and
 * passes it to the bound DownloadService, or queues it and binds first so onServiceConnected can
 * start it. The fields musicbean, downbean, payWindow and bind carry state between these steps.
 */
package adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import application.IbarApplication;

import bean.DownloadListBean;
import bean.Musicbean;
import bean.UserBean;
import bean.ZhifuBean;

import com.belvavex.newibar0.R;
import com.squareup.picasso.Picasso;

import customview.DialogUtils;
import customview.TasksCompletedView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import service.DownloadService;

import utils.HttpClientTools;
import utils.HttpretrunInterface;
import utils.IbarUtils;
import utils.JsonApi;
import utils.MarqueeText;
import utils.Paypopuwindow;
import utils.TestInterface;

/**
 * ListView的适配器类
 * 
 */
public class Music_list_Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<Musicbean> list;
	/**
	 * Track chosen by the latest tap or load call; startDownloadService hands it to the service
	 * together with downbean.
	 */
	public Musicbean musicbean;
	/**
	 * Highlight colour for the selected row's texts; other rows are drawn in white.
	 */
	static String color = "#FF9900";
	int index = 0;

	/**
	 * initDownbean makes a new DownloadListBean for each download before it starts.
	 */
	public Music_list_Adapter(Context c, ArrayList<Musicbean> list) {
		super();
		this.context = c;
		this.list = list;
		// Gives downbean a value before any load runs.
		downbean = new DownloadListBean();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed; getView reads the list by position itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final copy of position so the click listener below can capture it.
		final int count = position;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		Holde holder = null;
		// A fresh row is inflated once and keeps its Holde as tag; recycled rows reuse it, so
		// every view below must be set again for the new position.
		if (convertView == null) {
			holder = new Holde();
			convertView = layoutInflater.inflate(R.layout.music_list_item2,
					null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (MarqueeText) convertView.findViewById(R.id.name);
			holder.singer = (TextView) convertView.findViewById(R.id.singer);
			holder.more = (LinearLayout) convertView.findViewById(R.id.more);
			holder.more_ima = (ImageView) convertView
					.findViewById(R.id.more_image);
			holder.completedView = (TasksCompletedView) convertView
					.findViewById(R.id.cicle);

			holder.size = (TextView) convertView.findViewById(R.id.size);
			holder.price = (TextView) convertView.findViewById(R.id.price);

			convertView.setTag(holder);
		} else {
			holder = (Holde) convertView.getTag();
		}

		// A non-null, non-empty cover URI is loaded with Picasso; otherwise the default cover is
		// shown.
		if (list.get(position).getImag_uri() != null
				&& !list.get(position).getImag_uri().equals("")) {

			Picasso.with(context).load(list.get(position).getImag_uri())
					.into(holder.image);
		} else
			holder.image.setImageResource(R.drawable.default_cover);

		holder.more_ima.setImageResource(R.drawable.waitdown);

		// is_buy "true" shows "Paid". Otherwise the price text is shown, e.g. "2.5" on the price
		// button, and the prices "null" and "0.0" are replaced by "Free".
		if (list.get(position).getIs_buy().equals("true")){
		holder.price.setText("Paid");
		holder.price.setBackgroundResource(R.drawable.freebutton);
		}else {
			holder.price.setText(list.get(position).getPrice());
			holder.price.setBackgroundResource(R.drawable.pricebutton);

			if (list.get(position).getPrice().equals("null")|| list.get(position).getPrice().equals("0.0")){
				holder.price.setText("Free");	
				holder.price.setBackgroundResource(R.drawable.paidbutton);
			}

		}
		/** List中下载item是判断下载存储本地是否失败决定 */
		final LinearLayout more = holder.more;
		final ImageView more_ima = holder.more_ima;
		final TasksCompletedView more_pro = holder.completedView;
		// State 1 shows the ring with the stored progress, state 2 the done icon; neither row can
		// be tapped.
		if (list.get(position).getDown_state() == 1) {
			// 正在下载
			more.setOnClickListener(null);
			more_ima.setVisibility(View.GONE);
			more_pro.setVisibility(View.VISIBLE);
			more_pro.setProgress(list.get(position).getPro());

		} else if (list.get(position).getDown_state() == 2) {
			// 下载成功
			more_pro.setVisibility(View.GONE);
			more_ima.setVisibility(View.VISIBLE);
			more_ima.setImageResource(R.drawable.succesdown);
			more.setOnClickListener(null);
		} else {
			// 检测是否文件已经下载
			if (JsonApi.fileIsExists((Activity) context, list.get(position)
					.getTitle() + "-" + list.get(position).getComment() + ".mp3")) {
				list.get(count).setDown_state(2);
				more_ima.setImageResource(R.drawable.succesdown);
				more_pro.setVisibility(View.GONE);
				more_ima.setVisibility(View.VISIBLE);
				more.setOnClickListener(null);
			} else {
				// 尚未下载
				more_pro.setVisibility(View.GONE);
				more_ima.setVisibility(View.VISIBLE);
				// Whichever path addDownload takes, the row then loses its listener and shows a
				// ring at 0, and the bean keeps this row's icon and progress views.
				holder.more.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						musicbean = list.get(count);
						
						addDownload(count, more_ima, more);

						more.setOnClickListener(null);
						more_ima.setVisibility(View.GONE);
						more_pro.setVisibility(View.VISIBLE);
						more_pro.setProgress(0);
						list.get(count).setIma(more_ima);
						list.get(count).setCompletedView(more_pro);
					}

				});
			}

		}

		// isIsselcect picks the highlight colour or white for singer, name and size.
		if (list.get(position).isIsselcect()) {
			holder.singer.setTextColor(Color.parseColor(color));
			holder.name.setTextColor(Color.parseColor(color));
			holder.size.setTextColor(Color.parseColor(color));
		} else {
			holder.singer.setTextColor(Color.parseColor("#FFFFFF"));
			holder.name.setTextColor(Color.parseColor("#FFFFFF"));
			holder.size.setTextColor(Color.parseColor("#FFFFFF"));

		}

		// Concatenating with "" turns a null field into the text "null" instead of failing.
		holder.singer.setText("" + list.get(position).getComment());
		holder.name.setText("" + list.get(position).getTitle());
		holder.size.setText("" + list.get(position).getFile_size());
		return convertView;
	}

	/**
	 * Views of one row, found once at inflation and kept as the row's tag.
	 */
	class Holde {
		TasksCompletedView completedView;
		ImageView more_ima;
		ImageView image;
	
	
		TextView singer;
		MarqueeText name;
		LinearLayout more;
		TextView size;
		TextView price;

	}

	/**
	 * Confirm callback of the pay window. It builds BASE_URL/musics/<id>/order_items from the
	 * index stored in payWindow, e.g. id 42 gives ".../musics/42/order_items", and runs PayTask
	 * for the passed index and views.
	 */
	TestInterface testCallback = new TestInterface() {

		@Override
		public void confirm(int resource_index,ImageView v,LinearLayout la) {
			String payurl = IbarApplication.getInstance().getBASE_URL()+"/"+ "musics" + "/"
					+ list.get(payWindow.getResourceIndex()).getId()+ "/"+"order_items";
			new PayTask(resource_index,v,la).execute(payurl);

		}

	};

	/**
	 * Latest pay window; PayTask dismisses it after any result.
	 */
	Paypopuwindow payWindow;

	ZhifuBean payBean = null;

	@SuppressWarnings("unused")
	private void addDownload(int index,ImageView v,LinearLayout la) {
		if (list.get(index).getIs_buy().equals("true")) {
			load(index,v,la);
			return;
		}
		if (list.get(index).getPrice().equals("null")){
			pay(index,v,la);
			return;
		}

		if (list.get(index).getIs_buy().equals("false")) {
			try {
				double price = Double.parseDouble(list.get(index).getPrice());
				if (price > 0) {
					payBean = new ZhifuBean();
					payBean.setName(list.get(index).getTitle());
					payBean.setPrice(price + "");
					UserBean userBean = IbarApplication.getInstance()
							.getUserBean();

					payBean.setBalance(userBean.getAmount());
					payWindow = new Paypopuwindow(context, payBean, testCallback);
					payWindow.setResourceIndex(index,v,la);
					// Balance is the text before the first "/" of the user's amount, e.g.
					// "12.5/100" gives 12.5. A price of 15 exceeds it, so a toast or dialog is
					// shown, depending on whether isLinkNetwork returns 3, and no window opens.
					if (payWindow.price >Double.parseDouble(userBean.getAmount().split("/")[0])) {
						if(IbarUtils.isLinkNetwork(context)==3){
							Toast.makeText(context, "Balance is insufficient,please recharge.", Toast.LENGTH_LONG).show();
						}else{
							new DialogUtils((Activity)context, new String[]{"Insufficient points, click ok to view the integral access rules "}, 0.2f, "Prompt", false) {
								@Override
								public void ok() {
									getDialog().cancel();
								}
							};
						}
						return;
					}
					payWindow.showWindow(v);

				}else{
					// A parsed price of zero or less is paid without a window.
					pay(index,v,la);
					return;
				}

			} catch (Exception e) {
				Toast.makeText(context, "Purchase failure", Toast.LENGTH_LONG).show();
			}
		}

		
	}
	/**
	 * Sends the order request for the given row directly, with the same URL shape as testCallback.
	 */
	private void pay( int index,ImageView v,LinearLayout la){
		String payurl = IbarApplication.getInstance().getBASE_URL()+"/"+ "musics" + "/"
				+ list.get(index).getId()+ "/"+"order_items";
		new PayTask(index,v,la).execute(payurl);
	}
	/** 开始下载 **/
	public void load(int index,ImageView ima,LinearLayout more) {

		// Sets musicbean and a fresh downbean before startDownloadService reads both.
		musicbean = list.get(index);
		initDownbean(index);
		startDownloadService(index,ima,more);

	}

	/** 创建下载的类实例 **/
	private DownloadListBean downbean;

	/**
	 * Name is "title-comment.mp3". Path is file_path run through IbarUtils.urlEscape and then put
	 * after BASE_URL + "/music/".
	 */
	private void initDownbean(int index) {
		// Each download gets its own entry in the download list.
		downbean = new DownloadListBean();
		String path = list.get(index).getFile_path();
		String nam = list.get(index).getTitle();
		nam += "-" + list.get(index).getComment() + ".mp3";
		path = IbarUtils.urlEscape(path);
		downbean.setName(nam);
		path = IbarApplication.getInstance().getBASE_URL()+"/music/" + path;
		downbean.setPath(path);
	}

	// 通过bind对象调用 DownloadService 类提供的方法

	private DownloadService.DownloadBind bind;

	// 通过ServiceConnection接口 实时引用 DownloadService 类

	private ArrayList<DownloadListBean> waitdown = new ArrayList<DownloadListBean>();
	/**
	 * Runs alongside waitdown: entry i of both lists belongs to the same request.
	 */
	private ArrayList<Musicbean> waitmusic = new ArrayList<Musicbean>();

	private ServiceConnection connection = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {

		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder must be a DownloadService.DownloadBind; later requests use it directly.
			bind = (DownloadService.DownloadBind) service;
			// Every download asked for while the binding was under way starts now, each with its
			// own beans.
			for (int i = 0; i < waitdown.size(); i++) {
				Log.d("后台服务", "启动！");
				downloadMusic(waitdown.get(i), waitmusic.get(i));
			}
			// Emptied so a later connection does not start these downloads again.
			waitdown.clear();
			waitmusic.clear();

		}

	};

	/** Hands one track's download to the bound service. */
	private void downloadMusic(DownloadListBean db, Musicbean mb) {
		db.setModule("musics");
		// Strips any ".ibar" and appends one, so "Song-Band.mp3" becomes "Song-Band.mp3.ibar" and
		// a repeat call leaves it unchanged. The service is given the activity at index 0 and this
		// adapter.
		db.setName(db.getName().replace(".ibar", "") + ".ibar");
		bind.downloadMusic("musics", db, IbarApplication
				.getInstance().getActivities().get(0),
				Music_list_Adapter.this, mb);
	}

	/**
	 * When already bound, the download starts at once. Otherwise it waits while the service is
	 * bound through the activity at index 1, and starts in onServiceConnected. Either way the item is
	 * marked state 1 straight away.
	 */
	private void startDownloadService(int count,ImageView ima,LinearLayout more) {
		if (bind != null) {
			downloadMusic(downbean, musicbean);
		} else if (IbarApplication.getInstance().getActivities().get(1) == null) {
			// On this path nothing is queued and no service is bound.
			Toast.makeText(context, "Mobile phone memory program exits, please clean up the cell phone daemon", Toast.LENGTH_SHORT).show();
		} else {
			Activity ty = IbarApplication.getInstance().getActivities().get(1);

			Intent service = new Intent(ty, DownloadService.class);
			// Each call to initDownbean makes a new bean, so each queued entry is a separate
			// object.
			waitdown.add(downbean);
			waitmusic.add(musicbean);
			ty.bindService(service, connection, Context.BIND_AUTO_CREATE);
		}
		
		if(more!=null)
		more.setOnClickListener(null);
		// State 1 makes the next getView show the progress ring and no click listener.
		list.get(count).setDown_state(1);
		if(ima!=null)
		list.get(count).setDown_state(1);

	}

	/**
	 * Runs the order request off the UI thread behind a progress dialog, then starts the download
	 * for the stored row and views.
	 */
	class PayTask extends AsyncTask<String, Void, Void> {
		ProgressDialog pd;
		boolean isok = false;
		int pay_index = 0;
		ImageView iv = null;
		LinearLayout lat = null;

		public PayTask(int index,ImageView v,LinearLayout la) {
			super();
			
			
			pay_index = index;
			iv = v;
			lat = la;
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(context);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			
		}

		@Override
		protected Void doInBackground(String... params) {
			// isok turns true only inside onsuccess, so onPostExecute sees success only if that
			// callback ran before doInBackground returned.
			HttpClientTools.pay(params[0], new HttpretrunInterface() {

				@Override
				public void onsuccess(String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject obj = new JSONObject(jsonObject
								.getJSONObject("order_item").toString());

						// The order's "amount" becomes the user's amount, e.g.
						// {"order_item":{"amount":7.5}} stores "7.5". isok is set true even if
						// this parsing fails.
						double pr = obj.getDouble("amount");
						IbarApplication.getInstance().getUserBean()
								.setAmount(pr + "");
					} catch (JSONException e) {

						e.printStackTrace();
					}

					isok = true;
				}

				@Override
				public void onFailure(int code, String result) {

				}
			});

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pd.dismiss();
			// On success the download starts and the row is marked bought; either way the pay
			// window is closed.
			if (isok){
				load(pay_index,iv,lat);
				list.get(pay_index).setIs_buy("true");
			
			}
			else
				Toast.makeText(context, "Purchase failure", Toast.LENGTH_LONG).show();
			if (payWindow != null) {
				payWindow.dismiss();
			}

		}

	}

}
