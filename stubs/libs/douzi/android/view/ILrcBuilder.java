// Stand-in for the douzi lyrics view, which no registry here serves: turns .lrc text into rows.
package douzi.android.view;

import java.util.List;

public interface ILrcBuilder {
	List<LrcRow> getLrcRows(String rawLrc);
}
