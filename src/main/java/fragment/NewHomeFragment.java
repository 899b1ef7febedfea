/*
 * Home screen with shortcut tiles for music, movies, apps, online music and shopping, plus a list
 * of top music. The list loads through a GetMusicClassify callback, which stores the beans and
 * posts message 1 to mHandler; the handler then sets a new TopMusicAdapter on the list. Shopping
 * opens the leaderboard directly for a user with an id and otherwise offers a login.
 * onActivityResult handles the login result and then opens the leaderboard.
 */
package fragment;

import adapter.TopMusicAdapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import bean.TopMusicBean;

import com.belvavex.newibar.AppActivity;
import com.belvavex.newibar.LeaderboardActivity;
import com.belvavex.newibar.Loca_move_activity;
import com.belvavex.newibar.LoginActivity;
import com.belvavex.newibar0.R;

import customview.DialogUtils;
import customview.NoScrollListView;

import data.GetMusicClassify;
import data.UserInfoManagement;

import java.util.ArrayList;

import listener.GoMusicOnClickListener;

import new_music.New_MainActivity;

import utils.IbarUtils;

public class NewHomeFragment extends Fragment implements OnClickListener{
	private View v;
	private LinearLayout go_app,go_music,go_movie,go_online_music,go_shopping;
	private NoScrollListView lst;
	private TopMusicAdapter adapter;
	private ArrayList<TopMusicBean> musicBeans;
	private ScrollView scrollView;
	/**
	 * Request code for the login screen; onActivityResult compares against the same value written
	 * as the literal 2.
	 */
	private static final int REQUEST_CODE = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_music_home, container, false);
		initView();
		initdata();
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Showing this tab again scrolls the page back to the top.
		if (!hidden) {
			scrollView.smoothScrollTo(0, 0) ;
		}
		super.onHiddenChanged(hidden);
	}
	
	private void initView(){
		lst = (NoScrollListView) v.findViewById(R.id.music_home_listview);
		scrollView = (ScrollView) v.findViewById(R.id.music_home_scv);
		scrollView.smoothScrollTo(0,0) ;
		go_music = (LinearLayout) v.findViewById(R.id.music_h_music);
		go_music.setOnClickListener(this);
		
		go_movie = (LinearLayout) v.findViewById(R.id.music_h_movie);
		go_movie.setOnClickListener(this);
		
		go_app = (LinearLayout) v.findViewById(R.id.music_h_app);
		go_app.setOnClickListener(this);
		
		go_online_music = (LinearLayout)v.findViewById(R.id.music_h_onlineMusic);
		// The online music tile has its own listener, so onClick has no case for it.
		go_online_music.setOnClickListener(new GoMusicOnClickListener(getActivity()));

		
		
		go_shopping = (LinearLayout)v.findViewById(R.id.music_shopping);
		go_shopping.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty user id counts as not logged in. The dialog's ok starts LoginActivity
				// for a result under REQUEST_CODE.
				if (UserInfoManagement.getUserInfo(getActivity())
						.getId().equals("")) {
					new DialogUtils(getActivity(),
							new String[]{"Points for free mobile phone activities need to use the Facebook login, whether to go"}, 
							 0.2f, "Prompt",false){
						@Override
						public void ok() {
							Intent it =  new Intent(getActivity(),LoginActivity.class);
							startActivityForResult(it, REQUEST_CODE);
						}
					};
				}else{
				Intent intent = new Intent(getActivity(), LeaderboardActivity.class);
				getActivity().startActivity(intent);
				}
				
				
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from the login request leads on: it toasts the "back" extra and opens
		// the leaderboard. data must carry extras in that case.
		if (requestCode == 2 & resultCode == 1) {
			
			String str = data.getExtras().getString("back");
			Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
		
			Intent intent = new Intent(getActivity(),
					LeaderboardActivity.class);
			getActivity().startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	
	}

	
	
	private void initdata(){
		
		GetMusicClassify classify = new GetMusicClassify(){
			@Override
			public void success(ArrayList<TopMusicBean> musicBeans) {
				// The callback only stores the beans and posts a message; the adapter itself is
				// set inside mHandler.
				NewHomeFragment.this.musicBeans = musicBeans;
				mHandler.sendEmptyMessage(1);
			}

			@Override
			public void failure() {
				// mHandler has no case for message 2, so a failed load leaves the list as it was.
				mHandler.sendEmptyMessage(2);
			}
		};
		// No request is made when isLinkNetwork returns 0, and the list then stays empty.
		if (IbarUtils.isLinkNetwork(getActivity()) != 0) {
			classify.getdata();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_h_music:
			Intent it =  new Intent(getActivity(),New_MainActivity.class);
			startActivity(it);
			break;
		case R.id.music_h_movie:
			Intent it1 =  new Intent(getActivity(),Loca_move_activity.class);
			startActivity(it1);
			break;
		case R.id.music_h_app:
			Intent it2 =  new Intent(getActivity(),AppActivity.class);
			startActivity(it2);
			break;
		// Any other view is ignored.
		default:break;
		}
	}
	
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1:
				// A new adapter is built for each message 1, so a later load replaces the whole
				// list.
				if (musicBeans != null) {
					adapter = new TopMusicAdapter(getActivity(), musicBeans);
					lst.setAdapter(adapter);
				}
				break;
			}
		};
		
	};
}
