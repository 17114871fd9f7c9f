/*
 * Contract for a layer that attach configures once and that then draws extras for the selected
 * figure.
 */
package simplex.macaron.chart.drawline;

import android.graphics.Canvas;

import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.component.DrawComponent;

public interface DrawLineLayer {
    DrawLineLayer attach(DrawLineContext context, ConfigReader style);
    void draw(Canvas canvas, DrawLineContext gestureModel, DrawComponent item);
}
