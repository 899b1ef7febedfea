/*
 * Shows the detail page for one media item taken from the application's current bean, either a
 * movie or a music, video or game entry, and lets the user play, buy or download it. initView
 * binds the views and reads module, the function prefix and the base URL from IbarApplication.
 * initData then fills the views and builds path and downbean, which the play and download paths
 * both use. Tapping the cover plays through play11, the price label opens payment, and the
 * download row checks storage and purchase state before handing downbean to DownloadService over a
 * bound connection. Payment loads the account if none is cached, shows Paypopuwindow and runs
 * PayTask, which on success marks the bean bought and resumes whichever action buttonindex
 * recorded.
 */
package com.belvavex.newibar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import application.IbarApplication;

import base.BaseActivity;

import bean.DownloadListBean;
import bean.FileBean;
import bean.MovieBean;
import bean.Musicbean;
import bean.UserBean;
import bean.ZhifuBean;

import catalog.InventoryActivity;

import com.belvavex.newibar0.R;
import com.squareup.picasso.Picasso;

import customview.DialogUtils;

import download.DownloadActivity;

import java.util.ArrayList;

import player.MusicDalog;
import player.YjzMovePlayer;

import service.DownloadService;

import utils.HttpClientTools;
import utils.HttpretrunInterface;
import utils.IbarUtils;
import utils.JsonTools;
import utils.Paypopuwindow;
import utils.TestInterface;

/**
 * Handles every click itself; onClick switches on the view id, so each clickable view set up in
 * initView needs a case there.
 */
public class PlayActivity extends BaseActivity implements View.OnClickListener
{
	// 头部布局
	private LinearLayout play_top;
	private TextView name;
	private ImageView top_ima;
	private LinearLayout down;
	// /中间的 文字
	private TextView size;
	private TextView length;
	private TextView starring;
	private TextView director;
	private TextView genre;
	private TextView abstr;
	
	// /最下面的一层
	private LinearLayout choose;
	private ImageView play;
	private ImageView godown;
	private String base_url;
	private String module;
	// 数据
	private DownloadListBean downbean;
	private String path;// 路径
	
	private String function;
	
	// /用于网络判断
	private LinearLayout functionModule;
	/**
	 * initData sets at most one of these two beans from the module. Many methods test musicbean ==
	 * null to decide they are working with a movie.
	 */
	private MovieBean movieBean = null;
	private Musicbean musicbean = null;
	private TextView artist;
	private LinearLayout taglayout;
	
	@Override
	protected void initView()
	{
		setContentView(R.layout.home_play_la);
		module = IbarApplication.getInstance().getModule();
		function = IbarApplication.getInstance().getFunction();
		base_url = IbarApplication.getInstance().getBASE_URL();
		play_top = (LinearLayout) findViewById(R.id.play_top);
		play_top.setOnClickListener(this);
		name = (TextView) findViewById(R.id.play_name);
		top_ima = (ImageView) findViewById(R.id.play_image);
		top_ima.setOnClickListener(this);
		down = (LinearLayout) findViewById(R.id.play_down);
		down.setOnClickListener(this);
		size = (TextView) findViewById(R.id.play_size);
		length = (TextView) findViewById(R.id.play_length);
		length.setOnClickListener(this);
		starring = (TextView) findViewById(R.id.play_starring);
		director = (TextView) findViewById(R.id.play_diretor);
		genre = (TextView) findViewById(R.id.play_genre);
		abstr = (TextView) findViewById(R.id.play_abstract);
		choose = (LinearLayout) findViewById(R.id.paly_choose_la);
		play = (ImageView) findViewById(R.id.play_play);
		play.setVisibility(View.VISIBLE);
		
		godown = (ImageView) findViewById(R.id.play_godown);
		godown.setVisibility(View.GONE);
		
		godown.setOnClickListener(this);
		artist = (TextView) findViewById(R.id.play_artist);
		artist.setText("Abstract:");
		taglayout = (LinearLayout) findViewById(R.id.play_LinearLayout_tags);
		// The function module row stays visible only when isLinkNetwork returns 3, the same value
		// that the price label checks before it opens payment.
		if (IbarUtils.isLinkNetwork(this) != 3)
		{
			functionModule = (LinearLayout) findViewById(R.id.play_functionModule);
			functionModule.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each tag becomes an underlined, clickable TextView that opens InventoryActivity filtered by
	 * that tag's text, with switchlayout set to false. A two-space TextView follows each tag as a
	 * gap, and an empty array adds nothing.
	 */
	private void addtag(final String[] s)
	{
		for (int i = 0; i < s.length; i++)
		{
			final TextView t = new TextView(PlayActivity.this);
			t.setText(s[i]);
			// 下划线
			t.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			// 无锯齿
			t.getPaint().setAntiAlias(true);
			t.setClickable(true);
			t.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(PlayActivity.this, InventoryActivity.class);
					intent.putExtra("switchlayout", false);
					intent.putExtra("tags", t.getText().toString());
					startActivity(intent);
				}
			});
			t.setTextSize(18);
			
			taglayout.addView(t);
			TextView tt = new TextView(PlayActivity.this);
			tt.setText("  ");
			taglayout.addView(tt);
		}
	}
	
	@Override
	protected void initData()
	{
		if (module.equals("movies"))
		{
			choose.setVisibility(View.VISIBLE);
			movieBean = (MovieBean) IbarApplication.getInstance().getBean();
			name.setText(movieBean.getMovies_name() + movieBean.getMovois_age());
			
			if (movieBean.getImage_uri().indexOf("http://") == -1)
			{
				top_ima.setImageResource(R.drawable.default_cover);
			}
			else
			{
				Picasso.with(this).load(movieBean.getImage_uri()).into(top_ima);
			}
			
			size.setText(movieBean.getMovois_size());
			if (movieBean.getMovois_size().equals("null"))
			{
			}
			// The bean uses the literal string "null" for missing values. Whatever is put here is
			// replaced by the price state once onResume calls changelenth.
			if (movieBean.getMovois_length().equals("null"))
			{
				length.setText("");
			}
			else
			{
				length.setText(movieBean.getMovois_length());
			}
			starring.setText(movieBean.getStarring());
			director.setText(movieBean.getDiretor());
			
			genre.setText(movieBean.getGenre());
			String[] tag = JsonTools.getTags(movieBean.getTag_list());
			addtag(tag);
			
			abstr.setText(movieBean.getExplain());
			
			path = movieBean.getMovie_uri();
			// A path that contains "http" nowhere is treated as relative: it is URL-escaped and
			// then prefixed with function, so a stored "a b.mp4" becomes function plus its escaped
			// form.
			if (path.indexOf("http") == -1)
			{
				path = IbarUtils.urlEscape(path);
				path = function + path;
			}
			
			downbean = new DownloadListBean();
			downbean.setModule(module);
			downbean.setPath(path);
			// The download file name is the movie name plus the suffix that getPicSuffix derives
			// from the final path.
			downbean.setName(movieBean.getMovies_name() + IbarUtils.getPicSuffix(path));
			
		}
		else if (module.equals("musics") || module.equals("music_videos") || module.equals("video_clips")
				|| module.equals("games"))
		{
			if (module.equals("games"))
			{
				play.setVisibility(View.GONE);
			}
			if (module.equals("musics"))
			{
				artist.setText("Artist:");
			}
			
			choose.setVisibility(View.GONE);
			musicbean = (Musicbean) IbarApplication.getInstance().getBean();
			name.setText(musicbean.getTitle());
			
			if (musicbean.getImag_uri().indexOf("http://") == -1)
			{
				top_ima.setImageResource(R.drawable.default_cover);
			}
			else
			{
				Picasso.with(this).load(musicbean.getImag_uri()).into(top_ima);
			}
			
			size.setText(musicbean.getFile_size());
			length.setText("");
			String[] tag = JsonTools.getTags(musicbean.getTag_list());
			addtag(tag);
			abstr.setText(musicbean.getComment());
			
			path = musicbean.getFile_path();
			
			if (path.indexOf("http") == -1)
			{
				path = IbarUtils.urlEscape(path);
				path = function + path;
			}
			// Unlike the movie branch, remaining spaces become %20 here, and this also applies to
			// paths that were already absolute.
			path = path.replace(" ", "%20");
			downbean = new DownloadListBean();
			downbean.setModule(module);
			downbean.setPath(path);
			// The download name depends on the module: the bare title for musics, the title plus
			// ".apk" for games, and the title plus the path's suffix for any other module.
			if (module.equals("musics"))
			{
				downbean.setName(musicbean.getTitle());
				
			}
			else if (module.equals("games"))
			{
				downbean.setName(musicbean.getTitle() + ".apk");
			}
			else
			{
				downbean.setName(musicbean.getTitle() + IbarUtils.getPicSuffix(path));
			}
		}
		IbarUtils.Viewmemory(PlayActivity.this);
		
	}
	
	/**
	 * Picks the movie bean when musicbean is null. It returns true only for the exact string
	 * "true", so "null" or "TRUE" count as not bought.
	 */
	private boolean isbuy()
	{
		if (musicbean == null)
		{
			return movieBean.getIs_buy().equals("true") ? true : false;
			
		}
		else
		{
			return musicbean.getIs_buy().equals("true") ? true : false;
		}
	}
	
	/*
	 * 这个是用来判断是否免费的
	 */
	private boolean isfree()
	{
		// Returns false only when the price parses to a value above zero, storing the parsed
		// number in price. Prices of "null", text that fails to parse, zero and negative values
		// all give true.
		if (musicbean == null)
		{
			try
			{
				if (!movieBean.getPrice().equals("null"))
				{
					price = Double.parseDouble(movieBean.getPrice());
					if (price > 0)
					{
						return false;
					}
				}
			}
			catch (Exception e)
			{
			}
			
		}
		else
		{
			try
			{
				if (!musicbean.getPrice().equals("null"))
				{
					price = Double.parseDouble(musicbean.getPrice());
					if (price > 0)
					{
						return false;
					}
				}
				
			}
			catch (Exception e)
			{
				System.out.println(e.getLocalizedMessage());
			}
			
		}
		
		return true;
		
	}
	
	double price = 0.0;
	
	/**
	 * Fills payBean from the current item first. If no account is cached, it is fetched on a
	 * worker thread and cached, and then haha is signalled so fukuan runs on the thread that
	 * created the handler, not on the worker.
	 */
	private void Paymentdilog()
	{
		if (musicbean == null)
		{
			payBean.setName(movieBean.getMovies_name());
			payBean.setPrice(movieBean.getPrice());
			if (IbarApplication.getInstance().getUserBean() == null)
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						String result = HttpClientTools.getMovieCategoryString(base_url + "/" + "account");
						if (result == null)
						{
							showToast("please coon ibar wifi");
						}
						else
						{
							UserBean ub = JsonTools.getUserBean(result);
							ub.setAmount(ub.getAmount());
							IbarApplication.getInstance().setUserBean(ub);
							haha.sendEmptyMessage(0);
						}
					}
				}).start();
			}
			else
			{
				fukuan();
			}
		}
		else
		{
			payBean.setName(musicbean.getTitle());
			payBean.setPrice(musicbean.getPrice());
			
			if (IbarApplication.getInstance().getUserBean() == null)
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						String result = HttpClientTools.getMovieCategoryString(base_url + "/" + "account");
						if (result == null)
						{
							showToast("please coon ibar wifi");
						}
						else
						{
							UserBean ub = JsonTools.getUserBean(result);
							ub.setAmount(ub.getAmount());
							IbarApplication.getInstance().setUserBean(ub);
							haha.sendEmptyMessage(0);
						}
					}
				}).start();
			}
			else
			{
				fukuan();
			}
		}
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it delivers to the looper of the thread
	 * that built this activity. Every message simply opens the payment window.
	 */
	Handler haha = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			fukuan();
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Assumes a UserBean is cached. The amount text is split on "/" and its first part is parsed,
	 * so "12.50/x" gives a balance of 12.5; on a parse error myBalance keeps its earlier value,
	 * starting at 0.0.
	 */
	private void fukuan()
	{
		UserBean userBean = IbarApplication.getInstance().getUserBean();
		payBean.setBalance(userBean.getAmount());
		
		try
		{
			myBalance = Double.parseDouble(userBean.getAmount().split("/")[0]);
		}
		catch (Exception e)
		{
		}
		payWindow = new Paypopuwindow(PlayActivity.this, payBean, new TestInterface()
		{
			
			@Override
			public void confirm(int index, ImageView v, LinearLayout la)
			{
				// The popup's price is compared with the parsed balance. A price above the balance
				// dismisses the popup with a toast, and anything else starts PayTask.
				if (payWindow.price > myBalance)
				{
					PlayActivity.this.showToast("Balance is insufficient,please recharge.");
					payWindow.dismiss();
				}
				else
				{
					new PayTask().execute();
				}
			}
			
		});
		payWindow.showWindow(top_ima);
	}
	
	Paypopuwindow payWindow = null;
	ZhifuBean payBean = new ZhifuBean();
	/**
	 * Set to 1 by the cover tap and to 2 by the download row before payment can start, so
	 * PayTask's onPostExecute knows whether to play or download after a purchase.
	 */
	int buttonindex = 1;// 判断点的是播放还是下载
	/**
	 * Stays true until the player returns result code 4 for request 123. After that, play11 hands
	 * the path to an external viewer instead.
	 */
	boolean isokplay = true;
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.play_top:
				finish();
				break;
			case R.id.play_image:
				// Nothing happens unless puanduanwifi allows it. The games module then does
				// nothing here, and an unbought movie is played with istest set to true.
				if (puanduanwifi())
				{
					showLog("video clips", path);
					buttonindex = 1;
					if (module.equals("games"))
					{
						// 游戏
						
					}
					else
					{
						if (musicbean != null)
						{
							play11(v, isokplay, false);
						}
						else
						{
							if (movieBean.getIs_buy().equals("true"))
							{
								play11(v, isokplay, false);
							}
							else
							{
								play11(v, isokplay, true);
							}
						}
					}
					
				}
				break;
			case R.id.play_length:
				// The price label starts payment only when isLinkNetwork returns 3 and the item is
				// not yet bought.
				if (IbarUtils.isLinkNetwork(this) == 3)
				{
					if (!isbuy())
					{
						Paymentdilog();
					}
				}
				break;
			case R.id.play_down:
				if (puanduanwifi())
				{
					godown.setVisibility(View.VISIBLE);
					buttonindex = 2;
					// The size text is parsed by sizeanalysis and compared with d[2] from
					// Viewmemory. A parsed value of 999999999 is reported as a resource size
					// exception rather than as low memory.
					double size;
					if (movieBean == null)
					{
						size = IbarUtils.sizeanalysis(musicbean.getFile_size());
						
					}
					else
					{
						size = IbarUtils.sizeanalysis(movieBean.getMovois_size());
						
					}
					if (IbarUtils.isSdcrad())
					{
						double[] d = IbarUtils.Viewmemory(PlayActivity.this);
						if (d[2] > size)
						{
							// With enough space, a bought item is queued straight away; otherwise
							// payment runs first, and PayTask later calls addDownload because
							// buttonindex is 2.
							if (isbuy())
							{
								addDownload();
							}
							else
							{
								Paymentdilog();
							}
						}
						else
						{
							if (size == 999999999)
							{
								showToast("Resource size exception ");
							}
							else
							{
								showToast("Insufficient memory");
							}
							
						}
					}
					else
					{
						showToast("not find sdcard!");
					}
				}
				break;
			case R.id.play_godown:
				Intent intent = new Intent(this, DownloadActivity.class);
				startActivity(intent);
				break;
			
			default:
				break;
		}
		
	}
	
	/**
	 * Both sides of the check on the download list have ".ibar" removed, so "Song.ibar" matches
	 * "Song". SD card file names are compared as they are stored, and a null SD list is skipped.
	 */
	private boolean isdowload()
	{
		String name = downbean.getName().replace(".ibar", "");
		ArrayList<DownloadListBean> list = IbarApplication.getInstance().getDownloadListBeans();
		
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).getName().replace(".ibar", "").equals(name))
			{
				
				return true;
			}
		}
		ArrayList<FileBean> list1 = IbarApplication.getInstance().getSdcardlist();
		if (list1 != null)
		{
			for (int i = 0; i < list1.size(); i++)
			{
				if (list1.get(i).getFileName().equals(name))
				{
					
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * If isdowload finds a match, it only shows a toast; otherwise it binds the service, and the
	 * queueing happens in onServiceConnected.
	 */
	private void addDownload()
	{
		if (isdowload())
		{
			showToast("Download");
		}
		else
		{
			startDownloadService();
		}
	}
	
	private DownloadService.DownloadBind bind;
	private ServiceConnection connection = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// The binder is cast to DownloadService.DownloadBind, so it only works with that
			// service's binder.
			bind = (DownloadService.DownloadBind) service; // 获取服务的onBind()方法返回的binder实例
			
			downbean.setModule(module);
			// Stripping and then re-adding ".ibar" keeps exactly one suffix, so "Film.mp4" becomes
			// "Film.mp4.ibar" and "Film.ibar" stays as it is.
			downbean.setName(downbean.getName().replace(".ibar", "") + ".ibar");
			Log.d("后台服务", "启动！");
			bind.download(module, downbean, IbarApplication.getInstance().getActivities().get(0));
			showToast("Join the download list successfully!");
			// Removing the listener and hiding the row stops the same item from being queued twice
			// from this screen.
			down.setOnClickListener(null);
			down.setVisibility(View.GONE);
			
		}
	};
	
	private void startDownloadService()
	{
		// The service is bound through the activity at index 1 of the application's list, not
		// through this one, so the binding belongs to that activity's context. If that entry is
		// null, the method returns after a toast.
		if (IbarApplication.getInstance().getActivities().get(1) == null)
		{
			showToast("Mobile phone memory program exits, please clean up the cell phone daemon");
			return;
		}
		Activity activity = IbarApplication.getInstance().getActivities().get(1);
		Intent serviceIntent = new Intent(activity, DownloadService.class);
		activity.bindService(serviceIntent, connection, BIND_AUTO_CREATE); // 绑定服务
		// 系统会调用onCreate()方法创建服务，再自动调用onBind
		// 然后调用onServiceConnected()方法，这个时候就可以操作服务了
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 123 is the request code that play11 uses to start YjzMovePlayer.
		if (requestCode == 123 && resultCode == 4)
		{
			isokplay = false;
		}
	}
	
	public void play11(View v, boolean isok, boolean istest)
	{
		if (module.equals("musics"))
		{
			MusicDalog m = new MusicDalog(PlayActivity.this, musicbean.getTitle(), path);
			m.show(v);
		}
		else
		{
			if (isokplay)
			{
				Intent it = new Intent(PlayActivity.this, YjzMovePlayer.class);
				it.putExtra("path", path);
				if (movieBean != null)
				{
					it.putExtra("name", movieBean.getMovies_name());
				}
				else
				{
					it.putExtra("name", musicbean.getTitle());
				}
				it.putExtra("istest", istest);
				startActivityForResult(it, 123);
			}
			else
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(path), "video/*");
				startActivity(intent);
			}
		}
		
	}
	
	public boolean puanduanwifi()
	{
		// A result of 1 or 2 shows a prompt to join the iBar Wi-Fi, whose OK button opens an
		// introduction page in a browser, and returns false. Any other value returns true.
		int i = IbarUtils.isLinkNetwork(PlayActivity.this);
		if (i == 1 || i == 2)
		{
			new DialogUtils(PlayActivity.this, new String[]
			{ "Please connect the iBar Wi-Fi to get it.\nClick to know more about iBar Wi-Fi" }, 0.2f, "Prompt", false)
			{
				@Override
				public void ok()
				{
					getDialog().cancel();
					
					Uri uri = Uri.parse("http://www.mediahub.example/introduction");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setData(uri);
					startActivity(intent);
				}
			};
			return false;
		}
		else
		{
			return true;
		}
	}
	
	double myBalance = 0.0;
	
	class PayTask extends AsyncTask<Void, Void, String>
	{
		ProgressDialog pd;
		String result = "";
		/**
		 * code starts at 100 and onPostExecute treats 100 as success. Only onFailure changes it,
		 * so the result depends on what the pay callback had stored when doInBackground returned.
		 */
		int code = 100;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = new ProgressDialog(PlayActivity.this);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}
		
		@Override
		protected String doInBackground(Void... params)
		{
			String path = "";
			if (musicbean == null)
			{
				// The purchase endpoint is base_url/module/id/order_items, built from whichever
				// bean is set.
				path = base_url + "/" + module + "/" + movieBean.getId() + "/" + "order_items";// 购买的地址
			}
			else
			{
				path = base_url + "/" + module + "/" + musicbean.getId() + "/" + "order_items";// 购买的地址
			}
			HttpClientTools.pay(path, new HttpretrunInterface()
			{
				
				@Override
				public void onsuccess(String result)
				{
					// Both callbacks refresh the cached UserBean from the account endpoint, so the
					// next payment window shows the updated balance.
					PayTask.this.result = result;
					// 获取个人信息
					chauser();
				}
				
				private void chauser()
				{
					String result = HttpClientTools.getMovieCategoryString(base_url + "/" + "account");
					if (result != null)
					{
						IbarApplication.getInstance().setUserBean(JsonTools.getUserBean(result));
					}
				}
				
				@Override
				public void onFailure(int code, String result)
				{
					PayTask.this.result = result;
					PayTask.this.code = code;
					chauser();
				}
			});
			return null;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (code == 100)
			{
				// On success the bean is marked bought and stored back in the application, the
				// label is refreshed, and the action chosen by buttonindex is resumed.
				if (musicbean == null)
				{
					movieBean.setIs_buy("true");
					payWindow.dismiss();
					IbarApplication.getInstance().setBean(movieBean);
				}
				else
				{
					musicbean.setIs_buy("true");
					payWindow.dismiss();
					IbarApplication.getInstance().setBean(musicbean);
				}
				changelenth();
				if (buttonindex == 1)
				{
					play11(top_ima, isokplay, false);
				}
				else
				{
					addDownload();
				}
			}
			else
			{
				Toast.makeText(PlayActivity.this, "Purchase failure", Toast.LENGTH_LONG).show();
			}
			// The progress dialog is dismissed on both the success and failure paths.
			pd.dismiss();
			
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshing here keeps the price label in step after a purchase or after returning from
		// another screen.
		changelenth();
	}
	
	/**
	 * Shows "Paid" for a bought item, otherwise the currency and the price, or "Free!" when the
	 * price is "null" or "0.0". With currency "$" and price "2.5", a movie shows "$ 2.5" and music
	 * shows "$2.5", while a price of "0" shows as a price, not as free.
	 */
	private void changelenth()
	{
		if (movieBean == null)
		{
			if (musicbean.getIs_buy().equals("true"))
			{
				length.setText("Paid");
				length.setBackgroundResource(R.drawable.paidbutton);
			}
			else
			{
				
				length.setText(IbarApplication.getInstance().getCurrency() + musicbean.getPrice());
				length.setBackgroundResource(R.drawable.pricebutton);
				
				if (musicbean.getPrice().equals("null") || musicbean.getPrice().equals("0.0"))
				{
					length.setText("Free!");
					length.setBackgroundResource(R.drawable.freebutton);
				}
			}
			
		}
		
		else
		{
			if (movieBean.getIs_buy().equals("true"))
			{
				length.setText("Paid");
				length.setBackgroundResource(R.drawable.paidbutton);
				
			}
			else
			{
				length.setText(IbarApplication.getInstance().getCurrency() + " " + movieBean.getPrice());
				length.setBackgroundResource(R.drawable.pricebutton);
				if (movieBean.getPrice().equals("null") || movieBean.getPrice().equals("0.0"))
				{
					length.setText("Free!");
					length.setBackgroundResource(R.drawable.freebutton);
				}
				
			}
		}
	}
	
}
