/*
 * Checks that RankBean.getRankbeans turns a JSON reply into rank entries and that RankAdapter
 * renders them as rows under Robolectric. The first test parses four ranks and reads the rank,
 * name and score text of chosen rows through the text helper. The second test shows that a reply
 * lacking a ranks array yields an empty list rather than null or an exception.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import bean.RankBean;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RankAdapterTest {

	@Test
	public void ranksShowMedalsForTheTopThreeAndTextBelow() {
		// The amounts mix whole and fractional numbers; 30 is expected back as "30.0", so the
		// score is shown as a double.
		ArrayList<RankBean> ranks = RankBean.getRankbeans("{\"ranks\":["
				+ "{\"rank\":\"1\",\"nickname\":\"Ann\",\"amount\":30},"
				+ "{\"rank\":\"2\",\"nickname\":\"Bo\",\"amount\":20.5},"
				+ "{\"rank\":\"3\",\"nickname\":\"\",\"amount\":10},"
				+ "{\"rank\":\"4\",\"nickname\":\"Dee\",\"amount\":1}]}");
		assertEquals(4, ranks.size());
		RankAdapter adapter = new RankAdapter(RuntimeEnvironment.getApplication(), ranks);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

		View first = adapter.getView(0, null, parent);
		// Ranks 1 to 3 carry no rank number; an empty text with a non-null background is how the
		// medal image is detected here.
		assertEquals("", text(first, R.id.lb_rank));
		assertNotNull(first.findViewById(R.id.lb_rank).getBackground());
		assertEquals("Ann", text(first, R.id.lb_name));
		assertEquals("30.0", text(first, R.id.lb_score));

		// Row 2 has an empty nickname, which the adapter shows as "--".
		assertEquals("--", text(adapter.getView(2, null, parent), R.id.lb_name));

		View fourth = adapter.getView(3, null, parent);
		// Rank 4 is past the medals, so its number shows as plain text.
		assertEquals("4", text(fourth, R.id.lb_rank));
		assertEquals("Dee", text(fourth, R.id.lb_name));
		assertEquals("1.0", text(fourth, R.id.lb_score));
	}

	@Test
	public void aReplyWithoutRanksGivesAnEmptyList() {
		// The reply has only an error key, so the parser has no ranks array to read.
		assertEquals(0, RankBean.getRankbeans("{\"error\":\"x\"}").size());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
