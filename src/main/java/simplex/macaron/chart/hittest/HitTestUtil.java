/*
 * Static checks that recognise hit lists by the exact kinds and order of their entries. Each check
 * first requires an exact count, three or two, so a list with any extra hit never matches.
 */
package simplex.macaron.chart.hittest;

import java.util.List;

public class HitTestUtil {
    /**
     * Returns true if the hits are exactly range axis #0, plot #0 and the root plot, in this order.
     */
    public static boolean isRangeAxisPlotRoot(HitTestResult result) {
        List<HitObject> hits = result.getHits();
        if (hits.size() != 3) {
            return false;
        }

        return hits.get(0).objectType == HitObjectType.RANGE_AXIS &&
                hits.get(0).index == 0 &&
                hits.get(1).objectType == HitObjectType.PLOT &&
                hits.get(1).index == 0 &&
                hits.get(2).objectType == HitObjectType.ROOT_PLOT;
    }

    /**
     * Matches exactly a domain axis hit followed by the root plot hit, without checking any index.
     */
    public static boolean isDomainAxisRoot(HitTestResult result) {
        List<HitObject> hits = result.getHits();
        if (hits.size() != 2) {
            return false;
        }

        return hits.get(0).objectType == HitObjectType.DOMAIN_AXIS &&
                hits.get(1).objectType == HitObjectType.ROOT_PLOT;
    }
}
