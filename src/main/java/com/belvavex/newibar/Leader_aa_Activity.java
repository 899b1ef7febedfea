/*
 * Shows a leaderboard parsed by RankBean.getRankbeans from the "ranks" string extra, and closes
 * when the back image is tapped.
 */
package com.belvavex.newibar;

import adapter.RankAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import base.BaseActivity;

import bean.RankBean;

import com.belvavex.newibar0.R;

public class Leader_aa_Activity extends BaseActivity {
	
	private ListView lst;
	private ImageView back;
	
	@Override
	protected void initView() {
		setContentView(R.layout.aa_leaderboard);
		
		lst = (ListView) findViewById(R.id.aa_listview);
		back = (ImageView) findViewById(R.id.alb_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Leader_aa_Activity.this.finish();
			}
		});
	}

	@Override
	protected void initData() {
		
		String ranks = getIntent().getStringExtra("ranks");
		// An empty string leaves the list without an adapter. LeaderboardActivity sends this extra
		// only after a non-empty response.
		if(!ranks.equals("")){
			lst.setAdapter(new RankAdapter(Leader_aa_Activity.this, RankBean.getRankbeans(ranks)));
		}
		
	}

}
