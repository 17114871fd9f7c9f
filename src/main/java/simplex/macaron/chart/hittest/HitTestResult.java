/*
 * Ordered list of hits: add first offers each new hit to the previous one through setNext, find
 * returns the earliest hit of a kind, and getHits returns the live list rather than a copy.
 */
package simplex.macaron.chart.hittest;

import java.util.ArrayList;
import java.util.List;

public class HitTestResult {
    private final List<HitObject> hits = new ArrayList<>();

    public void add(HitObject h) {
        if (hits.size() > 0) {
            hits.get(hits.size() - 1).setNext(h);
        }
        hits.add(h);
    }

    public HitObject find(HitObjectType t) {
        for (HitObject hit : hits) {
            if (hit.objectType == t) {
                return hit;
            }
        }
        return null;
    }

    public List<HitObject> getHits() {
        return hits;
    }

    public boolean contains(HitObjectType t) {
        return find(t) != null;
    }

    public boolean hasHits() {
        return hits.size() > 0;
    }
}
