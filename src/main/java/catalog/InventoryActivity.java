/*
 * Shows a pageable grid of items for the module held in IbarApplication, either as a browse screen
 * with category and label filters or, when the intent's "switchlayout" extra is false, as a search
 * screen. initData first makes sure catalog data exists, fetching it and re-entering through
 * mHandler if not, then binds views and calls initResources. initResources builds the request URL
 * from module, catalog_id, Label_id, page_int and userinput and starts MyTask, which hands the
 * response to parsingData to replace the grid data on page 1 or append on later pages. Filter
 * popups, the search button and pull-up loading all feed back into initResources through these
 * shared fields; tapping an item caches it in IbarApplication and opens PlayActivity.
 */
package catalog;

import adapter.GridAdapter;
import adapter.GridVideoAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import application.IbarApplication;

import base.BaseActivity;

import bean.CatalogBean;
import bean.MovieBean;
import bean.Musicbean;

import com.belvavex.newibar.PlayActivity;
import com.belvavex.newibar0.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import customview.CustomProgressDialog;

import data.GetCatalogs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import utils.HttpClientTools;
import utils.IbarUtils;
import utils.JsonTools;

/*
 * 图文的列表
 */
public class InventoryActivity extends BaseActivity implements  View.OnClickListener,AdapterView.OnItemClickListener{

	private static final String[] strs = new String[]{
			"No search to ","the content!"};//没有内容文本
	private PullToRefreshGridView gridview;
	private BaseAdapter adapter;				//适配器
	/**
	 * Page of the last request: initResources resets it to 1 or increments it, MyTask steps it
	 * back after an empty later page, and parsingData appends only when it is 2 or more.
	 */
	private int page_int=1;				//页数
	private String url;					//请求地址
	/**
	 * Search or tag text, already URL-escaped, appended to the search and tag URLs.
	 */
	private String userinput="";		//用户输入请求内容
	private ArrayList datas;				//数据
	/**
	 * Set to true only by the pull-up listener; every filter choice and new search sets it back to
	 * false so the list restarts at page 1.
	 */
	private boolean pulltorefresh=false;//是否是上拉加载
	private String base_url;			//根访问地址
	private EditText search_text;		//搜索输入框
	private TextView search_button;		//搜索按钮	
	/**
	 * From the intent, default true: true gives the browse layout with filters, false the search
	 * layout.
	 */
	private boolean switchlayout;		//切换搜索和图文显示
	/**
	 * Index into IbarApplication's catalog list choosing which category set fills the category
	 * popup; defaults to 0.
	 */
	int clickindex=-1;				//点击的分类条目
	TextView inventoryTitle;		//标题
	LinearLayout inventoryfragment;
	private String tags;			//标签
	/**
	 * -1 makes initResources use base_url paths; any other value uses function-prefixed paths with
	 * this id.
	 */
	int catalog_id=-1;				//-1表示所有分类
	/**
	 * Equals the chosen row of data2: 1 adds "recommend", 2 "newed", 3 "paid"; -1 (row 0, "All")
	 * keeps the plain listing.
	 */
	int Label_id=-1;				//-1所有标签
	ArrayList<CatalogBean> arrayList=null;//分类数据
	/**
	 * Holds "All" followed by the category names, so popup row p maps to arrayList index p-1.
	 */
	LinkedList<String> datalist=new LinkedList<String>();
	String[] data1=null; String[]data2=new String[]{"All","Recommended","New","Has paid",};
	String module=null;
	String function=null;
	boolean isclick=false;
	PopupWindow popupWindow=null;
	/**
	 * Selected row per popup, [0] for categories and [1] for labels, used to place the check mark
	 * when the popup reopens.
	 */
	int [] cilkindex=new int[2];
	ListView lv=null;
	TextView inventory_type;//分类筛选文本
	TextView inventory_timetype;//标签筛选文本
	ImageView inventory_type_iv,inventory_timetype_iv;
	ImageView action_back;
	ImageView action_search;
	/**
	 * Which popup is open, 0 for categories and 1 for labels; set by type and sort before
	 * showWindow and read later by the shared popup listeners.
	 */
	int index;
	private LinearLayout inventory_search_top;
	private LinearLayout search;
	private LinearLayout show;
	TextView tvnofind;		//没有内容文本提示
	LinearLayout inventory_type_linerlayout,inventory_timetype_linerlayout;//外布局
	/**
	 * Message 3 means the catalog fetch succeeded and reruns initData, which now finds the data;
	 * any other message, such as 4 on failure, only shows a toast.
	 */
	Handler mHandler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			//3表示分类数据获取成功
			if(msg.what==3){
			  initData();
			}else{
				showToast("Network anomaly");
			}
		}
		
	};
	private CustomProgressDialog dialog=null;				//加载进度条
		/**
		 * Opens another instance of this activity with switchlayout false and no tags, so it shows
		 * the search layout and builds search URLs.
		 */
		private void search() {
			Intent intent=new Intent(this, InventoryActivity.class);
			intent.putExtra("switchlayout", false);
			startActivity(intent);
		}
		
		
		@Override
		protected void initView() {
			// The search branch of initData replaces this layout with R.layout.search.
			setContentView(R.layout.inventoryactivity);
		}
		
			  /**
			   * Fills module and function, which every browse URL depends on; inventoryTitle must
			   * already be bound.
			   */
			  private void settitil(){
				  String titile=IbarApplication.getInstance().getModule();
				  module=titile;
				  inventoryTitle.setText(IbarUtils.gettitile(module));
				  function=IbarApplication.getInstance().getFunction();
			  }
		@Override
		protected void initData() {
			// Without catalog data this pass only starts the fetch; the view setup in the else
			// branch runs once mHandler delivers message 3.
			if(IbarApplication.getInstance().getCatalogbeans()==null||IbarApplication.getInstance().getCatalogbeans().size()==0){
				GetCatalogs catalogs=new GetCatalogs() {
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
			else{
				 clickindex=getIntent().getIntExtra("clickindex", 0);
				 switchlayout=getIntent().getBooleanExtra("switchlayout", true);
				 tags=getIntent().getStringExtra("tags");
				 base_url=IbarApplication.getInstance().getBASE_URL();	
				if(switchlayout){
				datas=new ArrayList();
				// The clickindex-th entry of the catalog beans is itself a list of categories for
				// this screen.
				arrayList=(ArrayList) IbarApplication.getInstance().getCatalogbeans().get(clickindex);
					System.out.println(arrayList);
				 datalist.clear();
					datalist.add("All");
					for (int i = 0; i < arrayList.size(); i++) {
						datalist.add(arrayList.get(i).getName());
					}
					// Example: categories "Pop" and "Rock" give data1 = {"All","Pop","Rock"}, and
					// the category text starts as "All".
					data1=new String[datalist.size()];
					for (int i = 0; i < datalist.size(); i++) {
						data1[i]=datalist.get(i);
					}
					gridview=(PullToRefreshGridView) findViewById(R.id.inventory_gridView);
					gridview.setOnItemClickListener(this);
					inventory_type_linerlayout=(LinearLayout) findViewById(R.id.inventory_type_linerlayout);
					inventory_timetype_linerlayout=(LinearLayout) findViewById(R.id.inventory_timetype_linerlayout);
					inventoryTitle=(TextView) findViewById(R.id.inventtorytitile);
					 inventory_type=(TextView) findViewById(R.id.inventory_type);
					inventory_type.setText(data1[0]);
					inventory_timetype=(TextView) findViewById(R.id.inventory_timetype);
					inventory_timetype.setText(data2[0]);
					 inventory_type_iv=(ImageView) findViewById(R.id.inventory_type_iv);
					inventory_timetype_iv=(ImageView) findViewById(R.id.inventory_timetype_iv);
					//返回和搜索按钮
					action_back=(ImageView) findViewById(R.id.inventoryaction_back);
					show = (LinearLayout) findViewById(R.id.inventory_show_top);
					search = (LinearLayout) findViewById(R.id.inventory_search_top);
					inventory_search_top = (LinearLayout) findViewById(R.id.inventory_search_top);
					action_back.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish();
						}
					});
					action_search=(ImageView) findViewById(R.id.inventtorySearch);
					action_search.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							search();
						}
					});
					
					//分类筛选
					inventory_type=(TextView) findViewById(R.id.inventory_type);
					inventory_type_linerlayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							type(v);
							
						}
					});
					//标签筛选
					inventory_timetype=(TextView) findViewById(R.id.inventory_timetype);
					inventory_timetype_linerlayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sort(v);
							
						}
					});
					
					
				}else{
					// Search mode swaps the whole layout, so only the search views and the grid
					// exist; the filter popups are never wired here.
					setContentView(R.layout.search);
					gridview=(PullToRefreshGridView) findViewById(R.id.search_gridView);
					gridview.setOnItemClickListener(this);
					search_text=(EditText) findViewById(R.id.search_text);
					  search_button=(TextView) findViewById(R.id.search_button);
					search_button.setOnClickListener(this);
					
					findViewById(R.id.inventory_search_back).setOnClickListener(new View.OnClickListener() {			
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				
				// A tags extra becomes the escaped query text; on the search screen initResources
				// then builds the tag URL instead of the search URL.
				if(tags!=null){
					userinput=tags;
					   // Escaped whole, so "&", "#", "%" and other characters reach the server as typed.
					   userinput=IbarUtils.urlEscape(userinput);
					initResources();
				}
				// Must follow binding gridview in either branch, since the listener is attached to
				// it.
				pulltorefreshinit();
				// Browse mode reads module and function before loading page 1, because the URLs
				// are built from them.
				if(switchlayout){
					settitil();
					initResources();
				}
			}
		}
		
		/**
		 * Sets index before showing so the shared popup listeners treat the pick as a category.
		 */
		private void type(View v){
			index=0;
			showWindow(v,data1);
		}
		/**
		 * Sets index to 1 so the pick updates Label_id and the label text.
		 */
		private void sort(View v) {
			index=1;
			showWindow(v, data2);
		}
	//PopupWindow
		private  void showWindow(View v,String[] data){
			// isclick keeps the arrow pointing up while the popup is open; onDismiss turns it back
			// down and clears the flag.
			if(!isclick){
				if(index==0){
					 inventory_type_iv.setImageResource(R.drawable.arrowup);
				}else{
					inventory_timetype_iv.setImageResource(R.drawable.arrowup);
				}
				 isclick=true;
			}
			
			// One popup and its listeners are made once and reused for both filters; the listeners
			// read index when they fire, so they follow whichever filter opened the popup.
			if(popupWindow==null){
				LinearLayout popwindwnview = (LinearLayout) LinearLayout.inflate(this, R.layout.incentorpopuwindow, null);
			popupWindow=new PopupWindow(popwindwnview,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
			lv=(ListView) popwindwnview.findViewById(R.id.incentorlist);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					 popupWindow.dismiss();
					 cilkindex[index]=position;
					 if(index==0){
						 if(position==0){
							 catalog_id=-1;
						 }else{
							 try{
							 // Offset by one because row 0 is "All"; if the id does not parse,
							 // catalog_id keeps its previous value while the text still changes.
							 catalog_id=Integer.parseInt(arrayList.get(position-1).getId());
							 }catch(Exception e){
								 
							 }
						 }
						
						   inventory_type.setText(data1[position]);
						 }else{
							// Example: choosing "New" at row 2 sets Label_id to 2, and
							// initResources adds the "newed" path.
							if(position==0)Label_id=-1;else Label_id=position;
							  inventory_timetype.setText(data2[position]);
						 }
					    // A new filter always reloads from page 1 instead of appending.
					    pulltorefresh=false;
					 initResources();
					  
				}
			});
			
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() { 
                
                @Override 
                public void onDismiss() { 

					if(index==0){
						 inventory_type_iv.setImageResource(R.drawable.arrowdown);
					}else{
						inventory_timetype_iv.setImageResource(R.drawable.arrowdown);
					}
                	isclick=false;
                } 
            });

			}
			
			// The rows are rebuilt on every showing from the chosen data array, with the check
			// mark taken from cilkindex for the active popup.
			ArrayList<Clickobject> items=adddata(data,cilkindex[index]);
			lv.setAdapter(new Myadapter(items ,this));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true); 
			// Gives the popup a transparent background drawable along with outside-touch
			// dismissal.
			ColorDrawable cd = new ColorDrawable(0); 
			popupWindow.setBackgroundDrawable(cd);  

			popupWindow.showAsDropDown(v);
		}
		    /**
		     * Builds one row per label and marks only the row at cilkindex; an index outside the
		     * array marks none.
		     */
		    private ArrayList<Clickobject> adddata(String [] data,int cilkindex){
		    	ArrayList<Clickobject> items=new ArrayList<InventoryActivity.Clickobject>();
		    	for (int j = 0; j < data.length; j++) {
					Clickobject item =new Clickobject();
					item.name=data[j];
					if(j==cilkindex){
						item.clik=true;
					}
					else item.clik=false;
					items.add(item);
					
				}
		    	return items;
		    }
		@Override
		public void onClick(View v) {
			// Reads the typed text, escapes it, and reloads; tags stays null here, so the search
			// URL is used unless a tags extra opened this screen.
			if(v.getId()==R.id.search_button){//点击搜索按钮事件
				userinput=search_text.getText().toString();
				   userinput=IbarUtils.urlEscape(userinput);
				// A new search always restarts from page 1.
				pulltorefresh=false;
				initResources();
			}
			
		}
		/*
		 * 拼接请求地址并加载数据
		 */
		private void initResources() {
			// A network check result of 0 sends no request and only shows the toast.
			if(IbarUtils.isLinkNetwork(InventoryActivity.this)!=0){	
				if(!pulltorefresh==true){
					page_int=1;
					
				}else{
					page_int++;
					
				}
				// The URL is chosen in layers: the base listing, then search or tag in search
				// mode, then the label path, with each later layer replacing the earlier one.
				if(catalog_id==-1){
					url=base_url+"/"+module+"/"+"?page="+page_int+"&per_page=20";
				}else{
					url=function+"/"+catalog_id+"/"+module+"?page="+page_int+"&per_page=20";
				}
				// Search mode reads module again because settitil never runs on that screen.
				if(switchlayout==false){
					String titile=IbarApplication.getInstance().getModule();
					  module=titile;
					if(tags==null){
						 url=base_url+"/"+module+"/search?page="+page_int+"&per_page=20&search="+userinput;
					}else{
						search_text.setHint(tags);
						 url=base_url+"/"+module+"/tag?page="+page_int+"&per_page=20&tag="+userinput;	
					}
				}
				// Label_id can only change through the popups, so it stays -1 on the search screen
				// and search or tag URLs are kept. Example: function "F", catalog_id 7, module
				// "movies", Label_id 2, page 3 gives "F/7/movies/newed?page=3&per_page=20".
				if(Label_id==1){
					if(catalog_id==-1){
						url=base_url+"/"+module+"/"+"recommend"+"/"+"?page="+page_int+"&per_page=20";
					}else{
						url=function+"/"+catalog_id+"/"+module+"/"+"recommend"+"?page="+page_int+"&per_page=20";
					}
				}
				else if(Label_id==2){
					if(catalog_id==-1){
						url=base_url+"/"+module+"/"+"newed"+"/"+"?page="+page_int+"&per_page=20";
					}else{
						url=function+"/"+catalog_id+"/"+module+"/"+"newed"+"?page="+page_int+"&per_page=20";
					}
					}
				else if(Label_id==3){
					if(catalog_id==-1){
						url=base_url+"/"+module+"/"+"paid"+"/"+"?page="+page_int+"&per_page=20";
					}else{
						url=function+"/"+catalog_id+"/"+module+"/"+"paid"+"?page="+page_int+"&per_page=20";
					}
					
				}
				Log.d("资源访问url", "检测："+url);
				  // A new dialog is made for each request and MyTask cancels it when the response
				  // arrives.
				  dialog=new CustomProgressDialog(InventoryActivity.this,"load data..", R.anim.loading);
				
				 dialog.show();			
				 //异步任务
				 new MyTask().execute();
			}	
			else{
				 showToast("Please check the iBar wifi");
			}
			
		}
			/*
			 * 解析数据并初始化适配器（music_videos,video_clips,musics,movies,其他）
			 */
			private void parsingData(String json) {
				// Later pages parse with the same module-based parser and append to datas; page 1
				// replaces datas and the adapter.
				if(page_int>=2){
					if(module.equals("music_videos")||module.equals("video_clips")){
							ArrayList<Musicbean> ToRefresh=JsonTools.getVideo(json,module);
							for (Musicbean m : ToRefresh) {
								datas.add(m);//追加到列表数据
							}
						}else if(module.equals("musics")){
							ArrayList<Musicbean> ToRefresh=JsonTools.getMusic(json,module);
							for (Musicbean m : ToRefresh) {
								datas.add(m);
							}
						}else if(module.equals("movies")){
							ArrayList<MovieBean> ToRefresh=JsonTools.getMovie(json);
							for (MovieBean m : ToRefresh) {
								datas.add(m);
							}
						}else{
							ArrayList<Musicbean> ToRefresh=JsonTools.getApp(json,module);
							for (Musicbean m : ToRefresh) {
								datas.add(m);
							}
						}

					// Refreshes the grid in place and ends the pull-up indicator.
					adapter.notifyDataSetChanged();
					gridview.onRefreshComplete();
					
				}else{
									
						// Only "movies" uses GridAdapter with MovieBean items; every other module
						// gets Musicbean items in GridVideoAdapter, from the parser chosen by
						// module.
						if(module.equals("music_videos")||module.equals("video_clips")){
						    datas=JsonTools.getVideo(json,module);
							adapter=new GridVideoAdapter(this,datas);
							gridview.setAdapter(adapter);
						}else if(module.equals("musics")){
						    datas=JsonTools.getMusic(json,module);
							adapter=new GridVideoAdapter(this,datas);
							gridview.setAdapter(adapter);
						}else if(module.equals("movies")){
							datas=JsonTools.getMovie(json);
							adapter=new GridAdapter(this,datas);
							gridview.setAdapter(adapter);
						}else{	
						datas=JsonTools.getApp(json,module);
						adapter=new GridVideoAdapter(this,datas);
						gridview.setAdapter(adapter);
						}
			
					
					// The empty-state text is updated only on page 1, so an empty later page
					// leaves it hidden.
					tvnofind=(TextView) findViewById(R.id.TextNoFund);
					if(datas.size()==0)
					{
						tvnofind.setVisibility(View.VISIBLE);
					}
					else tvnofind.setVisibility(View.GONE);
				}
			}
		
			/*
			 * 上拉加载更多数据
			 */
			private void pulltorefreshinit() {
				// Only pulling from the end loads more; the pull-down callback does nothing.
				gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						
						
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// On the search screen datas stays null until a first page arrives, so
						// earlier pulls start no request.
						if(datas!=null){
							 pulltorefresh=true;	
							initResources();
							
						}
					}
				});
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//缓存当前的点击条目
				IbarApplication.getInstance().setBean(datas.get(position));
				// Stores a module-specific base path in IbarApplication before PlayActivity
				// starts; for other modules the previous function value stays.
				if(module.equals("movies")){
					IbarApplication.getInstance().setFunction(base_url+"/"+"movie"+"/");
				}else if(module.equals("musics")){
					IbarApplication.getInstance().setFunction(base_url+"/"+"music"+"/");
				}else if(module.equals("music_videos")){
					IbarApplication.getInstance().setFunction(base_url+"/"+"MusicVideo"+"/");
				}else if(module.equals("video_clips")){
					IbarApplication.getInstance().setFunction(base_url+"/"+"VideoClip"+"/");
				}else if(module.equals("games")){
					IbarApplication.getInstance().setFunction(base_url+"/"+"game"+"/");
				}
				Intent intent=new Intent(this, PlayActivity.class);
				startActivity(intent);
				
			}
			/**
			 * One row of a filter popup: its label and whether it carries the check mark.
			 */
			class Clickobject{
				private boolean clik;
				private String name;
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
			 * Shows Clickobject rows in the filter popup, with a check mark on the selected row.
			 */
			class Myadapter extends BaseAdapter{
				private List<Clickobject> list;
				private Context context;
				public Myadapter(List<Clickobject> list,Context context){
					this.list=list;
					this.context=context;
					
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
					// Holder views are kept in the row's tag so recycled rows skip the
					// findViewById lookups.
					Hodler hodler;
					LayoutInflater laflater= LayoutInflater.from(context);
					if(convertView==null){
						hodler=new Hodler();
						convertView=laflater.inflate(R.layout.inventoryitem, null);
						hodler.name=(TextView) convertView.findViewById(R.id.inventoritemtext);
						hodler.gou=(ImageView) convertView.findViewById(R.id.inventoritemtimg);
						convertView.setTag(hodler);
					}else{
						hodler=(Hodler) convertView.getTag();
					}
					// Only the selected row shows the check image; the others hide it so recycled
					// rows never keep an old mark.
					if(list.get(position).clik==false)hodler.gou.setVisibility(View.GONE);
					else hodler.gou.setVisibility(View.VISIBLE);
					hodler.name.setText(list.get(position).getName());
					
					return convertView;
				}
				class Hodler{
					 TextView name;
					  ImageView gou;
				}
				
			}

/**
 * Reads the url field when it runs, so initResources must set url before execute; doInBackground
 * runs on a worker thread and onPostExecute on the UI thread.
 */
private class MyTask extends AsyncTask<Void, Void, String>{		
	@Override
	protected String doInBackground(Void... params) {
		String result=HttpClientTools.getData(url);
		return result;
	}
			
	@Override
	protected void onPostExecute(String result) {
		// The dialog is closed even when the request fails. A failed later page ends the pull-up
		// and is asked for again on the next one; a null result leaves the grid unchanged.
		dialog.cancel();
		// Example: an empty reply to page 3 sets page_int back to 2, so the next pull asks for
		// page 3 again. On page 1, an empty string still goes to parsingData.
		if(page_int>=2&&(result==null||result.equals(""))){
			page_int--;
			gridview.onRefreshComplete();
		}else if(result!=null)
		parsingData(result);
		super.onPostExecute(result);
		
	}
	
}
}
