/*
 * Shows a menu whose buttons each open a content catalog, plus a shopping entry. A click first
 * checks the network; if the application object holds no catalog data, GetDataTask downloads it
 * under a progress dialog and then makes the jump the click asked for. The jump stores a module
 * name and catalog URL on the application object and starts the music or inventory screen with a
 * tab index.
 */
package fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import application.IbarApplication;

import catalog.InventoryActivity;

import com.belvavex.newibar.MusicActivity;
import com.belvavex.newibar0.R;

import customview.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import shopping.ShoppingActivity;

import utils.HttpClientTools;
import utils.IbarUtils;
import utils.JsonTools;

public class CatalogsFragment extends Fragment implements View.OnClickListener{
	private View rootView;
	private String base_url;
	/**
	 * Tab index sent as the "clickindex" extra; it is -1 until a listed button is clicked and
	 * keeps its last value afterwards.
	 */
	int clickindex=-1;
	
	LinearLayout shopping; 
	LinearLayout go_music;
	
	int[] ids = {R.id.ca_ms,R.id.ca_vc,R.id.ca_app,R.id.ca_mv,R.id.ca_mc};
	List<LinearLayout> buttons = new ArrayList<LinearLayout>();
	/**
	 * Id of the last clicked view, kept so GetDataTask.onPostExecute can finish the jump after the
	 * download.
	 */
	private int id;
	CustomProgressDialog dialog =null;
	private boolean thread_protection=true;   //线程保护
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.catalogsfragment, container, false);
		initview();
		return rootView;
	}
	
	private void initview() {
	    base_url=IbarApplication.getInstance().getBASE_URL();
		shopping=(LinearLayout) rootView.findViewById(R.id.catalog_shopping);
		go_music=(LinearLayout) rootView.findViewById(R.id.catalog_go_music);
		initData();
	}
	
	private void initData() {
		go_music.setOnClickListener(this);
		shopping.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(getActivity(),ShoppingActivity.class);
				startActivity(it);
			}
		});
		
		// Cleared first because onCreateView can run again on the same instance; stale views would
		// otherwise stay at the indices that get(i) reads.
		buttons.clear();
		for(int i=0;i<ids.length;i++){
			buttons.add((LinearLayout) rootView.findViewById(ids[i]));
			buttons.get(i).setOnClickListener(this);
		}
	}

	
	public void onClick(View v) {
		id = v.getId();
		// Status 0 only shows a message; every other status goes on to start.
		switch(IbarUtils.isLinkNetwork(getActivity())){
		case 0:
			Toast.makeText(getActivity(), " You have to connect to iBar Wi-Fi or internet before use the service", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			start(id);
			break;
		default:
			start(id);
			break;
		}
		
	}


	private void start(int id) {
		/**
		 * 	自己封装的线程保护
		 * 	请求结束前 thread_protection 为 false，防止重复弹框和重复请求
		 *  没有目录数据时用 GetDataTask 先下载
		 */ 
		if(thread_protection){
			thread_protection=false;
			
			// On the cached path the flag is released right after the jump; on the download path
			// only onPostExecute releases it.
			if(!(IbarApplication.getInstance().getCatalogbeans().size()>0)){
				dialog = new CustomProgressDialog(getActivity(), "loading..", R.anim.loading);
			    dialog.show();
				new GetDataTask().execute();
			}else{
				jump(id);
				thread_protection=true;
			}
		}
	}


	private void jump(int id) {
		String mokuai = null;
		String gongneng="resourcelist";
			// Each button maps to a module, a catalog URL and a tab index; for example ca_vc gives
			// "video_clips", base_url + "/video_catalogs" and 3, while ca_mv reuses the music
			// catalog URL with module "music_videos".
			switch(id){
			case R.id.catalog_go_music:
				mokuai="musics";
				gongneng=base_url+"/music_catalogs";
			    clickindex =1;
				break;
			case R.id.ca_mc:
				mokuai="musics";
				gongneng=base_url+"/music_catalogs";
			    clickindex =1;
				break;
			case R.id.ca_ms:
				mokuai="movies";
				gongneng=base_url+"/movie_catalogs";
				clickindex =0;
				break;
			case R.id.ca_app:
				mokuai="games";
				gongneng=base_url+"/game_catalogs";
				clickindex =4;
				break;
			case R.id.ca_vc:
				mokuai="video_clips";
				gongneng=base_url+"/video_catalogs";
				clickindex =3;
				break;
			case R.id.ca_mv:
				mokuai="music_videos";
				gongneng=base_url+"/music_catalogs";
				clickindex =2;
				
				break;
			default:
				break;
			}
			IbarApplication.getInstance().setFunction(gongneng);
			IbarApplication.getInstance().setModule(mokuai);
    	
    	Intent it;
			// Both music entries open MusicActivity; any other id opens InventoryActivity.
			if(id==R.id.ca_mc||id==R.id.catalog_go_music)
				it = new Intent(getActivity(),MusicActivity.class);
			else
				it = new Intent(getActivity(),InventoryActivity.class);
		
		if(clickindex!=-1)
			it.putExtra("clickindex", clickindex);
		it.putExtra("switchlayout", true);
		startActivity(it);
	}
    /**
     * 定义异步线程去下载网络资源
     * 
     * */
    private class GetDataTask extends AsyncTask<Void, Void, String> {
    	
		@Override
		protected String doInBackground(Void... params) {
			String cache=HttpClientTools.getData(IbarApplication.getInstance().getBASE_URL()+"/catalogs");
			// A response containing "code:" counts as failure; anything else is parsed into the
			// catalog list and reported as "success".
			if(cache.indexOf("code:")==-1){
				JsonTools.getCatalog(cache);
				cache="success";
			}else{
				cache="";
			}
		    return cache;
		}

		@Override
		protected void onPostExecute(String result) {
			// Released before the result is checked, so after a failed download the next click
			// tries again.
			thread_protection=true;
			dialog.cancel();
			if(result.equals("success")){
				jump(id);
			}else
				Toast.makeText(getActivity(), "Network cannot be used, so the content cannot be accessed", Toast.LENGTH_SHORT).show();
			super.onPostExecute(result);
		}
    }
}
