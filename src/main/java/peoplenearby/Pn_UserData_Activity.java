/*
 * Shows the profile of the person picked in the search list by placing Pn_Fragment_my(true) into
 * the R.id.fill container.
 */
package peoplenearby;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belvavex.newibar0.R;

public class Pn_UserData_Activity extends FragmentActivity {
	FragmentManager fm = null;
	FragmentTransaction transaction = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pn_userdata_activity);
		fm = getSupportFragmentManager();
		transaction = fm.beginTransaction();
		// true makes the fragment read the person from Pn_Fragment_Search's static list and index.
		transaction.replace(R.id.fill, new Pn_Fragment_my(true));
		transaction.commit();
	}
}
