package simplex.macaron.chart.drawline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import simplex.macaron.chart.drawline.helper.LineGeometry;
import simplex.macaron.chart.hittest.HitObject;
import simplex.macaron.chart.hittest.HitObjectType;
import simplex.macaron.chart.hittest.HitTestResult;
import simplex.macaron.chart.hittest.HitTestUtil;

/** Distance of a touch to a drawn segment, and which chart parts a touch hit. */
public class DrawLineHitTest {

    @Test
    public void segmentDistanceIsClampedToTheEnds() {
        // Above the middle of (0,0)-(2,0): the perpendicular distance.
        assertEquals(1.0, LineGeometry.distToSegment(1, 1, 0, 0, 2, 0), 1e-9);
        // Beyond the end: the distance to the end point, not to the infinite line.
        assertEquals(5.0, LineGeometry.distToSegment(5, 4, 0, 0, 2, 0), 1e-9);
        // A zero-length segment is a point.
        assertEquals(5.0, LineGeometry.distToSegment(3, 4, 0, 0, 0, 0), 1e-9);
    }

    @Test
    public void touchOnTheMainPlotOrTheTimeAxis() {
        HitTestResult plot = new HitTestResult();
        plot.add(new HitObject(HitObjectType.RANGE_AXIS, "axis", 0));
        plot.add(new HitObject(HitObjectType.PLOT, "Main", 0));
        plot.add(new HitObject(HitObjectType.ROOT_PLOT, "root"));
        assertTrue(HitTestUtil.isRangeAxisPlotRoot(plot));
        assertFalse(HitTestUtil.isDomainAxisRoot(plot));
        assertEquals("Main", plot.find(HitObjectType.PLOT).object);

        HitTestResult axis = new HitTestResult();
        axis.add(new HitObject(HitObjectType.DOMAIN_AXIS, "time"));
        axis.add(new HitObject(HitObjectType.ROOT_PLOT, "root"));
        assertTrue(HitTestUtil.isDomainAxisRoot(axis));
        assertFalse(HitTestUtil.isRangeAxisPlotRoot(axis));

        // A sub plot (index 1) is not the main plot.
        HitTestResult sub = new HitTestResult();
        sub.add(new HitObject(HitObjectType.RANGE_AXIS, "axis", 0));
        sub.add(new HitObject(HitObjectType.PLOT, "Sub1", 1));
        sub.add(new HitObject(HitObjectType.ROOT_PLOT, "root"));
        assertFalse(HitTestUtil.isRangeAxisPlotRoot(sub));
    }
}
