/*
 * Shows the songs stored on the device in a list, loads them in pages of 20 on a background
 * thread, and keeps the list in step with delete and love updates. onCreateView registers the
 * fragment with Datas.mDatas for both kinds of update, then updateview starts a fresh load.
 * Loading is a chain of handler messages that alternates between the worker thread and
 * handleMessage until a page comes back empty. The delete and love callbacks only store the song
 * and post a message, so the list and adapter are changed inside handleMessage rather than in the
 * caller.
 */
package new_music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bean.Mp3Info;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

public class New_music_Fragment_loacl extends Fragment implements AdapterView.OnItemClickListener,dataWatcher,LoveWatcher{
	private View v;
	private ArrayList<Mp3Info> list=new ArrayList<Mp3Info>();
	/**
	 * The value is -1 before any load because the worker increments it before each fetch, so the
	 * first request asks for page 0.
	 */
	private int page=-1;
	private New_local_adapter adapter;
	public int selectid=0;
	private ListView lv;
	private TextView count;
	private Mp3Info deletinfo;
	private Mp3Info loveinfo;
	protected static final String UNIT = " Song";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v=inflater.inflate(R.layout.new_music_fragment_loacl, container,false);
		Datas.mDatas.add(this);
		Datas.mDatas.addlove(this);
		// Datas.localList points to this same list object, so changes made here are seen through
		// it too.
		Datas.localList=list;
		updateview();
		return v;
	}
	/**
	 * Reloads from scratch by emptying the list, resetting the page counter, binding a new adapter
	 * and starting the message chain. It runs from onCreateView and again when onActivityResult
	 * gets result code 100.
	 */
	public void updateview(){
		list.clear();
		page=-1;
		initview();
		initdata();
	}
	private void initdata() {

	}
	private void initview() {
		lv=(ListView) v.findViewById(R.id.new_music_lv);
		count=(TextView) v.findViewById(R.id.count);
		adapter=new New_local_adapter(getActivity(), list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		// Message 1 starts the first page fetch; each later fetch is requested by message 2.
		handler.sendEmptyMessage(1);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The service receives the whole list and the tapped position minus one before
		// nextMusic(true) runs; for example, tapping row 3 stores 2.
		Datas.music_play_servise.setSongs(list);
		Datas.music_play_servise.setCurrentItem(position-1);
		Datas.music_play_servise.nextMusic(true);
		Intent it=new Intent(getActivity(),Music_play_servise.class);
		getActivity().startService(it);
		Intent it1=new Intent(getActivity(),Lrc_activity.class);
		startActivity(it1);
	}
	
	// 1: load next page, 2: page loaded, 3: song deleted, 4: loading finished, 5: love state changed
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				new Thread(new Runnable() {
					
					// Each fetch asks MediaUtil for 20 songs of the current page with an empty
					// filter string.
					ArrayList<Mp3Info> loadlist=new ArrayList<>();
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						page++;
						loadlist=(ArrayList<Mp3Info>) MediaUtil.getMp3Infos(getActivity(),20, page, "");
						// A non-empty page goes back to the handler as message 2. An empty page
						// ends the chain with message 4.
						if(loadlist.size()>0){
							Message message=new Message();
							message.what=2;
							message.obj=loadlist;
							handler.sendMessage(message);
						}else{
							handler.sendEmptyMessage(4);
							
						}
						
						
					}
				}).start();
				break;
			case 2:
				@SuppressWarnings("unchecked")
				ArrayList<Mp3Info> loadlist=(ArrayList<Mp3Info>) msg.obj;
				// Appends the page, refreshes the adapter and asks for the next page. With 45
				// songs, pages 0, 1 and 2 return 20, 20 and 5, page 3 is empty, and the count
				// shows "45 Song".
				if(loadlist.size()>0){
					for(int i=0;i<loadlist.size();i++){
						list.add(loadlist.get(i));
					}
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					handler.sendEmptyMessage(1);
				}
				break;
			case 3:
				// Songs are matched to the deleted song by URL.
				for(int i=0;i<list.size();i++){
					if(list.get(i).getUrl().equals(deletinfo.getUrl())){
						list.remove(list.get(i));
					}
				}
				adapter.notifyDataSetChanged();
				count.setText(list.size() + UNIT);
				break;
			case 4:
				count.setText(list.size() + UNIT);
				break;
			case 5:
				// Only the first entry whose URL matches gets the new love flag; the loop stops
				// there.
				for(int i=0;i<list.size();i++){
					if(list.get(i).getUrl().equals(loveinfo.getUrl())){
						list.get(i).setIslove(loveinfo.isIslove());
						adapter.notifyDataSetChanged();
						break;
					}
				}
				break;
			default:
				break;
			}
		}
	};
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==100){
			updateview();
		}
	}
	public void setselectmusic(){
		// Marks the entry whose URL equals Datas.selectmusic as selected and clears the flag on
		// every other entry.
		for(int i=0;i<list.size();i++){
			if(Datas.selectmusic.getUrl().equals(list.get(i).getUrl())){
				list.get(i).setIsselect(true);
				adapter.notifyDataSetChanged();
			}else{
				list.get(i).setIsselect(false);
			}
		}
	}
	@Override
	public void dataupdateNotify(Mp3Info content) {
		// The song is kept in a field because message 3 carries no object; handleMessage reads it
		// from there.
		deletinfo=content;
		handler.sendEmptyMessage(3);
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		Datas.mDatas.remove(this);
		super.onDestroy();
	}
	@Override
	public void LoveupdateNotify(Mp3Info content) {
		// Stored for message 5 in the same way deletinfo is stored for message 3.
		loveinfo=content;
		handler.sendEmptyMessage(5);
	}
	

}
