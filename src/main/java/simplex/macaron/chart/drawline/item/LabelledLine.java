/*
 * Text label bound to one chart point: a listener on the inherited value rewrites the text on each
 * change, as the formatted y value for horizontal lines or the formatted date of the dataset entry
 * at x for vertical ones. getLayoutRect then picks one of four placements from the orientation and
 * the reversed flag, and the side argument chooses the strip the label sits in. Number and date
 * formatting go through replaceable formatters that default to the context's formats.
 */
package simplex.macaron.chart.drawline.item;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Date;

import simplex.macaron.chart.ChartCoordinateMapper;
import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.Orientation;
import simplex.macaron.chart.PlotLayout;
import simplex.macaron.chart.block.OhlcPlot;
import simplex.macaron.chart.data.DatePoint;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.config.element.BoxComponent;
import simplex.macaron.chart.drawline.value.ObservableValue;

public class LabelledLine extends SingleValueItem {

    private NumberFormatter numberFormatter;
    private DateFormatter dateFormatter;
    private final Orientation orientation;
    /**
     * 0 keeps the label within the first layout bounds; any other value aligns it to the left or
     * top edge of the total area.
     */
    private final int side;
    /**
     * When true, getLayoutRect uses the flipped layouts, which size the label from computeRect and
     * offset it by getBounds instead of using the fixed strip.
     */
    private boolean labelReversed;

    public LabelledLine(DrawLineContext c, Orientation orientation, int side) {
        super(c);
        this.orientation = orientation;
        this.side = side;
        DefaultFormatter dft = new DefaultFormatter(c);
        this.numberFormatter = dft;
        this.dateFormatter = dft;
        // The anonymous listener receives the context through withContext because it needs the
        // context for the dataset lookup when the value changes.
        this.value.setListener(
                new ObservableValue.ChangeListener<ChartPoint>() {
                    DrawLineContext context;
                    ObservableValue.ChangeListener<ChartPoint> withContext(DrawLineContext context) {
                        this.context = context;
                        return this;
                    }

                    @Override
                    public void onValueChanged(ObservableValue<ChartPoint> sv, ChartPoint newValue) {
                        // A cleared value blanks the text rather than leaving the previous label.
                        if (newValue == null) {
                            setText("");
                            return;
                        }
                        if (orientation == Orientation.HORIZONTAL) {
                            setText(numberFormatter.formatNumber(newValue.yValue));
                        } else {
                            DatePoint dp = context.getInteraction().getDatasetEntry( getValue().xValue );
                            String xAsDate = "";
                            // No dataset entry at that x leaves the label empty rather than
                            // showing a date.
                            if (dp != null){
                                xAsDate = dateFormatter.formatDate(dp.date);
                            }
                            setText( xAsDate );
                        }
                    }
                }.withContext(c)
        );
    }

    /**
     * Returns this cast to the caller's type so calls can be chained; the cast is unchecked.
     */
    public <T extends TextLabel> T applyStyle(BoxComponent.BoxAttributes attrs) {
        super.applyBase(attrs);
        return (T) this;
    }

    public <T extends LabelledLine> T applyConfig(BoxComponent.BoxStyle config) {
        super.applyConfig(config);
        // The reversed flag is taken from the box style's wrap-content setting.
        this.labelReversed = config.isWrapContent();
        return (T) this;
    }

    public void setNumberFormatter(NumberFormatter formatter) {
        this.numberFormatter = formatter;
    }

    @Override
    protected RectF getLayoutRect(DrawLineContext context) {
        if (labelReversed) {
            if (orientation == Orientation.HORIZONTAL) {
                return layoutHorizontalFlipped(context);
            }
            return layoutVerticalFlipped(context);
        }
        if (orientation == Orientation.HORIZONTAL) {
            return layoutHorizontal(context);
        } else {
            return layoutVertical(context);
        }
    }

    private RectF layoutHorizontal(DrawLineContext c) {
        ChartCoordinateMapper converter = c.getInteraction();
        OhlcPlot model = c.getDataModel();
        PointF pt = converter.toPointF(value.get(), model);
        PlotLayout.LayoutGroup areas = c.getLayout();
        RectF totalArea = areas.getBounds();
        RectF labelArea = areas.getFirstBounds();
        RectF labelBounds = new RectF();
        // Only the mapped y is used; the horizontal span comes from the chosen strip. Example with
        // side not 0: total left 0 and first-bounds width 60 give a label spanning 0 to 60.
        if (side == 0) {
            labelBounds.left = labelArea.left;
            labelBounds.right = labelArea.right;
        }else{
            labelBounds.left = totalArea.left;
            labelBounds.right = totalArea.left + labelArea.width();
        }
        // Vertical placement is delegated to the TextLabel overload, given the point's y and the
        // measured text.
        layoutVertical(labelBounds, pt.y, measureText());
        return labelBounds;
    }

    private RectF layoutHorizontalFlipped(DrawLineContext c) {
        ChartCoordinateMapper converter = c.getInteraction();
        OhlcPlot model = c.getDataModel();
        PointF pt = converter.toPointF(value.get(), model);
        PlotLayout.LayoutGroup groups = c.getLayout();
        RectF totalArea = groups.getBounds();
        RectF labelArea = groups.getFirstBounds();
        // Starts from the rect computeRect gives for the point, then only moves it horizontally.
        RectF labelBounds = computeRect(pt);
        float x;
        if (side == 0) {
            // Side 0 widens the label to at least the strip width and right-aligns it, inset by
            // getBounds().right; e.g. strip right 500, width 80, inset 4 gives x 416.
            if (labelBounds.width() < labelArea.width()) {
                labelBounds.right = labelBounds.left + labelArea.width();
            }
            x = labelArea.right - labelBounds.width() - getBounds().right;
        }else{
            // Other sides put the label's left edge at the total area's left plus
            // getBounds().left.
            x = totalArea.left + getBounds().left;
        }
        labelBounds.offsetTo(x, labelBounds.top);
        return labelBounds;
    }

    private RectF layoutVertical(DrawLineContext c) {
        ChartCoordinateMapper converter = c.getInteraction();
        OhlcPlot model = c.getDataModel();
        PointF pt = converter.toPointF(value.get(), model);
        // Reads the plot area's label and axis bounds rather than the layout group used by the
        // other three layouts.
        PlotLayout.LayoutArea area = c.getPlot().getArea();
        RectF totalArea = area.getLabelBounds();
        RectF labelArea = area.getAxisBounds();
        RectF labelBounds = new RectF();
        // Side 0 spans the axis bounds vertically; other sides take a strip of the axis height
        // starting at the label bounds' top.
        if (side == 0) {
            labelBounds.top = labelArea.top;
            labelBounds.bottom = labelArea.bottom;
        } else {
            labelBounds.top = totalArea.top;
            labelBounds.bottom = totalArea.top + labelArea.height();
        }
        layoutHorizontal(labelBounds, pt.x, measureText());
        return labelBounds;
    }

    private RectF layoutVerticalFlipped(DrawLineContext c) {
        ChartCoordinateMapper converter = c.getInteraction();
        OhlcPlot model = c.getDataModel();
        PointF pt = converter.toPointF(value.get(), model);
        PlotLayout.LayoutGroup groups = c.getLayout();
        RectF totalArea = groups.getBounds();
        RectF labelArea = groups.getFirstBounds();
        RectF labelBounds = computeRect(pt);
        float y;
        if (side == 0) {
            // Mirrors the horizontal case on y: side 0 stretches to at least the strip height and
            // bottom-aligns with inset getBounds().bottom; other sides start at total top plus
            // getBounds().top.
            if (labelBounds.height() < labelArea.height()) {
                labelBounds.bottom = labelBounds.top + labelArea.height();
            }
            y = labelArea.bottom - labelBounds.height() - getBounds().bottom;
        } else {
            y = totalArea.top + getBounds().top;
        }
        labelBounds.offsetTo(labelBounds.left, y);
        return labelBounds;
    }

    /**
     * Looks up the context's formats on every call, so later changes to those formats apply to
     * existing labels.
     */
    private static class DefaultFormatter implements NumberFormatter, DateFormatter {
        DrawLineContext chart;
        DefaultFormatter(DrawLineContext c){
            chart = c;
        }
        @Override
        public String formatNumber(double number) {
            return chart.getNumberFormat().format(number);
        }

        @Override
        public String formatDate(Date date){
            return chart.getDateFormat().format(date);
        }
    }

    public interface DateFormatter {
        String formatDate(Date value);
    }

    public interface NumberFormatter {
        String formatNumber(double number);
    }
}
