// Stand-in for the host program's DataQualityOptions: the sample size and the objects, as database.view.
package MITI.bridges.javabridgeinterface;

import java.io.Serializable;

public record DataQualityOptions(long sampleSize, String... objects) implements Serializable {
}
