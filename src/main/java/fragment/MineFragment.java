/*
 * Runs the account page: it shows the balance and phone, opens the history, balance and download
 * screens, and handles the deposit, custom-amount, phone-change and invite-code flows. Network
 * calls run on plain threads and report back only through numbered messages to handler, which does
 * all view work: 1 builds the deposit choices from the fetched country data, 3 and 4 report a
 * phone update, 5 shows the balance, and 7 and 8 report the invite-code reply. The fetched JSON
 * and the chosen amount sit in fields shared by the worker threads, the handler and the click
 * listeners.
 */
package fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import application.IbarApplication;

import com.belvavex.newibar.BalaceActivity;
import com.belvavex.newibar.HistoryActivity;
import com.belvavex.newibar.PayActivity;
import com.belvavex.newibar0.R;

import customview.DialogUtils2;

import download.DownloadActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpClientTools;
import utils.HttpretrunInterface;
import utils.IbarUtils;
import utils.JsonApi;
import utils.JsonTools;

public class MineFragment extends Fragment implements OnClickListener {
	private TextView history, balace, phone, down, deposit, tv1, tv2, tv3, tv4, tv5, tv6,
			tv7, tv8, exit, price, inputcode;
	/**
	 * Deposit amounts offered as rows in the deposit dialog. They come from the country reply's
	 * deposits array or, when that yields nothing, from a fixed default list.
	 */
	private int[] deposits_row;
	/**
	 * Amount chosen from a row or typed in the custom dialog. goPay takes no argument and reads
	 * this field, so it must be set before goPay runs.
	 */
	private int amount;
	private LinearLayout depositslayout;
	private TextView version;
	private View v, dialog_la;
	/**
	 * Created on the first deposit click and reused after that, so the rows added to dialog_la are
	 * built once per view.
	 */
	private Dialog depositDialog = null;
	/**
	 * Raw reply of the country request. The worker thread writes it and message 1 reads it; it
	 * stays null when the fetch returns nothing.
	 */
	private String country;
	private EditText edit_phone, amountEdit;
	private TextView cancelText, okText;
	/**
	 * Reused across custom-amount requests, but customisedamount gives it new content each time.
	 */
	private Dialog otherAmountDialog = null;
	private Dialog dialog_phone = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.minefragment, container, false);
		// initview must run before initdata, because it inflates dialog_la and finds
		// depositslayout, which message 1 from initdata fills.
		initview();
		initdata();
		return v;
	}

	private void initview() {
		history = (TextView) v.findViewById(R.id.mine_history);
		history.setOnClickListener(this);
		balace = (TextView) v.findViewById(R.id.mine_balace);
		balace.setOnClickListener(this);
		down = (TextView) v.findViewById(R.id.mine_down);
		down.setOnClickListener(this);
		deposit = (TextView) v.findViewById(R.id.mine_deposit);
		deposit.setOnClickListener(this);
		phone = (TextView) v.findViewById(R.id.mine_phone);
		price = (TextView) v.findViewById(R.id.mine_amount);
		version = (TextView) v.findViewById(R.id.mine_version);
		exit = (TextView) v.findViewById(R.id.mine_exit);
		inputcode = (TextView) v.findViewById(R.id.mine_inputcode);
		inputcode.setOnClickListener(this);
		exit.setOnClickListener(this);
		version.setText("version:" + JsonApi.getVersion(getActivity()));
		// The deposit dialog's content is inflated here once, not on click, so message 1 can add
		// rows to it before the dialog is ever shown.
		dialog_la = getActivity().getLayoutInflater().inflate(
				R.layout.deposit_dialog, null);
		depositslayout = (LinearLayout) dialog_la
				.findViewById(R.id.dig_depositslayout);
		// Deposit and download stay visible only when isLinkNetwork returns 3, the same value that
		// gates the fetches in initdata and onResume.
		if (IbarUtils.isLinkNetwork(getActivity()) != 3) {
			deposit.setVisibility(View.GONE);
			down.setVisibility(View.GONE);
		}
	}

	private void initdata() {
		if (IbarUtils.isLinkNetwork(getActivity()) == 3) {
			// The request runs off the main thread. Its result travels through the country field
			// and message 1, so the rows are built inside handleMessage.
			new Thread(new Runnable() {
				@Override
				public void run() {
					country = HttpClientTools
							.getMovieCategoryString(IbarApplication
									.getInstance().getBASE_URL() + "/country");
					handler.sendEmptyMessage(1);
				}
			}).start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The account is fetched again each time the page resumes, so the balance is refreshed
		// after returning from another screen.
		if (IbarUtils.isLinkNetwork(getActivity()) == 3) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String result = HttpClientTools
							.getMovieCategoryString(IbarApplication
									.getInstance().getBASE_URL() + "/account");
					String result1 = HttpClientTools
							.getMovieCategoryString(IbarApplication
									.getInstance().getBASE_URL() + "/user");
					// Message 5 is sent in both cases. When no user bean is stored, the balance
					// text stays as it was.
					if (result != null) {
						IbarApplication.getInstance().setUserBean(
								JsonTools.getUserBean(result));
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(5);
					}
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		// When isLinkNetwork returns 0, only balance, history and deposit are blocked with a
		// toast; download, exit and invite code still reach onclick1.
		if (IbarUtils.isLinkNetwork(getActivity()) == 0) {
			if (v.getId() == R.id.mine_balace || v.getId() == R.id.mine_history
					|| v.getId() == R.id.mine_deposit) {
				Toast.makeText(getActivity(), "Please connect to the iBar wifi first", Toast.LENGTH_LONG).show();
			} else {
				onclick1(v);
			}
		} else {
			onclick1(v);
		}
	}

	/**
	 * Body of a failed invite request, set in the failure callback and parsed when message 8 is
	 * handled.
	 */
	private String inviteFailure;

	// 判断邀请码是否正确
	public boolean filterCode(String code) {
		// A code passes when it is exactly 8 letters, or when the 8 characters after its first
		// apostrophe are all letters and at least one more character follows them. For example
		// "abcdefgh" passes; "x'ABCDEFGH'" (apostrophe at 1, length 11 > 10) checks "ABCDEFGH" and
		// passes; "abc" fails. The code must be non-null.
		boolean is_right = false;
		String reg = "[a-zA-Z]+";
		if (code.length() == 8) {
			is_right = code.matches(reg);
		} else if (code.length() >= 8 && code.indexOf("'") != -1
				&& code.length() > code.indexOf("'") + 8 + 1) {
			String str = code.substring(code.indexOf("'") + 1,
					code.indexOf("'") + 8 + 1);
			is_right = str.matches(reg);
		}
		return is_right;
	}

	public void onclick1(View v) {
		switch (v.getId()) {
		// The history and balance screens receive their title through the "titile" extra.
		case R.id.mine_history:
			Intent it = new Intent(getActivity(), HistoryActivity.class);
			it.putExtra("titile", "History");
			startActivity(it);
			break;
		case R.id.mine_balace:
			Intent it1 = new Intent(getActivity(), BalaceActivity.class);
			it1.putExtra("titile", "Balance");
			startActivity(it1);
			break;
		case R.id.mine_down:
			Intent intent2 = new Intent(getActivity(), DownloadActivity.class);
			getActivity().startActivity(intent2);
			break;
		case R.id.mine_deposit:
			if (depositDialog == null) {
				depositDialog = new Dialog(getActivity(), R.style.dialog);
				depositDialog.setContentView(dialog_la);
				depositDialog.show();
			} else {
				depositDialog.show();
			}
			break;
		case R.id.mine_exit:
			IbarApplication.getInstance().exit();
			break;
		case R.id.mine_inputcode:
			// 判断剪贴板内容是否在规范之内
			ClipboardManager c;
			c = (ClipboardManager) getActivity().getSystemService(
					Context.CLIPBOARD_SERVICE);
			// Styled clipboard text is no String, so it is read as plain text.
			String code = c.getText() == null ? null : c.getText().toString();
			// When the clipboard text holds an apostrophe followed by at least 9 characters, the 8
			// characters right after the apostrophe replace the clipboard content. This is the
			// same slice filterCode checks, so "x'ABCDEFGH'" becomes "ABCDEFGH".
			if (code != null && code.indexOf("'") != -1
					&& code.length() > code.indexOf("'") + 8 + 1) {
				String str = code.substring(code.indexOf("'") + 1,
						code.indexOf("'") + 8 + 1);
				c.setText(str);
			}
			// The dialog gets the title, and its ok callback receives the entered text. No
			// reference to it is kept after this case.
			DialogUtils2 du = new DialogUtils2(getActivity(),
					"Invite Get Reward") {
				@Override
				public void ok(final String content) {
					// 下一步去验证邀请码
					if (filterCode(content)) {
						// Only codes that pass filterCode are sent. The request runs on its own
						// thread, and its callbacks hand the reply to handler as message 7 or 8.
						new Thread(new Runnable() {
							@Override
							public void run() {
								String url = IbarApplication.getInstance()
										.getBASE_URL()
										+ "/"
										+ "rewards/invite_code";
								HttpClientTools
										.invite_code_rewards(
												url,
												content,
												new HttpretrunInterface() {
													@Override
													public void onsuccess(
															String result) {
														inviteReply = result;
														handler.sendEmptyMessage(7);
													}

													@Override
													public void onFailure(
															int content,
															String result) {
														inviteFailure = result;
														handler.sendEmptyMessage(8);
													}

												});
							}
						}).start();
					} else {
						Toast.makeText(getActivity(), "Enter the invitation code error",
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			break;
		}
	}

	/**
	 * Body stored by the invite success callback just before message 7 is sent.
	 */
	String inviteReply = "";
	/**
	 * Each case matches one message number sent elsewhere in this class.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// A reply that comes after the fragment has left its activity is dropped.
				if (country != null && getActivity() != null) {
					JSONObject jo;
					try {
						jo = new JSONObject(country);
						JSONArray js = jo.getJSONArray("deposits");
						deposits_row = new int[js.length()];
						for (int i = 0; i < js.length(); i++) {
							deposits_row[i] = js.getInt(i);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A missing or empty deposits array leaves the rows null or empty, so the
					// fixed default amounts are used instead.
					if (deposits_row == null || deposits_row.length == 0) {
						deposits_row = new int[] { 100, 200, 500, 1000, 5000,
								10000 };
					}

					// Two extra rows follow the amounts: index length is Other Amount and index
					// length+1 is Change Phone Number. With the six default amounts that makes 8
					// rows, where i=6 and i=7 are the extra ones.
					for (int i = 0; i < deposits_row.length + 2; i++) {
						TextView t = new TextView(getActivity());
						// The listener can only capture a final copy of the loop index.
						final int ii = i;
						t.setClickable(true);
						t.setTextColor(Color.BLACK);
						t.setPadding(10, 10, 10, 10);
						if (i == deposits_row.length) {
							t.setText("Other Amount");
							t.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									customisedamount();
								}
							});
						} else if (i > deposits_row.length) {
							t.setText("Change Phone Number");
							t.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									xiugaiphone();
								}
							});
						} else {
							t.setText("" + deposits_row[i]);
							t.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The amount goes into the field because goPay reads it from
									// there.
									amount = deposits_row[ii];
									goPay();
								}
							});
						}
						depositslayout.addView(t);
					}
				}
				break;
			case 3:
				Toast.makeText(getActivity(), "Update failed, please try again!", Toast.LENGTH_SHORT)
						.show();
				break;
			case 4:
				Toast.makeText(getActivity(), "Updated successfully!", Toast.LENGTH_SHORT)
						.show();
				// The phone that is stored and shown is read from the edit field of the latest
				// phone dialog, not from the server reply.
				IbarApplication.getInstance().setPhone(edit_phone.getText() + "");
				phone.setText(edit_phone.getText() + "");
				break;
			case 5:
				if (IbarApplication.getInstance().getUserBean() != null) {
					price.setText(IbarApplication.getInstance().getUserBean()
							.getAmount() + "");
				}
				break;
			case 7:
				Toast.makeText(getActivity(), "success", Toast.LENGTH_SHORT)
				.show();
				break;
			case 8: {
				// Falls back to the default prompt when the failure body is not JSON, has no
				// "error" key, or has an empty error text.
				String e = "Input invitation code";
				try {
					JSONObject j = new JSONObject(inviteFailure);
					if (!j.getString("error").equals("")) {
						e = j.getString("error");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Toast.makeText(getActivity(), e, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			}
			super.handleMessage(msg);
		}
	};

	private void goPay() {
		// depositDialog is non-null here, since every path into goPay starts from a row inside
		// that dialog. The amount reaches PayActivity through the application's stored price, not
		// through the intent.
		depositDialog.dismiss();
		IbarApplication.getInstance().setPrice(amount);
		Intent intent = new Intent(getActivity(), PayActivity.class);
		getActivity().startActivity(intent);
	}

	private void customisedamount() {
		if (depositDialog != null) {
			depositDialog.dismiss();
		}
		// A new layout is inflated on each call and the listeners bind to its views. The dialog
		// itself is reused, but its content is replaced every time.
		View number_la = getActivity().getLayoutInflater().inflate(
				R.layout.deposit_number, null);
		amountEdit = (EditText) number_la.findViewById(R.id.other_edit);
		cancelText = (TextView) number_la.findViewById(R.id.other_text_1);
		okText = (TextView) number_la.findViewById(R.id.other_text_2);
		cancelText.setClickable(true);
		okText.setClickable(true);
		cancelText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				otherAmountDialog.dismiss();
			}
		});
		okText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The dialog closes before parsing, so bad input leaves it closed and only the
					// toast shows. For example "250" sets amount to 250, while "", "12a" or a
					// value beyond int range throws and ends in the toast.
					otherAmountDialog.dismiss();
					amount = Integer.parseInt(amountEdit.getText() + "");
					goPay();
				} catch (Exception e) {
					Toast.makeText(getActivity(), "Please enter the Numbers", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		if (otherAmountDialog == null) {
			otherAmountDialog = new Dialog(getActivity(), R.style.dialog);
			otherAmountDialog.setContentView(number_la);
			otherAmountDialog.show();
		} else {
			otherAmountDialog.setContentView(number_la);
			otherAmountDialog.show();
		}

	}

	private void xiugaiphone() {
		// Builds a new phone dialog on every call. edit_phone points at the latest one, which
		// message 4 reads back.
		View la = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_phon, null);
		edit_phone = (EditText) la.findViewById(R.id.dialog_edit);
		la.findViewById(R.id.dialog_text_1).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog_phone.dismiss();
					}
				});
		la.findViewById(R.id.dialog_text_2).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both the phone dialog and the deposit dialog close before the update
						// request starts. An empty reply sends message 3 (failure), and any other
						// reply sends message 4 (success).
						dialog_phone.cancel();
						depositDialog.cancel();
						new Thread(new Runnable() {
							@Override
							public void run() {
								String result = HttpClientTools
										.updatePhone(IbarApplication
												.getInstance().getBASE_URL()
												+ "/user", edit_phone.getText()
												+ "");
								if (result.equals("")) {
									handler.sendEmptyMessage(3);
								} else {
									handler.sendEmptyMessage(4);
								}
							}
						}).start();
					}
				});
		dialog_phone = new Dialog(getActivity(), R.style.dialog);
		dialog_phone.setContentView(la);
		dialog_phone.show();
	}

	/**
	 * Loads account and user data in the background, then fills the phone and balance fields in
	 * onPostExecute.
	 */
	private class Task extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String result = HttpClientTools.getMovieCategoryString(IbarApplication
					.getInstance().getBASE_URL() + "/account");
			String result1 = HttpClientTools.getMovieCategoryString(IbarApplication
					.getInstance().getBASE_URL() + "/user");
			if (result != null) {
				IbarApplication.getInstance().setUserBean(
						JsonTools.getUserBean(result));
			}
			if (result1 != null) {
				try {
					JSONObject jo = new JSONObject(result1);
					String phone_number = jo.getString("phone");
					// A phone value equal to the text "null" is not stored.
					if (!phone_number.equals("null")) {
						IbarApplication.getInstance().setPhone(phone_number);
					}
				} catch (Exception e) {

				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Absent values show as empty text rather than keeping older content.
			if (IbarApplication.getInstance().getPhone() != null) {
				phone.setText(IbarApplication.getInstance().getPhone() + "");
			} else {
				phone.setText("");
			}
			if (IbarApplication.getInstance().getUserBean() != null) {
				price.setText(IbarApplication.getInstance().getUserBean()
						.getAmount()
						+ "");
			} else {
				price.setText("");
			}
			super.onPostExecute(result);
		}
	}
}
