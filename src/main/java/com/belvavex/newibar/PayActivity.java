/*
 * Shows a bill as a QR code and checks whether it has been paid. initData either takes the bill
 * JSON from the "unpay" extra or creates a bill by posting the app's price through PayTask.
 * createQRCode parses the bill, shows its id and price, and encodes the whole reply. The confirm
 * button fetches /account on a thread and compares the amount there with the cached user amount.
 * handler then either asks the user to wait or reports completion and finishes.
 */
package com.belvavex.newibar;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import application.IbarApplication;

import base.BaseActivity;

import bean.BillBean;

import com.belvavex.newibar0.R;
import com.zxing.encoding.EncodingHandler;

import utils.HttpClientTools;
import utils.JsonTools;

/** 支付功能界面 **/
public class PayActivity extends BaseActivity implements View.OnClickListener {

	private TextView price;
	private ImageView pay_code;
	private TextView deposit_number;
	/**
	 * The bill parsed by the last createQRCode call.
	 */
	BillBean bb;

	@Override
	protected void initView() {
		setContentView(R.layout.payactivity);
		price = (TextView) findViewById(R.id.pay_price);
		pay_code = (ImageView) findViewById(R.id.pay_code);
		deposit_number = (TextView) findViewById(R.id.deposit_number);
		findViewById(R.id.pay_su).setOnClickListener(this);
		back();
	}

	@Override
	protected void initData() {
		// An existing unpaid bill arrives as JSON in this extra, so no new bill is created.
		if (getIntent().getStringExtra("unpay") != null) {
			createQRCode(getIntent().getStringExtra("unpay"));
		} else {
			new PayTask().execute();
		}
	}

	/**
	 * 生成二维码
	 * 
	 * @param result
	 */
	private void createQRCode(String result) {
		bb = JsonTools.getBillBean(result);
		String in = result;
		// An empty or unreadable result shows a toast and leaves the QR image unset. Otherwise the
		// whole result string is encoded into a 400-pixel code.
		if (in.equals("") || bb == null) {
			Toast.makeText(this, "Not yet to account information, please check the network!", 0)
					.show();
			return;
		} else {
			deposit_number.setText(bb.getId());
			price.setText(bb.getPrice());
			try {
				// 400 is the side length passed to the encoder.
				Bitmap qrcode = EncodingHandler.createQRCode(in, 400);
				pay_code.setImageBitmap(qrcode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 支付成功后调用该按钮
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pay_su) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String account = HttpClientTools.getMovieCategoryString(IbarApplication.getInstance().getBASE_URL()+ 
							        "/account");
					// A null reply gives a null amount, which is reported as a network error
					// below.
					String yue = account == null ? null : JsonTools.getUserBean(account).getAmount();
					if (yue == null) {
						showToast("Network anomalies, please try again");
					} else if (IbarApplication.getInstance().getUserBean().getAmount()
							.equals(yue)) {
						handler.sendEmptyMessage(0);
					} else {
						// The new balance is stored before the message is sent, so the handler
						// reads the updated amount.
						IbarApplication.getInstance().getUserBean()
								.setAmount(yue);
						handler.sendEmptyMessage(1);
					}
				}
			}).start();

		}
	}

	/**
	 * Created with the activity on the main thread, so the worker's messages run there, where
	 * toasts and finish work: 0 means still waiting, and any other value means completed.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (msg.what == 0) {
				Toast.makeText(PayActivity.this, "Please wait for recharge to complete",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(PayActivity.this, "Recharge to complete",
						Toast.LENGTH_SHORT).show();
				String amou=IbarApplication.getInstance().getUserBean().getAmount();
				if (amou!= null) {
					finish();
				}
			}
		};
	};

	private class PayTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// The application's price is sent as a string to /bills; the reply is the bill JSON.
			String result = HttpClientTools.recharge(IbarApplication.getInstance()
					.getBASE_URL()+ "/bills",
					IbarApplication.getInstance().getPrice()+"");
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only a null reply is treated as a network error; any other reply, readable or not,
			// goes to createQRCode, which handles an unparseable one.
			if (result != null) {
				createQRCode(result);
			} else {
				showToast("Network anomalies, please try again"); 
			}
			super.onPostExecute(result);
		}
	}
}
