// Stand-in for the douzi lyrics view, which no registry here serves: parses "[mm:ss.xx]text"
// lines. Each time tag of a line gives a row; rows come sorted by time; other lines are dropped.
package douzi.android.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultLrcBuilder implements ILrcBuilder {
	private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

	@Override
	public List<LrcRow> getLrcRows(String rawLrc) {
		List<LrcRow> rows = new ArrayList<LrcRow>();
		if (rawLrc == null) {
			return rows;
		}
		for (String line : rawLrc.split("\\r?\\n")) {
			Matcher m = TAG.matcher(line);
			List<Long> times = new ArrayList<Long>();
			int end = 0;
			while (m.find() && m.start() == end) {
				long ms = (Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 1000;
				if (m.group(3) != null) {
					ms += Math.round(Long.parseLong(m.group(3))
							* Math.pow(10, 3 - m.group(3).length()));
				}
				times.add(ms);
				end = m.end();
			}
			for (Long time : times) {
				rows.add(new LrcRow(time, line.substring(end).trim()));
			}
		}
		Collections.sort(rows);
		return rows;
	}
}
