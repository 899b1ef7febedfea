/*
 * Shows the current user's rank, nickname, score and invite code, fetched from /user. It also
 * offers sharing or copying an invite message, opening a promotion page, and fetching /ranks to
 * open Leader_aa_Activity. Network calls run on plain threads and report to the Handler by message
 * code: 1 means the user fetch failed and a retry is offered, 2 means the user loaded, 3 means the
 * ranks fetch failed, and 4 means the ranks loaded. Until userBean is set, any tap shows the retry
 * dialog instead of acting.
 */
package com.belvavex.newibar;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import application.IbarApplication;

import base.BaseActivity;

import bean.LoginUesrBean;

import com.belvavex.newibar0.R;

import customview.DialogUtils;

import utils.HttpClientTools;

public class LeaderboardActivity extends BaseActivity implements View.OnClickListener{

	private TextView rank;
	private TextView name;
	private TextView score;

	private LinearLayout leaderboard;
	private LinearLayout see_details;
	private Button share;
	private TextView copy;

	/**
	 * Built when message 2 arrives with a user. It is null until then, and the null userBean guard
	 * in onClick keeps it from being used before that.
	 */
	private String inviteText;

	private ProgressBar bar;

	private ImageView back;

	private LoginUesrBean userBean = null;

	/**
	 * Written on the worker thread just before message 4 is posted, and handed to
	 * Leader_aa_Activity by the handler.
	 */
	private String ranks = "";

	@Override
	protected void initView() {
		setContentView(R.layout.aa);
		rank = (TextView) findViewById(R.id.alb_rank);
		back = (ImageView) findViewById(R.id.alb_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LeaderboardActivity.this.finish();
			}
		});
		name = (TextView) findViewById(R.id.alb_name);
		score = (TextView) findViewById(R.id.alb_score);
		see_details = (LinearLayout) findViewById(R.id.alb_see_details);
		see_details.setOnClickListener(this);
		share = (Button) findViewById(R.id.alb_sharefriends);
		copy = (TextView) findViewById(R.id.alb_copy);
		see_details.setOnClickListener(this);
		share.setOnClickListener(this);
		copy.setOnClickListener(this);
		bar = (ProgressBar) findViewById(R.id.alb_probar);
		leaderboard = (LinearLayout) findViewById(R.id.alb_lb);
		leaderboard.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		updateUi();
		
	}
	
	public void getleaderBoard(){
		bar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				String path = IbarApplication.getInstance().getBASE_URL()+"/"+ "ranks";
				String result = HttpClientTools.getData(path);
				// An empty response counts as a failure and produces message 3. Anything else is
				// passed on as the ranks text.
				if (result.equals("")) {
					handler.sendEmptyMessage(3);
				} else {
					
					ranks = result;
					handler.sendEmptyMessage(4);
					
				}
			}
		}).start();
	}

	public void updateUi(){
		bar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				// refetch user
				String path = IbarApplication
						.getInstance().getBASE_URL() + "/" + "user";
				String result = HttpClientTools.getData(path);
				if (result.equals("")) {
					handler.sendEmptyMessage(1);
				} else {
					// getBean may still yield null. Message 2 is sent anyway, and the handler
					// checks for null before filling the views.
					userBean = LoginUesrBean.getBean(result);
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			// The progress bar is hidden for every message, success or failure.
			bar.setVisibility(View.GONE);
			
			switch(msg.what){
			
			case 1:
				againgetData();
				break;
			case 2:
				if (userBean != null) {
					rank.setText(userBean.getRank());
					name.setText(userBean.getNickname());
					score.setText(userBean.getAmount() + "");
					copy.setText(userBean.getInvite_code()+"(Click to copy)");
					// The invite code is embedded in quotes in the shared and copied text.
					inviteText = " Hey! Now you can get smart phone and music for free.  Install iBar App & input my invitation code :'"+userBean.getInvite_code()+"' after installation. Click here to install it: http://www.promo-site.example/download .";
				}
				break;
			case 3:
				showToast("request failed");
				break;
			case 4:
				Intent intent = new Intent(LeaderboardActivity.this,Leader_aa_Activity.class);
				intent.putExtra("ranks", ranks);
				startActivity(intent);
				break;
			}
			
			super.handleMessage(msg);
		};
	};
	
	
	/**
	 * Offers the user a retry. Confirming runs updateUi again, which starts a new /user fetch and
	 * shows the progress bar.
	 */
	public void againgetData() {
		new DialogUtils(LeaderboardActivity.this,	new String[] { "Loss of data, or request data failure, whether the request again" }, 0.2f,
				"Prompt", false) {
			@Override
			public void ok() {
				updateUi();
			}
		};
	}


	@Override
	public void onClick(View arg0) {
		// Without a loaded user, every clickable view only offers the retry, so share and copy
		// never see a null inviteText.
		if (userBean == null) {
			againgetData();
		} else {
			switch (arg0.getId()) {
			case R.id.alb_see_details:
				Uri uri = Uri.parse("http://www.promo-site.example/promotion");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				break;
			case R.id.alb_sharefriends:// share
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, inviteText);
				startActivity(shareIntent);
				break;
			case R.id.alb_copy:// copy
				ClipboardManager c;
				// Puts the same invite text on the clipboard that the share button sends.
				c = (ClipboardManager) getSystemService(LeaderboardActivity.this.CLIPBOARD_SERVICE);
				c.setText(inviteText);
				showToast("copy successfully");
				break;
			case R.id.alb_lb:// show leaderboard
				// Fetches /ranks in the background. On success, message 4 opens the leaderboard
				// screen.
				getleaderBoard();
				break;
			}
		}
	}

}
