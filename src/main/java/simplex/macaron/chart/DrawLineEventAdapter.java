/*
 * Base listener for draw-line events that leaves most callbacks empty and routes the rest to two
 * hooks supplied by subclasses. updateView refreshes the view and setDrawingEnabled toggles
 * drawing. Selection, clearing and touch-down refresh the view. In magnifying mode, touch-down
 * turns drawing off and touch-move turns it back on.
 */
package simplex.macaron.chart;

import android.view.MotionEvent;

import java.util.List;

import simplex.macaron.chart.drawline.component.DrawComponent;
import simplex.macaron.chart.drawline.model.DrawLineComponentModel;

/**
 * チャート描画オブジェクト変更リスナの基底クラス
 *
 */
public abstract class DrawLineEventAdapter implements DrawLineListener {

	/**
	 * コンストラクタ
	 */
	public DrawLineEventAdapter() {
	}

	@Override
	public void onComponentsLoaded(ChartView chartView,
			List<DrawLineComponentModel> components) {
	}

	@Override
	public void onComponentSelected(ChartView chartView, DrawComponent component) {

		updateView(chartView);
	}

	@Override
	public void onComponentFocused(ChartView chartView, DrawComponent component) {

	}

	@Override
	public void onComponentRemoved(ChartView chartView, DrawComponent component) {

	}

	@Override
	public void onCleared(ChartView chartView) {
		updateView(chartView);
	}

	@Override
	public void onTouchDown(ChartView chartView, DrawComponent component, MotionEvent motionEvent) {

		// Drawing is disabled before the refresh, so updateView sees the new state. If the finger
		// lifts without moving, drawing stays off, because onTouchUp does nothing.
		if(chartView.isMagnifyingModeEnabled()) {
			setDrawingEnabled(false);
		}

		updateView(chartView);
	}

	@Override
	public void onTouchMove(ChartView chartView, DrawComponent component, MotionEvent motionEvent) {

		// Unlike touch-down, no refresh follows here.
		if(chartView.isMagnifyingModeEnabled()) {
			setDrawingEnabled(true);
		}
	}

	@Override
	public void onTouchUp(ChartView chartView, DrawComponent component, MotionEvent motionEvent) {

	}

	@Override
	public void onComponentDoubleTapped(ChartView chartView, DrawComponent component) {

	}

	/**
	 * ビューの更新
	 */
	protected abstract void updateView(ChartView chartView);

	/**
	 * 描画モード設定
	 */
	protected abstract void setDrawingEnabled(boolean state);

}
