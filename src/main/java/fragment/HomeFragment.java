/*
 * Shows a three-page banner carousel with dot indicators above a grid of movies loaded page by
 * page. GetDataTask fetches 20 movies for page_int, builds the adapter for page 1 or appends later
 * pages, and advances page_int on each non-null response; pulling up at the grid's end loads the
 * next page. Loading starts only when the network status is 3, otherwise pulling is disabled.
 * Tapping a movie stores it, the "movies" module and the movie URL on the application object and
 * opens PlayActivity.
 */
package fragment;

import adapter.GridAdapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import application.IbarApplication;

import bean.MovieBean;

import com.belvavex.newibar.PlayActivity;
import com.belvavex.newibar0.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

import utils.HttpClientTools;
import utils.IbarUtils;
import utils.JsonTools;

public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener{
	private View rootView;
	private ViewPager viewPager;
	private ArrayList<View> pageview;
	private ImageView home_im1;
	private ImageView home_im2;
	private ImageView home_im3;
	
	private PagerAdapter mPagerAdapter=null;
	private PullToRefreshGridView gridview= null ;
	/**
	 * Next page to request; it starts at 1 and grows only after a non-null response, so a failed
	 * request is retried for the same page.
	 */
	private int page_int ;
	/**
	 * Replaced by the first page's list and appended to afterwards, so grid positions index
	 * straight into it.
	 */
	private ArrayList<MovieBean> movieList=null;
	private GridAdapter gridAdapter=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.homefragment, container, false);
		viewPager=(ViewPager) rootView.findViewById(R.id.home_viewPager);
		
		View view1 = inflater.inflate(R.layout.ibar_item01,null);
		View view2 = inflater.inflate(R.layout.ibar_item02,null);
		View view3 = inflater.inflate(R.layout.ibar_item03,null);
		
		pageview = new ArrayList<View>();
		pageview.add(view1);
		pageview.add(view2);
		pageview.add(view3);
		
		// Must run before setAdapter because it creates mPagerAdapter; the other order would pass
		// null.
		initView();
		
		viewPager.setAdapter(mPagerAdapter);
		
		// Runs after the grid is set up, since it may switch the grid's pull mode off.
		initdata();
		return rootView;
	}

	 /**
     * 初始化控件、翻页指示点和页面适配器
     */
    private void initView() {
        movieList=new ArrayList<MovieBean>();
        gridview = (PullToRefreshGridView) rootView.findViewById(R.id.home_gridView);
        pulltorefreshinit();
        gridview.setOnItemClickListener(this);
        
        
        home_im1=(ImageView) rootView.findViewById(R.id.home_im1);
        home_im2=(ImageView) rootView.findViewById(R.id.home_im2);
        home_im3=(ImageView) rootView.findViewById(R.id.home_im3);
        home_im1.setImageResource(R.drawable.dot_focus);
        
        // Moves the focus dot to the selected page; positions outside 0 to 2 leave the dots
        // unchanged.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			public void onPageSelected(int page_no) {
				switch (page_no) {
				case 0:
					home_im1.setImageResource(R.drawable.dot_focus);
					home_im2.setImageResource(R.drawable.dot_normal);
					home_im3.setImageResource(R.drawable.dot_normal);
					break;
				case 1:
					home_im2.setImageResource(R.drawable.dot_focus);
					home_im1.setImageResource(R.drawable.dot_normal);
					home_im3.setImageResource(R.drawable.dot_normal);
					break;
				case 2:
					home_im3.setImageResource(R.drawable.dot_focus);
					home_im2.setImageResource(R.drawable.dot_normal);
					home_im1.setImageResource(R.drawable.dot_normal);
					break;
				default:
					break;
				}	
			}	
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			public void onPageScrollStateChanged(int state) {
			}
		});
        
        mPagerAdapter = new PagerAdapter() {
			
			// Each page's key object is its view, since instantiateItem returns the view it adds.
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
			
			public int getCount() {
				return pageview.size();
			}		
			/* 销毁arg1位置的界面 */
			public void destroyItem(View arg0, int arg1, Object arg2) {
				((ViewPager) arg0).removeView(pageview.get(arg1));		
			}
			/* 获得相应位置上的view */
			public Object instantiateItem(View arg0, int arg1) {
				((ViewPager) arg0).addView(pageview.get(arg1));
				return pageview.get(arg1);
			}
		};      
    }
    
    /** 
     * 设置gridview上拉加载更多
     * 监听，如果需要修改下拉刷新或者上拉的话，这里监听修改
    */
    private void pulltorefreshinit() {
    	// Only the pull from the end is enabled, and that pull starts the next page's download.
    	gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    	gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
			
				new GetDataTask().execute();   
			}
    		
    	});
	}

    /**
	 * 这里做加载数据操作
	 * 网络状态可用时开启线程下载数据
	 * 否则禁用上拉加载
	 */
	private void initdata(){
		page_int=1;
		
		// Any status other than 3 disables pulling, so no page request can start from the grid
		// either.
		if(IbarUtils.isLinkNetwork(getActivity())==3)
			new GetDataTask().execute();
		else
			gridview.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
	
		// arg2 is the grid position, used directly as an index into movieList.
		IbarApplication.getInstance().setBean(movieList.get(arg2));
		IbarApplication.getInstance().setModule("movies");
		IbarApplication.getInstance().setFunction(IbarApplication.getInstance().getBASE_URL()+"/movie/");

		Intent intent = new Intent(getActivity(),PlayActivity.class);
		getActivity().startActivity(intent);	
	}
	
	/**
	 * 定义异步线程去下载网络资源
	 * 首页时新建适配器，之后的页追加到列表
	 * 
	 * */
    private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			
			// For example, with page_int 2 the path is the base URL +
			// "/movies/?page=2&per_page=20".
			String path = IbarApplication.getInstance().getBASE_URL()+"/"+"movies"+"/"+"?page="+page_int+"&per_page=20";
			Log.d("下拉",path);
			String cache=HttpClientTools.getMovieCategoryString(path);
		    return cache;
		}

		@Override
		protected void onPostExecute(String result) {
			// The pull ends whatever the answer, so the grid can be pulled again.
			gridview.onRefreshComplete();
			if(result!=null){
				// page_int passes 1 only after the first page succeeded, so gridAdapter already
				// exists when later pages are appended.
				if(page_int!=1){
 		  			ArrayList<MovieBean> ToRefresh=JsonTools.getMovie(result);
 		  			for(MovieBean m : ToRefresh){
 		  				movieList.add(m);
 		  			}
 		               gridAdapter.notifyDataSetChanged();
 				}else{
 					movieList=JsonTools.getMovie(result);
 					gridAdapter = new GridAdapter(getActivity(), movieList);
 		            gridview.setAdapter(gridAdapter);	
 				}
				page_int++;
			}
			super.onPostExecute(result);
		}	
    }
}
