/*
 * Lists artists, or albums when isArtist is false, and opens a song list for the tapped entry.
 * Loading runs as a Handler chain. Message 1 starts a thread that fetches the next page of 20
 * entries through MediaUtil.getArtist. Message 2 appends that page on the main thread and asks for
 * the next one, and the chain stops at the first empty page. While the fragment lives it is
 * registered with Datas as a data watcher, and a deleted song reported through dataupdateNotify
 * lowers the count of its artist or album through message 3.
 */
package new_music;

import android.app.Activity;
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

//显示本地歌手或专辑列表界面
public class New_music_Fragment_Artist extends Fragment implements
		OnItemClickListener, dataWatcher {
	private ListView lv;
	private New_Artist_adapter adapter;
	private View v;
	private TextView count;
	private boolean isArtist;
	protected static final String UNIT = " Song";
	private Mp3Info delemp3;
	/**
	 * Index of the last page requested; it starts at -1 so the first load asks for page 0.
	 */
	private int page = -1;
	private Activity activity;

	public New_music_Fragment_Artist() {
	}

	public New_music_Fragment_Artist(boolean isArtist1, Activity activity1) {
		isArtist = isArtist1;
		activity = activity1;
	}
	
	//更新界面
	public void updateview() {
		// Clears the list and rewinds the page counter before a new adapter is built, so a reload
		// starts again from page 0.
		list.clear();
		page = -1;
		initview();
		initdata();
	}

	@Override
	public void onDestroy() {
		Datas.mDatas.remove(this);
		super.onDestroy();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.new_music_fragment_loacl, container,
				false);
		// Registered here and removed in onDestroy, so deletions are reported to this fragment
		// only while it exists.
		Datas.mDatas.add(this);
		updateview();
		return v;
	}

	
	private void initdata() {
	}

	private void initview() {
		lv = (ListView) v.findViewById(R.id.new_music_lv);
		count = (TextView) v.findViewById(R.id.count);
		adapter = new New_Artist_adapter(getActivity(), list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		handler.sendEmptyMessage(1);
	}
	
	// 添加线程加载数据
	ArrayList<Artist> list = new ArrayList<Artist>();
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				new Thread(new Runnable() {
					private ArrayList<Artist> loadlist = new ArrayList<Artist>();

					@Override
					public void run() {
						// The page counter is advanced on the worker thread just before the query
						// that uses it.
						page++;
						loadlist = (ArrayList<Artist>) MediaUtil.getArtist(
								getActivity(), 20, page, isArtist);
						// An empty page sends no message, which is what ends the load chain.
						if (loadlist.size() > 0) {
							Message message = new Message();
							message.what = 2;
							message.obj = loadlist;
							handler.sendMessage(message);
						}

					}
				}).start();
				break;
			case 2:
				ArrayList<Artist> loadlist1 = (ArrayList<Artist>) msg.obj;
				if (loadlist1.size() > 0) {
					for (int i = 0; i < loadlist1.size(); i++) {
						list.add(loadlist1.get(i));
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					handler.sendEmptyMessage(1);
				}
				break;
			case 3:
				changadapter(isArtist);
				break;
			}
		};
	};

	/**
	 * Finds entries whose name equals the deleted song's artist or album, lowers each count by
	 * one, and drops an entry once its count falls below 1. For example, an artist with a count of
	 * 1 goes to 0 and is removed.
	 */
	private void changadapter(boolean isAraist) {
		String str;
		if (isAraist) {
			str = delemp3.getArtist();
		} else {
			str = delemp3.getAlbum();
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getName().equals(str)) {
				list.get(i).setCount((list.get(i).getCount() - 1));
				if (list.get(i).getCount() < 1) {
					list.remove(list.get(i));
				}
			}
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 100 from the song list activity reloads the list from the first page.
		if (resultCode == 100) {
			updateview();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(getActivity(), Local_MusicActivity.class);
		String sql;

		// Builds a filter clause for the song list activity. Single quotes in the name are
		// doubled, so Rock'n'Roll becomes 'Rock''n''Roll' inside the quoted literal.
		if (isArtist) {
			sql = " and artist = '"
					+ list.get(position).getName().replace("'", "''") + "'";
		} else {
			sql = " and album = '"
					+ list.get(position).getName().replace("'", "''") + "'";
		}
		it.putExtra("sql", sql);
		it.putExtra("title", list.get(position).getName());
		startActivityForResult(it, 1);
	}

	@Override
	public void dataupdateNotify(Mp3Info content) {
		// The deleted song is kept in a field and handled through message 3, so the list changes
		// on the handler's thread.
		delemp3 = content;
		handler.sendEmptyMessage(3);
	}
}
