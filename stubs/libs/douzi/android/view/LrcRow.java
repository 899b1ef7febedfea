// Stand-in for the douzi lyrics view, which no registry here serves: one timed line of an .lrc.
package douzi.android.view;

public class LrcRow implements Comparable<LrcRow> {
	/** Milliseconds from the start of the song. */
	public final long time;
	public final String content;

	public LrcRow(long time, String content) {
		this.time = time;
		this.content = content;
	}

	@Override
	public int compareTo(LrcRow other) {
		return Long.compare(time, other.time);
	}
}
