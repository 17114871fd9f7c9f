/*
 * Ignores range changes and rejects every resource-name lookup by throwing ChartResourceException
 * with the name in its message.
 */
package simplex.macaron.chart;

public class ThrowingResourceResolver implements ChartCallback {

    @Override
    public void onRangesChanged(ChartView chartView, ValueRange newDomainRange, ValueRange newValueRange) {

        // Do nothing.
    }

    @Override
    public int resolveResourceId(String name) {

        String msg = String.format("unknown resource name = '%s'", name);
        throw new ChartResourceException(msg);
    }
}
