// Stand-in for the host program's TabularDataSampler: keeps the first rows read.
package MITI.dataquality;

import MITI.bridges.dataquality.DataSampler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringJoiner;

/**
 * Keeps the first sampleSize rows, ignores date, and prints the headers and rows as comma-joined
 * lines.
 */
public class TabularDataSampler implements DataSampler {
	private final int sampleSize;
	private final String[] headers;
	private final List<String[]> rows = new ArrayList<>();

	public TabularDataSampler(int sampleSize, Date date, String[] headers) {
		this.sampleSize = sampleSize;
		this.headers = headers;
	}

	@Override
	public void addRow(String[] row) {
		if (rows.size() < sampleSize) {
			rows.add(row);
		}
	}

	@Override
	public String toString() {
		StringJoiner text = new StringJoiner(System.lineSeparator()).add(String.join(",", headers));
		rows.forEach(row -> text.add(String.join(",", row)));
		return text.toString();
	}
}
