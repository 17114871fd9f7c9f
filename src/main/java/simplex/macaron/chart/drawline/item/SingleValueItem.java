/*
 * Text label base holding one observable chart point; it is empty whenever that point is null or
 * empty, and getValueList wraps the same observable in a new list each call.
 */
package simplex.macaron.chart.drawline.item;

import java.util.ArrayList;
import java.util.List;

import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.value.ObservableValue;

public class SingleValueItem extends TextLabel {

    public final ObservableValue<ChartPoint> value = new ObservableValue<>();

    protected SingleValueItem(DrawLineContext c) {
        super(c);
    }

    public List<ObservableValue<ChartPoint>> getValueList() {
        List<ObservableValue<ChartPoint>> list = new ArrayList<>();
        list.add(value);
        return list;
    }

    public ChartPoint getValue() {
        return value.get();
    }

    @Override
    public boolean isEmpty() {
        return ChartPoint.isNullOrEmpty(value.get());
    }
}
