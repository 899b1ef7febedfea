/*
 * Walks the People Nearby flow. It covers the profile form opened from the hub's menu, its avatar
 * chosen from the gallery and cropped through activity results, and its checks on submit. It also
 * covers the nearby list, whose entries open a profile and a full-screen avatar. The second test
 * fills the form with placeholder values only to get past those checks.
 */
package peoplenearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavex.newibar.MainActivity;
import com.belvavex.newibar0.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class PeopleNearbyTest {
	@Rule
	public ServerRule server = new ServerRule();

	private static Pn_write_dataActivity openProfileForm(MainActivity hub) {
		Screens.menu(hub, R.id.mine_People_nearby);
		return Screens.next(hub, Pn_write_dataActivity.class);
	}

	private static void fill(Activity form, int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	@Test
	public void theProfileTakesAnAvatarFromTheGalleryAndSubmitOpensThePeopleNearby() {
		Pn_write_dataActivity form = openProfileForm(server.openHub());
		form.findViewById(R.id.touxiang).performClick();
		// The first entry of the avatar dialog starts the gallery pick for a result.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		// A cancelled pick brings no result and changes nothing.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		// A second pick is started to take the successful path.
		form.findViewById(R.id.touxiang).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// A picked image starts the crop action next. Only the crop's data extra, a 150 by 150
		// bitmap here, reaches the avatar view.
		ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888));
		shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
		assertNotNull(((android.widget.ImageView) form.findViewById(R.id.touxiang)).getDrawable());

		fill(form, R.id.name, "Ann");
		fill(form, R.id.sig, "Hello");
		fill(form, R.id.phone, "0772000111");
		fill(form, R.id.facebook, "ann.k");
		// Submit checks age before gender. With age empty it asks for age; with no gender chosen
		// it asks for gender. Only when both are set does it open Pn_Main_Activity.
		form.findViewById(R.id.Submit).performClick();
		assertEquals("Please fill out Age", ShadowToast.getTextOfLatestToast());
		fill(form, R.id.age, "25");
		form.findViewById(R.id.Submit).performClick();
		assertEquals("Choose gender", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.rbwuman).performClick();
		form.findViewById(R.id.Submit).performClick();
		assertEquals(Pn_Main_Activity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPersonsProfileOpensFromTheListAndItsAvatarFullScreen() {
		Pn_write_dataActivity form = openProfileForm(server.openHub());
		for (int id : new int[] { R.id.name, R.id.sig, R.id.phone, R.id.facebook }) {
			fill(form, id, "x");
		}
		fill(form, R.id.age, "30");
		form.findViewById(R.id.rbman).performClick();
		form.findViewById(R.id.Submit).performClick();
		Pn_Main_Activity nearby = Screens.next(form, Pn_Main_Activity.class);
		ListView people = (ListView) nearby.findViewById(R.id.pn_search_listview);
		ServerRule.waitUntil(() -> people.getAdapter() != null);
		// The test server's list gives six people; entry 2 is a man, whose name is kept to compare
		// with the profile.
		assertEquals(6, people.getAdapter().getCount());
		String name = text(people.getAdapter().getView(2, null, people), R.id.name);
		assertEquals("male", text(people.getAdapter().getView(2, null, people), R.id.sex));
		people.performItemClick(null, 2, 0);

		// A profile that the system re-creates, as on a turn of the screen, shows the same person.
		Pn_UserData_Activity profile = Robolectric.buildActivity(Pn_UserData_Activity.class,
				shadowOf(nearby).getNextStartedActivity()).setup().recreate().get();
		// Polled until the re-created profile's layout is in place.
		ServerRule.waitUntil(() -> profile.findViewById(R.id.zhuangtai) != null);
		assertEquals(name, text(profile, R.id.name));
		// The my view stays hidden on this profile.
		assertEquals(android.view.View.GONE, profile.findViewById(R.id.my).getVisibility());
		profile.findViewById(R.id.touxiang).performClick();
		Intent big = shadowOf(profile).getNextStartedActivity();
		assertEquals(Pn_bigImage_Activity.class.getName(), big.getComponent().getClassName());
		// The url extra is the avatar URL of entry 2 in Pn_Fragment_Search's static arrayList, the
		// entry that was tapped.
		assertEquals(Pn_Fragment_Search.arrayList.get(2).getTouxiangurl(), big.getStringExtra("url"));
		Pn_bigImage_Activity full = Screens.next(profile, Pn_bigImage_Activity.class);
		assertNotNull(full.findViewById(R.id.bigtouxiang));
	}
}
