// Stand-in for the host program's DataSampler.
package MITI.bridges.dataquality;

public interface DataSampler {
	void addRow(String[] row);
}
