/*
 * Fetches a movie page in the background once its view is created, stores the raw response on the
 * application object, and, when target is 1, replaces the main_centre container with HomeFragment.
 * target becomes 1 only when module ends with "movies" and function ends with "resourcelist"; the
 * request path ignores both and is built from page_int alone. A null response calls the utility's
 * exception display instead.
 */
package fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import application.IbarApplication;

import com.belvavex.newibar0.R;

import utils.HttpClientTools;
import utils.IbarUtils;

/**
 * 请求首页数据，成功后跳转到首页
 */
public class HttpFragment extends Fragment{
	private String module;
	private String function;
	private View rootView;
	private String path;
	private int page_int;
	//1 表示首页
	private int target ;
	
	private ImageView wifi;
	
	public HttpFragment(){
		
	}
	
	public HttpFragment(String module, String function) {
		this.module = module;
		this.function = function;
	}
	
	public HttpFragment(String module, String function,int page) {
		this.module = module;
		this.function = function;
		this.page_int=page;
		
		if(module.endsWith("movies")&&function.endsWith("resourcelist")){
			target = 1;
		}
		// Kept as arguments too, so a fragment that the system re-creates keeps them.
		Bundle args = new Bundle();
		args.putInt("page", page_int);
		args.putInt("target", target);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.httpfragment, container, false);
		// Arguments override the fields; the constructors without a page set none, leaving
		// page_int and target at 0, so jumpTo then does nothing.
		if (getArguments() != null) {
			page_int = getArguments().getInt("page");
			target = getArguments().getInt("target");
		}
		// Builds path before the task starts, since doInBackground reads it.
		function();
		new GetDataTask().execute();
		return rootView;
	}
	
	private void function() {
		//暂时不启用入参模式段module 模块；function 功能
		this.path=IbarApplication.getInstance().getBASE_URL()+"/"+"movies"+"/"+"?page="+page_int+"&per_page=20";
	}
	
	private void jumpTo(){
		switch(target){
		case 1:
			IbarUtils.fragmentrRplace(getActivity(), new HomeFragment(), R.id.main_centre);
			break;
		default:
			break;
		}
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String cache = HttpClientTools.getMovieCategoryString(path);
		    return cache;
		}

		@Override
		protected void onPostExecute(String result) {
			if(result!=null){
				Log.d("hhtp", "启动");
				IbarApplication.getInstance().setJson(result);
				// The fragment may be detached when the response arrives; navigation is skipped
				// then.
				if(getActivity()!=null)
					jumpTo();
			}else{
				if(getActivity()!=null)
					IbarUtils.showExcepion(getActivity());
			}
			super.onPostExecute(result);
		}	
    }
}
