/*
 * Hosts three pages in a ViewPager, two people-search lists and the user's own profile, under
 * three tab titles with an indicator bar beneath each. The inner PagerAdapter adds each fragment
 * to the FragmentManager when its page is first needed and runs the transaction at once so the
 * fragment's view exists. It then returns that view as the page object. Selecting a page calls
 * changhead, which recolors the titles and bars.
 */
package peoplenearby;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

public class Pn_Main_Activity extends FragmentActivity implements
		ViewPager.OnPageChangeListener {
	ViewPager viewPager;
	PagerAdapter adapter;
	ArrayList<Fragment> fragments;
	FragmentManager fragmentManager;
	FragmentTransaction ft;
	TextView t1, t2, t3, tv1, tv2, tv3;

	public Pn_Main_Activity() {
		fragments = new ArrayList<Fragment>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pn_main);
		init();
	}

	/**
	 * The first three ids are the tab titles and the last three are their bars, so slots i and i +
	 * 3 belong to the same tab.
	 */
	int[] textviewids = new int[] { R.id.t1, R.id.t2, R.id.t3, R.id.tv1,
			R.id.tv2, R.id.tv3 };
	/**
	 * The array starts with nulls from the unset fields; init stores the views it finds into the
	 * array slots.
	 */
	TextView[] textviews = new TextView[] { t1, t2, t3, tv1, tv2, tv3 };

	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		fragments.add(new Pn_Fragment_Search());
		fragments.add(new Pn_Fragment_Search());
		fragments.add(new Pn_Fragment_my(false));
		fragmentManager = getSupportFragmentManager();
		adapter = new MyAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		for (int i = 0; i < textviewids.length; i++) {
			textviews[i] = (TextView) this.findViewById(textviewids[i]);
		}
	}

	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment f = fragments.get(position);
			if (!f.isAdded()) {
				ft = fragmentManager.beginTransaction();
				ft.add(f, null);
				ft.commit();
				// Running the pending add at once gives the fragment a view before getView is
				// called on the next line.
				fragmentManager.executePendingTransactions();
			}
			// The view is attached only when it has no parent, because a view can have just one
			// parent.
			if (f.getView().getParent() == null) {
				container.addView(f.getView());
			}
			// Returning the view itself as the page object is what lets isViewFromObject use a
			// plain identity check.
			return f.getView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is detached; the fragment stays added, so instantiateItem reuses it.
			container.removeView(fragments.get(position).getView());
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		changhead(arg0);
	}

	// highlights the selected tab title and its indicator bar
	private void changhead(int index) {
		textviews[index].setTextColor(Color.rgb(0, 0, 0));
		textviews[index + 3].setBackgroundColor(Color.rgb(3, 196, 244));
		// The loop covers only the three title slots, and index must be 0 to 2. For index 1, tab 1
		// turns black with a blue bar, while tabs 0 and 2 turn grey with white bars.
		for (int i = 0; i < textviews.length / 2; i++) {
			if (index != i) {
				textviews[i].setTextColor(Color.rgb(155, 168, 167));
				textviews[i + 3].setBackgroundColor(Color.rgb(255, 255, 255));
			}
		}
	}
}
