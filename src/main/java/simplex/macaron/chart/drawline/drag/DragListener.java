package simplex.macaron.chart.drawline.drag;

import simplex.macaron.chart.ChartPoint;

/**
 * 拖拽事件回调接口。
 */
public interface DragListener {
    /**
     * 拖拽过程中的更新回调。
     */
    void onDrag(DragContext event, ChartPoint final_position, ChartPoint start_position);

    /**
     * 拖拽结束时的回调。
     */
    void onDragEnd(DragContext event, ChartPoint final_position, ChartPoint start_position);

    /**
     * 按下时的初始回调。
     */
    void onPress(DragContext event, ChartPoint position);
}
