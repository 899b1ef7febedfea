package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvavex.newibar.MainActivity;
import com.belvavex.newibar.PlayActivity;
import com.belvavex.newibar0.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import catalog.InventoryActivity;

/** Steps a user takes between the app's screens. */
public final class Screens {
	private Screens() {
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The popup window shown last. */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Creates and shows the screen that from started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Opens the hub's menu and taps its entry with that id. */
	public static void menu(MainActivity hub, int item) {
		hub.findViewById(R.id.main_menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
	}

	/** Opens a catalogue (ca_ms, ca_mv, ca_vc, ca_app) from the Catalogs tab. */
	public static InventoryActivity openCatalogue(MainActivity hub, int button) {
		hub.findViewById(R.id.main_button2).performClick();
		ServerRule.waitUntil(() -> hub.findViewById(button).isShown());
		hub.findViewById(button).performClick();
		return next(hub, InventoryActivity.class);
	}

	public static GridView grid(Activity screen, int id) {
		return ((PullToRefreshGridView) screen.findViewById(id)).getRefreshableView();
	}

	/** The detail screen of item i of a catalogue's grid. */
	public static PlayActivity openItem(MainActivity hub, int button, int i) {
		InventoryActivity items = openCatalogue(hub, button);
		GridView grid = grid(items, R.id.inventory_gridView);
		ServerRule.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > i);
		grid.performItemClick(null, i, 0);
		return next(items, PlayActivity.class);
	}

	/** Downloads the item of a detail screen, ordering it first, until it joins the list. */
	public static void download(PlayActivity detail) {
		ShadowToast.reset();
		detail.findViewById(R.id.play_down).performClick();
		popup().getContentView().findViewById(R.id.windowdetermine).performClick();
		ServerRule.waitUntil(() -> "Join the download list successfully!".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Earns the daily sign-in reward offered when the hub opens, once it shows its first balance. */
	public static void signIn(MainActivity hub) {
		ServerRule.waitUntil(() -> "0".equals(text(hub, R.id.mine_amount)));
		PopupWindow sign = popup();
		sign.getContentView().findViewById(R.id.signbutton).performClick();
		ServerRule.waitUntil(() -> !sign.isShowing());
	}
}
