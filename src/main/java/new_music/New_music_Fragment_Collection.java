/*
 * Shows the favorite songs, reusing New_local_adapter for the rows, and starts playback of the
 * whole list from a tapped row. Loading is a Handler chain. Message 1 starts a thread that posts
 * message 4 to show the favorite total and fetches the next page from DbHelper.getloves with a
 * page size of 2. Message 2 appends the page and requests the next, and the chain ends when a
 * fetched page is empty. The fragment is registered with Datas for deletions and favorite changes:
 * message 3 drops a deleted song by url, and message 5 puts a newly loved song at the top or
 * removes an unloved one, updating the count text each time.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import bean.Mp3Info;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

//显示收藏
public class New_music_Fragment_Collection extends Fragment implements
		OnItemClickListener, dataWatcher,LoveWatcher {
	private ArrayList<Mp3Info> list = new ArrayList<Mp3Info>();
	private ListView lv;
	private New_local_adapter adapter;
	/**
	 * Index of the last page requested; it starts at -1 so the first fetch asks for page 0.
	 */
	private int page = -1;
	private View v;
	private TextView count;
	protected static final String UNIT = " Song";
	private Mp3Info deletinfo;
	private Mp3Info loveinfo;

	public New_music_Fragment_Collection() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.new_music_fragment_loacl, container,
				false);
		Datas.mDatas.add(this);
		Datas.mDatas.addlove(this); 	// 添加收藏监听
		updateview(); 					// 初始化控件
		return v;

	}

	//选中列表,被选中的改颜色
	public void setselectmusic() {
		// Marks as selected only the rows whose url equals the url of Datas.selectmusic, which
		// must already be set. The adapter then colors those rows.
		for (int i = 0; i < list.size(); i++) {
			if (Datas.selectmusic.getUrl().equals(list.get(i).getUrl())) {
				list.get(i).setIsselect(true);
			} else {
				list.get(i).setIsselect(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	//更新界面
	public void updateview() {
		list.clear();
		page = -1;
		initview();
		initdata();
	}

	private void initdata() {
	}

	private void initview() {
		lv = (ListView) v.findViewById(R.id.new_music_lv);
		count = (TextView) v.findViewById(R.id.count);
		adapter = new New_local_adapter(getActivity(), list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Hands the whole favorites list to the play service, sets its current index one below the
		// tapped position and calls nextMusic(true). It then starts the service and opens the
		// lyrics screen.
		Datas.music_play_servise.setSongs(list);
		Datas.music_play_servise.setCurrentItem(position-1);
		Datas.music_play_servise.nextMusic(true);
		Intent it1 = new Intent(getActivity(), Music_play_servise.class);
		getActivity().startService(it1);
		Intent it = new Intent(getActivity(), Lrc_activity.class);
		startActivity(it);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				new Thread(new Runnable() {
					private ArrayList<Mp3Info> addlist = new ArrayList<Mp3Info>();
					@Override
					public void run() {
						// The count text comes from DbHelper.getcount at each page fetch, while
						// messages 3 and 5 set it from the list size instead.
						handler.sendEmptyMessage(4);
						page++;
						addlist = DbHelper.getloves(getActivity(), 2, page);
						if (addlist.size() > 0) {
							Message message = new Message();
							message.what = 2;
							message.obj = addlist;
							handler.sendMessage(message);
						}

					}
				}).start();
				break;
			case 2:
				ArrayList<Mp3Info> loadlist = (ArrayList<Mp3Info>) msg.obj;
				if (loadlist.size() > 0) {
					for (int i = 0; i < loadlist.size(); i++) {
						list.add(loadlist.get(i));
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				// Message 2 is sent only for a non-empty page, so requesting the next page here
				// still ends the chain at the first empty page.
				handler.sendEmptyMessage(1);
				break;
			case 3:
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).getUrl().equals(deletinfo.getUrl())){
						list.remove(list.get(i));
					};
				}
				adapter.notifyDataSetChanged();
				count.setText(list.size() + UNIT);
				break;
			case 4:
				count.setText(DbHelper.getcount(getActivity()) + UNIT);
				break;
			case 5:
				// The same Mp3Info object that the love watcher passed in is inserted, so this
				// list shares its flags with the list the object came from.
				if (loveinfo.isIslove()) {
					list.add(0, loveinfo);
				} else {
					for (int i = 0; i < list.size(); i++) {
						if(list.get(i).getUrl().equals(loveinfo.getUrl())){
							list.remove(list.get(i));
						};
					}
				}
				adapter.notifyDataSetChanged();
				count.setText(list.size() + UNIT);
				break;
			}
		};
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 100) {
			updateview();
		}
	}

	@Override
	public void dataupdateNotify(Mp3Info content) {
		deletinfo = content;
		handler.sendEmptyMessage(3);
	}
	@Override
	public void LoveupdateNotify(Mp3Info content) {
		// Kept in a field and handled through message 5, so the list changes on the handler's
		// thread.
		loveinfo = content;
		handler.sendEmptyMessage(5);
	}
	@Override
	public void onDestroy() {
		// Unregisters through remove, the counterpart of the add made in onCreateView.
		Datas.mDatas.remove(this);
		super.onDestroy();
	}
	
}
