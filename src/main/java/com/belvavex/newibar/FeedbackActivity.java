/*
 * Sends the text the user typed as feedback through a CommitFeedback whose callbacks post message
 * 1 for success or 0 for failure. The Handler then shows the result toast, and on success it also
 * closes the screen. An empty text box is refused with a toast, and nothing is sent.
 */
package com.belvavex.newibar;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import base.BaseActivity;

import com.belvavex.newibar0.R;

import data.CommitFeedback;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{

	private EditText edit;
	private ImageView back;
	private Button commit;
	private String commit_success = "Submitted successfully";
	private String commit_failure = "failure";
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_feedback);
		back = (ImageView) findViewById(R.id.feedback_back);
		edit = (EditText) findViewById(R.id.feedback_edit);
		commit = (Button) findViewById(R.id.feedback_button);
		back.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.feedback_back:
			finish();
			break;
		case R.id.feedback_button:
			
			
			// The callbacks only post a message, so the toast and finish happen on the handler's
			// thread, not wherever CommitFeedback reports from.
			CommitFeedback commitFeedback = new CommitFeedback(){

				@Override
				public void success() {
					handler.sendEmptyMessage(1);
				}

				@Override
				public void failure() {
					handler.sendEmptyMessage(0);
				}
				
			};
			
			// Only an exactly empty string is refused. Text made only of spaces is still
			// submitted.
			if(edit.getText().toString().equals("")){
				showToast("Content cannot be empty");
			}else{
				commitFeedback.getdata(edit.getText().toString());
			}
			
			break;
		}
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// What 1 means comes from success above. Any other value, including 0 from failure,
			// shows the failure toast.
			if(msg.what == 1){
				finish();
				showToast(commit_success);
			}else{
				showToast(commit_failure);
			}
		}
	};
	
}
