package base;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import application.IbarApplication;

import com.belvavex.newibar0.R;

/**
 * Base of the app's screens: registers the screen with the application (StartActivity first,
 * MainActivity second), then builds it with initView and initData.
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IbarApplication.getInstance().addActivity(this);
		initView();
		initData();
	}

	protected abstract void initView();

	protected abstract void initData();

	/** Shows a short toast; may be called from any thread. */
	public void showToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showLog(String tag, String msg) {
		Log.d(tag, "" + msg);
	}

	/** The screen's back bar closes it. */
	protected void back() {
		findViewById(R.id.shop_button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** {latitude, longitude} of the last known location; {0, 0} when there is none. */
	protected double[] getlocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (location == null) {
			return new double[] { 0, 0 };
		}
		return new double[] { location.getLatitude(), location.getLongitude() };
	}
}
