/*
 * Places date labels on the time axis. It measures how many pixels one data index spans and picks
 * an index step that keeps labels far enough apart. It then emits a dated tick at each
 * step-aligned index inside both the visible range and the data.
 */
package jp.co.alravel.pharos.axis;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import simplex.macaron.chart.axis.DomainAxisImpl;
import simplex.macaron.chart.data.AbstractTimeDataset;

public final class DateAxisTicks extends DomainAxisImpl {

	private float density;

	public DateAxisTicks(float density) {
	    this.density = density;
	}

	@Override
	protected List<Tick> createTicks(AbstractTimeDataset source, RectF rcPlot) {
		double d = rangeStart;
		float xStart = (float) toScreenX(d, rcPlot);
		float xEnd   = (float) toScreenX(d + 1, rcPlot);
		float dx = xEnd - xStart;
		// minimum label distance in dp; tick charts need wider labels
		float minSpan = source.getInterval() == AbstractTimeDataset.Interval.TICK ? 45f : 35f;
		// Converts the dp spacing to pixels and rounds up, e.g. 35 dp at density 2 over 10 px per
		// index gives ceil(7.0) = 7.
		int iStep = (int) Math.ceil(minSpan / dx * density);
		
		int end = (int) Math.floor(rangeEnd);
		end = Math.min(source.getCount() - 1, end);
		int start = (int) Math.ceil(rangeStart);
		start = Math.max(start, 0);
		
		d = start % iStep;
		if (d != 0) {
			// Rounds start up to a multiple of the step, e.g. start 10 with step 7 becomes 14, so
			// labels stay on the same indices while scrolling.
			start = (start/iStep + 1) * iStep;
		}
		
		List<Tick> l = new ArrayList<>();
		for (int i = start; i <= end; i += iStep) {
			float x = (float) toScreenX(i, rcPlot);
			Date date = source.getItem(i).date;
			Tick tick = new Tick();
			tick.date = date;
			tick.position = x;
			l.add(tick);
		}
		return l;
	}

}
