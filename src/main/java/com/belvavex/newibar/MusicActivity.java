/*
 * Shows a paged, filterable list of music tracks fetched from a server, with a search box, tag
 * shortcuts and a bottom bar that streams the selected track. Catalogs cached on the application
 * object fill the type dropdown. Choosing a filter, tapping a tag, searching or pulling builds a
 * request URL in initResources or search; MyTask fetches it off the main thread and parsingData
 * turns the JSON into the list. Paging and filter state (page_int, pulltorefresh, click_tag,
 * catalog_id, Label_id) is shared, so each entry point sets those fields before calling
 * initResources. Playback uses one MediaPlayer at a time: callers release it and clear isok, so
 * togglePlay prepares a fresh one, and onPrepared starts it when up is set.
 */
package com.belvavex.newibar;

import adapter.MusicTagAdapter;
import adapter.Music_list_Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import application.IbarApplication;

import base.BaseActivity;

import bean.CatalogBean;
import bean.MovieBean;
import bean.MusicTag;
import bean.Musicbean;

import com.belvavex.newibar0.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import customview.CustomProgressDialog;
import customview.MyViewGroup;

import data.GetCatalogs;
import data.GetMusicLabel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import new_music.Datas;
import new_music.New_MainActivity;

import utils.HttpClientTools;
import utils.IbarUtils;
import utils.JsonTools;
import utils.Utils;

/**
 * Serves as its own click listener for the search button and its own item listener for track rows
 * in the pull-to-refresh list.
 */
public class MusicActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {
	ImageView action_back;
	ImageView action_search;
	private ImageView deleteButton;
	private String base_url;
	private PullToRefreshListView gridview;
	LinearLayout musicly;
	private ImageView coverImage, playButton, nextButton;
	private LinearLayout playlist;
	private BaseAdapter adapter;
	/**
	 * Raw list whose element type depends on the module parsed; the playback code casts entries to
	 * Musicbean.
	 */
	private ArrayList datas;
	private EditText search_text;
	private TextView search_button;
	TextView b_name, b_singer;
	/**
	 * One-based page number: set to 1 for a fresh load, raised by one on each pull-up, and lowered
	 * again when a later page fails.
	 */
	private int page_int = 1;
	private String userinput = "";
	private LinearLayout search, show;
	TextView inventory_type;
	LinearLayout inventory_type_linerlayout, inventory_timetype_linerlayout;
	TextView inventory_timetype, inventoryTitle;
	ImageView inventory_type_iv, inventory_timetype_iv;
	private LinearLayout inventory_search_top;
	LinearLayout inventoryfragment;
	private boolean is_search = false;
	/**
	 * When true, the next initResources call asks for the following page instead of page 1.
	 */
	private boolean pulltorefresh = false;
	/**
	 * When true, initResources builds the tag URL, which takes precedence over every other filter
	 * and over the search text.
	 */
	private boolean click_tag = false;
	private String request_failed = "Network anomaly, please try to pull to refresh or check the Network";
	/**
	 * Index into the application's catalog groups chosen by the caller; 0 when the intent has no
	 * extra.
	 */
	int clickindex = -1;
	TextView tvnofind;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_music);
		clickindex = getIntent().getIntExtra("clickindex", 0);

		base_url = IbarApplication.getInstance().getBASE_URL(this);
		datas = new ArrayList();
		gridview = (PullToRefreshListView) findViewById(R.id.inventory_gridView);
		gridview.setOnItemClickListener(this);
		// Must run after gridview is assigned, since it sets the mode and refresh listener on it.
		pulltorefreshinit();

		settitil();
		inventory_type_linerlayout = (LinearLayout) findViewById(R.id.inventory_type_linerlayout);
		inventory_timetype_linerlayout = (LinearLayout) findViewById(R.id.inventory_timetype_linerlayout);
		inventoryTitle = (TextView) findViewById(R.id.inventtorytitile);
		playlist = (LinearLayout) findViewById(R.id.playlist_recommended);
		inventory_type_iv = (ImageView) findViewById(R.id.inventory_type_iv);
		inventory_timetype_iv = (ImageView) findViewById(R.id.inventory_timetype_iv);
		show = (LinearLayout) findViewById(R.id.inventory_show_top);
		search = (LinearLayout) findViewById(R.id.inventory_search_top);
		inventory_search_top = (LinearLayout) findViewById(R.id.inventory_search_top);
		inventory_type = (TextView) findViewById(R.id.inventory_type);
		musicly = (LinearLayout) findViewById(R.id.musiclinearlayout);
		playButton = ((ImageView) findViewById(R.id.m_play));
		nextButton = (ImageView) findViewById(R.id.m_next);
		deleteButton = (ImageView) findViewById(R.id.delet);
		coverImage = (ImageView) findViewById(R.id.b_tupian);
		b_name = (TextView) findViewById(R.id.b_name);
		b_singer = (TextView) findViewById(R.id.b_signer);

		search_text = (EditText) findViewById(R.id.search_text);
		search_text.addTextChangedListener(textWatcher);// 输入监听
		search_text.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// This listener searches only when a key event comes with the action; initData
				// replaces it once catalogs are available.
				if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (event != null) {
						search();
					}

				}
				// Returning false leaves the editor's default action handling in place.
				return false;
			}
		});
		// 输入框获得焦点时就加载音乐标签
		search_text.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) { // 此处为得到焦点时的处理内容
					playlist.setVisibility(View.VISIBLE);
					// Tags are fetched only once; later focus changes reuse playlistcontent.
					if (playlistcontent == null || playlistcontent.size() <= 0) {
						GetMusicLabel getMusicLabel = new GetMusicLabel() {

							@Override
							public void success(ArrayList<MusicTag> music_tags) {
								playlistcontent = music_tags;
								// The buttons are built in mHandler case 2, so the view work runs
								// on the main thread.
								mHandler.sendEmptyMessage(2);
							}

							@Override
							public void failure() {

							}

						};
						getMusicLabel.getdata();
					}

				} else { // 此处为失去焦点时的处理内容
					playlist.setVisibility(View.GONE);
				}
			}
		});
		search_button = (TextView) findViewById(R.id.search_button);
		// Back in the header first leaves an active search and restores the result list; only an
		// unfocused box closes the screen.
		findViewById(R.id.inventory_search_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (search_text.hasFocus()) {
							exitSearch();
							if (adapter != null) {
								gridview.setAdapter(adapter);
							}

						} else {
							finish();
						}

					}
				});

	}

	/**
	 * function is the base for catalog-filtered URLs, e.g. catalog 7 on page 1 gives function +
	 * "/7/musics?page=1&per_page=20".
	 */
	private void settitil() {
		module = "musics";
		function = base_url
				+ "/music_catalogs";
	}

	private MusicTagAdapter tagAdapter;
	// TOP部分是搜索框
	// 输入框内容改变时监听执行的函数,用来处理是否让X(插叉)是否出现
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// The clear button is shown for any non-empty text and hidden when the box is emptied.
		@Override
		public void afterTextChanged(Editable s) {
			try {
				if (s.length() > 0) {

					deleteButton.setVisibility(View.VISIBLE);

				} else {
					deleteButton.setVisibility(View.GONE);
				}
			} catch (Exception e) {

			}
		}

	};

	/**
	 * With catalogs cached it wires the filters and starts the first load through initmsicview;
	 * otherwise it fetches catalogs, and success re-enters initData through message 3 while
	 * failure shows a toast through message 4.
	 */
	@Override
	protected void initData() {

		if (IbarApplication.getInstance().getCatalogbeans() != null
				&& IbarApplication.getInstance().getCatalogbeans().size() != 0) {
			search_button.setOnClickListener(MusicActivity.this);
			// Replaces the focus listener set in initView: while the box has focus the list shows
			// tags, and rows stop acting as track selections.
			search_text.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) { // 此处为得到焦点时的处理内容
						// Without this, a tap on a tag row would reach onItemClick, which indexes
						// datas as tracks.
						gridview.setOnItemClickListener(null);
						if (tagAdapter != null) {
							if (search_text.getText().length() == 0) {
								gridview.setAdapter(tagAdapter);
							}
						} else {
							GetMusicLabel getMusicLabel = new GetMusicLabel() {

								@Override
								public void success(ArrayList<MusicTag> music_tags) {
									playlistcontent = music_tags;
									mHandler.sendEmptyMessage(2);
								}

								@Override
								public void failure() {

								}

							};
							getMusicLabel.getdata();

						}

					} else { // 此处为失去焦点时的处理内容
						gridview.setOnItemClickListener(MusicActivity.this);
					}
				}
			});
			search_text.setOnEditorActionListener(new OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
							|| actionId == EditorInfo.IME_ACTION_SEARCH) {
						// The soft keyboard's action has no key event; a hardware Enter searches on
						// its press, not again on its release.
						if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
							search();
						}
					}
					return false;
				}
			});

			inventory_type_linerlayout
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							type(v);
						}
					});
			inventory_timetype = (TextView) findViewById(R.id.inventory_timetype);
			inventory_timetype_linerlayout
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							sort(v);
						}
					});
			// Catalog group for the screen's clickindex; its entries supply names for the dropdown
			// and ids for the URLs.
			arrayList = (ArrayList) IbarApplication.getInstance().getCatalogbeans()
					.get(clickindex);
			System.out.println(arrayList);
			datalist.clear();
			// "All" at position 0 shifts catalog names by one, so dropdown position p maps to
			// arrayList.get(p - 1); position 3 picks arrayList.get(2).
			datalist.add("All");
			int i = 0;
			for (i = 0; i < arrayList.size(); i++) {
				datalist.add(arrayList.get(i).getName());
			}

			// showWindow and the popup click handler index a String array, so the linked list is
			// copied into data1.
			data1 = new String[datalist.size()];
			for (i = 0; i < datalist.size(); i++) {
				data1[i] = datalist.get(i);
			}
			inventory_type = (TextView) findViewById(R.id.inventory_type);
			inventory_type.setText(data1[0]);

			inventory_timetype = (TextView) findViewById(R.id.inventory_timetype);
			inventory_timetype.setText(data2[0]);
			initmsicview();
		} else {
			GetCatalogs catalogs = new GetCatalogs() {

				@Override
				public void success() {
					mHandler.sendEmptyMessage(3);
				}

				@Override
				public void failure() {
					mHandler.sendEmptyMessage(4);
				}
			};
			catalogs.getdata();
		}

	}

	ArrayList<CatalogBean> arrayList = null;

	LinkedList<String> datalist = new LinkedList<String>();

	String[] data1 = null;
	/**
	 * Positions map to Label_id: 0 clears it to -1, 1 recommend, 2 newed, 3 paid.
	 */
	String[] data2 = { "All", "Recommended", "New", "Has paid" };

	/**
	 * index selects which dropdown the shared popup serves; 0 means the catalog list.
	 */
	private void type(View v) {
		index = 0;
		showWindow(v, data1);
	}

	// inventory_timetype
	private void sort(View v) {
		index = 1;
		showWindow(v, data2);

	}

	/**
	 * Read by the popup's item and dismiss handlers to decide which filter and arrow to update.
	 */
	int index;
	/**
	 * Set while a popup is open so the arrow flips up once; the dismiss listener clears it.
	 */
	boolean isclick = false;
	PopupWindow popupWindow = null;
	/**
	 * Slot 0 holds the catalog choice, slot 1 the sort choice; the stored position is marked when
	 * the list is reopened.
	 */
	int[] clickIndexes = new int[2];// 确定最后点击的是哪一个，定义个数组，分别装下拉列表给点击的序列

	ListView lv = null;

	/**
	 * Builds the popup once and reuses it; each call only swaps in a new adapter with the given
	 * items and the remembered selection.
	 */
	private void showWindow(View v, String[] data) {
		if (!isclick) {
			if (index == 0) {
				inventory_type_iv.setImageResource(R.drawable.arrowup);
			} else {
				inventory_timetype_iv.setImageResource(R.drawable.arrowup);
			}
			isclick = true;

		}

		if (popupWindow == null) {
			LinearLayout popwindwnview = (LinearLayout) LinearLayout.inflate(
					this, R.layout.incentorpopuwindow, null);
			popupWindow = new PopupWindow(popwindwnview,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
			lv = (ListView) popwindwnview.findViewById(R.id.incentorlist);
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					popupWindow.dismiss();
					// Remember the position so the row is marked the next time this dropdown
					// opens.
					clickIndexes[index] = arg2;
					if (index == 0) {
						if (arg2 == 0) {
							catalog_id = -1;
						} else {
							try {
								// A catalog id that is not a number leaves catalog_id at its
								// previous value.
								catalog_id = Integer.parseInt(arrayList.get(
										arg2 - 1).getId());
							} catch (Exception e) {

							}

						}
						inventory_type.setText(data1[arg2]);
					} else {
						if (arg2 == 0) {
							Label_id = -1;
						} else {
							// The position is the label code, e.g. position 2 ("New") gives
							// Label_id 2 and the "newed" path.
							Label_id = arg2;
						}

						inventory_timetype.setText(data2[arg2]);
					}
					// Clearing the box matters because initResources lets any search text override
					// the filter URL.
					search_text.setText("");// 重置搜索
					click_tag = false;
					pulltorefresh = false; // 将模式改为点击模式
					// The request is built first, then chushihua stops playback of a track from
					// the list about to be replaced.
					initResources();
					chushihua();

				}

			});
			popupWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					if (index == 0) {
						inventory_type_iv.setImageResource(R.drawable.arrowdown);
					} else {
						inventory_timetype_iv
								.setImageResource(R.drawable.arrowdown);
					}
					isclick = false;

				}
			});

		}

		ArrayList<Clickobject> a = adddata(data, clickIndexes[index]);
		lv.setAdapter(new Myadapter(a, this));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		@SuppressWarnings("deprecation")
		ColorDrawable cd = new ColorDrawable(0x0000);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.showAsDropDown(v);
	}

	/**
	 * Wraps each label with a flag; only the entry at selected is flagged, and a selected value
	 * outside the range flags none.
	 */
	private ArrayList<Clickobject> adddata(String data[], int selected) {
		ArrayList<Clickobject> a = new ArrayList<Clickobject>();
		for (int j = 0; j < data.length; j++) {
			Clickobject t = new Clickobject();
			t.setName(data[j]);

			if (j == selected) {
				t.setClik(true);
			} else {
				t.setClik(false);
			}
			a.add(t);
		}

		return a;

	}

	// 点击搜索按钮时
	private void search() {
		// Stops playback and resets paging before building a search or plain list URL for the
		// module held by the application object.
		chushihua();
		page_int = 1;
		click_tag = false;
		String titile = IbarApplication.getInstance().getModule();
		module = titile;
		if (search_text.getText().length() != 0) {
			userinput = search_text.getText().toString();
			// The text is escaped before being placed in the query string.
			userinput = IbarUtils.urlEscape(userinput);
			url = base_url
					+ "/" + module + "/search?page=" + page_int
					+ "&per_page=20&search=" + userinput;
		} else {
			url = base_url
					+ "/" + module + "/" + "?page=" + page_int + "&per_page=20";
		}
		// Dropping focus hides the keyboard and runs the focus listener's unfocused branch,
		// restoring row clicks.
		IbarUtils.editLosefocus(search_text, this);// 失去焦点
		loadproress();

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.search_button) {
			search();
		}

	}

	String module = "musics", function;
	/**
	 * Builds url in layers: the catalog base, replaced by a label path, replaced by search text,
	 * then by a tag. Example: catalog 7, Label_id 2, page 1 gives function +
	 * "/7/musics/newed?page=1&per_page=20".
	 */
	private void initResources() {
		// A zero result means no connection: nothing is requested and a toast is shown instead.
		if (IbarUtils.isLinkNetwork(this) != 0) {
			if (!pulltorefresh) {
				page_int = 1;

			} else {
				page_int++;

			}
			if (catalog_id == -1) {
				url = base_url
						+ "/" + module + "/" + "?page=" + page_int
						+ "&per_page=20";
			} else {
				url = function + "/" + catalog_id + "/" + module + "?page="
						+ page_int + "&per_page=20";
			}
			if (Label_id == 1) {
				if (catalog_id == -1) {
					url = base_url
							+ "/" + module + "/" + "recommend"
							+ "/" + "?page=" + page_int + "&per_page=20";
				} else {
					url = function + "/" + catalog_id + "/"
							+ module + "/" + "recommend"
							+ "?page=" + page_int + "&per_page=20";
				}
			} else if (Label_id == 2) {
				if (catalog_id == -1) {
					url = base_url
							+ "/" + module + "/" + "newed" + "/"
							+ "?page=" + page_int + "&per_page=20";
				} else {
					url = function + "/" + catalog_id + "/"
							+ module + "/" + "newed" + "?page=" + page_int
							+ "&per_page=20";
				}
			} else if (Label_id == 3) {
				if (catalog_id == -1) {
					url = base_url
							+ "/" + module + "/" + "paid" + "/"
							+ "?page=" + page_int + "&per_page=20";
				} else {
					url = function + "/" + catalog_id + "/"
							+ module + "/" + "paid" + "?page=" + page_int
							+ "&per_page=20";
				}
			}

			if (search_text.getText().length() != 0) {
				userinput = search_text.getText().toString();
				userinput = IbarUtils.urlEscape(userinput);
				url = base_url
						+ "/" + module + "/search?page=" + page_int
						+ "&per_page=20&search=" + userinput;
			}
			if (click_tag) {
				// tag and type are escaped in place, so they are escaped only on page 1; later
				// pages reuse the already escaped values.
				if(page_int==1){
					tag=IbarUtils.urlEscape(tag);
					type=IbarUtils.urlEscape(type);
				}
				url = base_url + "/"
						+ "musics" + "/" + "tag?page=" + page_int
						+ "&per_page=20&tag=" + tag + "&type=" + type;
			}

			Log.d("资源访问url", "检测：" + url);
			loadproress();
		} else {
			showToast("Please check the iBar wifi");
		}
	}

	private CustomProgressDialog dialog = null;

	/**
	 * A new dialog is shown per request; MyTask reads the url field when it runs, so url must be
	 * set before this call.
	 */
	private void loadproress() {
		dialog = new CustomProgressDialog(this, "load data..", R.anim.loading);
		dialog.show();
		new MyTask().execute();
	}

	/**
	 * Shared with MyTask, which reads it in doInBackground.
	 */
	private String url;

	private class MyTask extends AsyncTask<Void, Void, String> {// AsyncTask是创建异步请求，执行doInBackground里面的函数体。在请求完成时解析请求到的数据
		@Override
		protected String doInBackground(Void... params) {
			// An empty string marks a failed request, as checked in onPostExecute.
			String result = HttpClientTools.getData(url);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			// A failed request closes the spinner, shows the network message and ends the pull
			// gesture, so the list does not stay in the refreshing state. A failed later page is
			// asked for again on the next pull-up.
			if (result.equals("")) {
				showToast(request_failed);
				gridview.onRefreshComplete();
				if (page_int >= 2) {
					page_int--;
				}
			} else {
				parsingData(result);
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Page 2 and later append the parsed items to datas for the current module; page 1 replaces
	 * the list for musics, resets the selection to the first track and rebinds the adapter.
	 */
	private void parsingData(String json) {
		if (page_int >= 2) {
			if (module.equals("music_videos") || module.equals("video_clips")) {
				ArrayList<Musicbean> ToRefresh = JsonTools.getVideo(json,
						module);
				for (Musicbean movie : ToRefresh) {
					datas.add(movie);
				}
			} else if (module.equals("musics")) {
				ArrayList<Musicbean> ToRefresh = JsonTools
						.getMusic(json, module);
				for (Musicbean movie : ToRefresh) {
					datas.add(movie);
				}
			} else if (module.equals("movies")) {
				ArrayList<MovieBean> ToRefresh = JsonTools.getMovie(json);
				for (MovieBean movie : ToRefresh) {
					datas.add(movie);
				}
			} else {
				ArrayList<Musicbean> ToRefresh = JsonTools.getApp(json, module);
				for (Musicbean movie : ToRefresh) {
					datas.add(movie);
				}
			}
			// The adapter is created here only when no first page built one.
			if (adapter == null) {
				adapter = new Music_list_Adapter(this, datas);
				gridview.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
			gridview.onRefreshComplete();
		} else {
			// Only the musics module replaces datas on a first page; other modules keep the
			// current list.
			if (module.equals("musics")) {
				selectid = 0;
				datas = JsonTools.getMusic(json, module);
			}
			tvnofind = (TextView) findViewById(R.id.TextNoFund);

			// An empty result still installs an adapter so the list clears, shows the no-result
			// text and hides the player bar.
			if (datas.size() == 0) {
				adapter = new Music_list_Adapter(this, datas);
				gridview.setAdapter(adapter);
				tvnofind.setVisibility(View.VISIBLE);
				musicly.setVisibility(View.GONE);
			} else {
				tvnofind.setVisibility(View.GONE);
				musicly.setVisibility(View.VISIBLE);
				((Musicbean) datas.get(selectid)).setIsselcect(true);
				add_b();
				adapter = new Music_list_Adapter(this, datas);
				gridview.setAdapter(adapter);
			}
			gridview.onRefreshComplete();

		}

	}
	/**
	 * Index in datas of the track shown on the bar and marked in the list.
	 */
	int selectid = 0;

	private void pulltorefreshinit() {
		// Both directions are enabled: pull down reloads, pull up loads the next page.
		gridview.setMode(Mode.BOTH);
		gridview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.d("", "下拉刷新");
				// Without cached catalogs it retries initData; with an empty list it repeats the
				// last request; otherwise it only ends the gesture through message 10.
				if (IbarApplication.getInstance().getCatalogbeans() != null
						&& IbarApplication.getInstance().getCatalogbeans()
								.size() != 0) {
					if (datas == null || datas.size() <= 0) {
						loadproress();
					} else {

						mHandler.sendEmptyMessage(10);
					}

				} else {
					initData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Paging starts only after a first page created the adapter.
				if (datas!=null&&adapter != null) {
					pulltorefresh = true;
					initResources();
				}
			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Pauses the shared music service if it is playing and calls its mangeclean, so it does
		// not play over this screen.
		if (Datas.music_play_servise != null) {
			if (Datas.music_play_servise.isPlay()) {
				Datas.music_play_servise.pauseOrPlay();
			}
			Datas.music_play_servise.mangeclean();
		}

	}

	/**
	 * Sets the file base URL for the current module, moves the selection to the tapped row and
	 * prepares that track.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (module.equals("movies")) {
			IbarApplication.getInstance().setFunction(base_url + "/movie/");
		} else if (module.equals("musics")) {
			IbarApplication.getInstance().setFunction(base_url + "/music/");
		} else if (module.equals("music_videos")) {
			IbarApplication.getInstance().setFunction(
					base_url + "/MusicVideo/");
		} else if (module.equals("video_clips")) {
			IbarApplication.getInstance().setFunction(base_url + "/VideoClip/");
		} else if (module.equals("games")) {
			IbarApplication.getInstance().setFunction(base_url + "/game/");
		}
		((Musicbean) datas.get(selectid)).setIsselcect(false);
		// Positions count the list's header row, so arg2 3 becomes index 2 in datas.
		selectid = arg2 - 1;
		((Musicbean) datas.get(selectid)).setIsselcect(true);
		// Resetting isok forces togglePlay to build and prepare a new player for the chosen track,
		// and up makes it start as soon as preparation finishes.
		up = true;
		isplay = false;
		isok = false;
		if (m != null)
			m.release();
		togglePlay();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets the music file base, starts the first load (the tag given by the "title" extra if
	 * present, else the plain list) and wires the player bar buttons.
	 */
	private void initmsicview() {// 监听底部播放条
		IbarApplication.getInstance().setFunction(base_url + "/music/");
		deleteButton.setOnClickListener(clearSearchClickListener);
		catalog_id = -1;
		if (getIntent().getStringExtra("title") != null) {
			tag_search1(getIntent().getStringExtra("title"), getIntent()
					.getStringExtra("type"));

		} else {
			initResources();
		}
		nextButton.setOnClickListener(musiconClick);
		playButton.setOnClickListener(musiconClick);
		TextView bendi = (TextView) findViewById(R.id.bendiyinyue);
		bendi.setOnClickListener(musiconClick);
		// Resets playback state so the first play press prepares a new player.
		chushihua();
		// The empty listener keeps taps on the bar from falling through to views underneath.
		musicly.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * Fills the bar from datas[selectid]: the cover loads through Picasso when a URI is present,
	 * otherwise a default image; a null title or comment shows as empty text.
	 */
	private void add_b() {
		Musicbean musicbean = (Musicbean) datas.get(selectid);
		if (musicbean.getImag_uri() != null
				&& !musicbean.getImag_uri().equals("")) {
			Picasso.with(this).load(musicbean.getImag_uri()).into(coverImage);
		} else {
			coverImage.setImageResource(R.drawable.default_cover);
		}
		String s;
		s = musicbean.getTitle();
		if (s == null)
			s = "";
		b_name.setText("" + s);

		s = musicbean.getComment();
		if (s == null)
			s = "";
		b_singer.setText("" + s);
	}

	OnClickListener musiconClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.m_play:
				togglePlay();
				break;
			case R.id.m_next:
				nextmusic();
				break;
			case R.id.bendiyinyue:
				// The current player is released before opening the local music screen.
				up = true;
				isplay = false;
				isok = false;
				if (m != null)
					m.release();
				Intent it = new Intent(MusicActivity.this,
						New_MainActivity.class);
				startActivity(it);
				break;
			}

		}

	};

	// ----------------------------------------------------------------------------------------------------------------
	// ----------------------------------底部播放条------------------------------------------------------------------

	boolean isplay = false;
	/**
	 * Current player; replaced by each initmusic call and released by chushihua, nextmusic,
	 * onItemClick and onDestroy.
	 */
	MediaPlayer m;
	/**
	 * True once m is prepared; togglePlay uses it to choose between preparing a new player and
	 * toggling play.
	 */
	boolean isok = false;
	/**
	 * When set, onPrepared starts playback as soon as the player is ready.
	 */
	boolean up = true;

	/**
	 * Creates a player with both listeners, shows a modal dialog and prepares asynchronously from
	 * function plus the escaped file path, e.g. base_url + "/music/" + path; onPrepared closes the
	 * dialog. Exceptions are only printed.
	 */
	private void initmusic() {

		try {
			m = new MediaPlayer();
			m.setOnPreparedListener(listener);
			m.setOnCompletionListener(endlistener);
			pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(false);
			pd.show();

			Musicbean musicBean = (Musicbean) datas.get(selectid);
			m.setDataSource(IbarApplication.getInstance().getFunction()+ IbarUtils.urlEscape(musicBean.getFile_path()));
			showLog("Tag", IbarApplication.getInstance().getFunction()+ IbarUtils.urlEscape(musicBean.getFile_path()));
			m.prepareAsync();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Prepares when no player is ready, else plays or pauses according to isplay.
	 */
	private void togglePlay() {
		if (!isok) {
			initmusic();

		} else {
			if (!isplay) {
				play();

			} else {
				pause();

			}
		}
	}

	private ProgressDialog pd;
	/**
	 * With isok set, a finished track advances to the next one; when isok is still false the
	 * player never became ready, so only the dialog is closed.
	 */
	MediaPlayer.OnCompletionListener endlistener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			System.err.println(selectid);
			if (isok) {
				nextmusic();
			} else {
				pd.dismiss();
			}
		}
	};
	/**
	 * Refreshes the bar, closes the dialog, marks the player ready and starts it if up is set.
	 */
	MediaPlayer.OnPreparedListener listener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {

			add_b();
			pd.dismiss();
			isok = true;
			if (up)
				play();
		}
	};
	/**
	 * Message codes: 0 playback tick, 2 build tag buttons, 3 catalogs loaded, 4 catalog load
	 * failed, 10 end the refresh gesture.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				if (isplay) {
					int i = m.getCurrentPosition();
					int j = m.getDuration();

				}
				break;
			case 2:
				MyViewGroup myViewGroup = new MyViewGroup(MusicActivity.this);
				// Each tag becomes a button that switches to tag mode and loads page 1 of that
				// tag.
				for (int i = 0; i < playlistcontent.size(); i++) {
					Button button = new Button(MusicActivity.this);
					button.setText(	playlistcontent.get(i).getTag());
					myViewGroup.addView(button);
					final String content = playlistcontent.get(i).getTag();
					final String content_type = playlistcontent.get(i)
							.getType();
					button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							click_tag = true;
							pulltorefresh = false;
							tag = content;
							type = content_type;
							exitSearch();
							initResources();
							// The tag is written into the box only after the URL is built; on
							// later pages click_tag still takes precedence over the search-text
							// URL.
							search_text.setText(content);
						}
					});
				}
				playlist.addView(myViewGroup);
				ViewGroup.LayoutParams lp = playlist.getLayoutParams();
				// 将标签区域高度设为屏幕高度的一半
				lp.height = (int) (Utils.getHeight(MusicActivity.this) * 0.5);
				playlist.setLayoutParams(lp);
				tagAdapter = new MusicTagAdapter(MusicActivity.this,
						playlistcontent);
				gridview.setAdapter(tagAdapter);

				break;
			case 3:
				initData();
				break;
			case 4:
				showToast(request_failed);
				break;
			case 10:
				gridview.onRefreshComplete();
				break;
			}
		}

	};
	private String tag;

	/**
	 * Shows the paused icon; the ticker thread in play ends because isplay is now false.
	 */
	private void pause() {
		m.pause();
		isplay = false;
		playButton.setImageResource(R.drawable.musicpause1);
	}

	/**
	 * Starts the player and a thread that posts message 0 every 100 ms while isplay is true and
	 * the player reports playing.
	 */
	private void play() {
		m.start();
		isplay = true;
		playButton.setImageResource(R.drawable.musicplay1);
		new Thread() {
			public void run() {
				try {
				while (isplay && m.isPlaying()) {
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(0);
				}
				} catch (IllegalStateException e) {
					// The main thread released the player (another track, or the screen closed).
				}
			};
		}.start();
	}

	/**
	 * Same steps as a tag button: leaves search, loads page 1 for the tag and shows the tag in the
	 * box.
	 */
	public void tag_search(String content, String content_type) {
		click_tag = true;
		pulltorefresh = false;
		tag = content;
		type = content_type;
		exitSearch();
		initResources();
		search_text.setText(content);
	}
	/**
	 * Used when the screen opens with a "title" extra; focus and the current text handling are
	 * left as they are.
	 */
	public void tag_search1(String content, String content_type) {//不会退出搜索，在点击搜索时就不要用
		click_tag = true;
		pulltorefresh = false;
		tag = content;
		type = content_type;
		initResources();
		search_text.setText(content);
	}


	/**
	 * Clears and refocuses the box, then shows the tag list when tags were loaded.
	 */
	OnClickListener clearSearchClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			search_text.setText("");
			search_text.setFocusable(true);
			search_text.setFocusableInTouchMode(true);
			search_text.requestFocus();
			if (tagAdapter != null) {
				if (search_text.hasFocus()) {
					gridview.setAdapter(tagAdapter);
				}
			}

		}
	};

	private ArrayList<MusicTag> playlistcontent;

	/**
	 * Stops and releases any player, clears the ready and playing flags and shows the paused icon.
	 */
	private void chushihua() {
		up = true;
		isplay = false;
		isok = false;
		if (m != null)
			m.release();
		playButton.setImageResource(R.drawable.musicpause1);
	}

	private void nextmusic() {
		((Musicbean) datas.get(selectid)).setIsselcect(false);
		// Wraps from the last track to the first, e.g. with 20 tracks, index 19 goes to 0.
		if (selectid < datas.size() - 1) {
			selectid += 1;
		} else {
			selectid = 0;
		}

		((Musicbean) datas.get(selectid)).setIsselcect(true);
		up = true;
		isplay = false;
		isok = false;
		if (m != null)
			m.release();
		togglePlay();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Releasing here stops streaming when the screen is destroyed.
		up = true;
		isplay = false;
		isok = false;
		if (m != null)
			m.release();
		super.onDestroy();
	}

	/**
	 * Requires an adapter to exist.
	 */
	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
		gridview.onRefreshComplete();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press outside the focused EditText the keyboard is hidden; the event still goes to
		// the normal dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Compares the touch point with the box's rectangle in window coordinates; edges count as
	 * outside. Example: a box at (20,100) sized 300x50 keeps a touch at (50,120), so the keyboard
	 * stays.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * One dropdown row: its label and whether it is the current choice.
	 */
	class Clickobject {
		private String name;
		private boolean clik;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isClik() {
			return clik;
		}

		public void setClik(boolean clik) {
			this.clik = clik;
		}
	}

	/**
	 * Lists dropdown labels, reusing row views through a holder stored in each view's tag.
	 */
	class Myadapter extends BaseAdapter {

		private List<Clickobject> list;
		private Context context;

		public Myadapter(List<Clickobject> list, Context context) {
			super();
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
			LayoutInflater laflater = LayoutInflater.from(context);
			Hodler hodler = null;
			if (convertView == null) {
				hodler = new Hodler();
				convertView = laflater.inflate(R.layout.inventoryitem, null);
				hodler.name = (TextView) convertView
						.findViewById(R.id.inventoritemtext);
				hodler.gou = (ImageView) convertView
						.findViewById(R.id.inventoritemtimg);
				convertView.setTag(hodler);
			} else {
				hodler = (Hodler) convertView.getTag();
			}

			// The checkmark is left as inflated for the selected row and hidden for the others.
			if (!list.get(position).clik) {
				hodler.gou.setVisibility(View.GONE);
			}
			hodler.name.setText(list.get(position).getName());

			return convertView;
		}

		class Hodler {

			TextView name;
			ImageView gou;
		}

	}

	private static final String[] strs = { "No search to ", "the content!" };
	/**
	 * -1 means no catalog filter, so URLs use base_url instead of function.
	 */
	int catalog_id = -1;
	int Label_id = -1;// -1代表没有 1代表推荐 2代表最新 3代表已付费
	private String type;

	/**
	 * Emptying the text and dropping focus also hides the tag panel through the focus listener.
	 */
	private void exitSearch() {
		search_text.setText("");
		IbarUtils.editLosefocus(search_text, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		if (playlist.getVisibility() == View.VISIBLE) {
			exitSearch();
			b = false;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
