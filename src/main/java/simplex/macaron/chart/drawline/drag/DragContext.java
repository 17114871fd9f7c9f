package simplex.macaron.chart.drawline.drag;

import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.component.DrawComponent;
import simplex.macaron.chart.drawline.item.ChartItem;

/**
 * 拖拽上下文信息，提供组件和图表引用。
 */
public interface DragContext {
    /**
     * 返回拖拽目标项。
     */
    ChartItem getPosition();

    /**
     * 返回拖拽组件。
     */
    DrawComponent getComponent();

    /**
     * 返回图表上下文。
     */
    DrawLineContext getChart();
}
