// Stand-in for the douzi lyrics view, which no registry here serves: what a lyrics view offers.
package douzi.android.view;

import java.util.List;

public interface ILrcView {
	interface LrcViewListener {
		/** The user dragged the lyrics to row, which starts at newPosition ms. */
		void onLrcSeeked(int newPosition, LrcRow row);
	}

	void setListener(LrcViewListener listener);

	void setLrc(List<LrcRow> rows);

	void seekLrcToTime(long time);
}
