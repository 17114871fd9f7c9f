/*
 * Shows the selected figure's name as a text label in the top-right corner of the plot's data
 * area. attach builds the label once from a TextComponent loaded with the given style, using its
 * base attributes and its IDLE text style. draw then only sets the text and position of that one
 * label.
 */
package simplex.macaron.chart.drawline;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.component.DrawComponent;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;
import simplex.macaron.chart.drawline.item.TextLabel;
import simplex.macaron.chart.drawline.config.element.TextComponent;

public class TextLabelLayer implements DrawLineLayer {
    /**
     * Set by attach; calling draw before attach throws NullPointerException.
     */
    private TextLabel label;

    @Override
    public DrawLineLayer attach(DrawLineContext objects, ConfigReader style) {
        TextComponent textAnnotation = new TextComponent();
        textAnnotation.load(objects, style);

        TextLabel textLabel = new TextLabel(objects);
        textLabel.applyBase(textAnnotation.getAttributes());
        textLabel.applyTextStyle(textAnnotation.getStyle(DrawComponentStatus.IDLE));
        label = textLabel;

        return this;
    }

    @Override
    public void draw(Canvas canvas, DrawLineContext gestureModel, DrawComponent item) {
        String name = item.getPoints().getName();
        // A null or empty name draws nothing.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        label.setText(name);

        RectF dataBounds = gestureModel.getLayout().getDataBounds();
        PointF right = new PointF(dataBounds.right, dataBounds.top);
        RectF bounds = label.computeRect(right);
        // The label is measured at the corner, then centred half its width left and half its
        // height down from it, offset by the label's own bounds. For example, right 800, top 0, a
        // 100 by 20 rectangle and zero label bounds give (750, 10).
        PointF position = new PointF(
            dataBounds.right - bounds.width() / 2 - label.getBounds().right,
            dataBounds.top + bounds.height() / 2 + label.getBounds().top
        );
        label.setPosition(position);

        label.draw(gestureModel, canvas);
    }
}
