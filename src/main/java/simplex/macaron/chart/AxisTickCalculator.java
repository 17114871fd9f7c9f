/*
 * Picks tick spacing and axis bounds from a value span, through the AxisOptions interface. Each
 * method first returns 0 when either bound is NaN or when lowerRange is below upperRange, so the
 * bound named lowerRange must be the larger one. getMaxValue and getMinValue widen the span by one
 * getStepSize step, and getStartValue snaps the smaller bound to a multiple of a divisor.
 */
package simplex.macaron.chart;

import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import simplex.macaron.chart.axis.AxisOptions;

/**
 * チャートの軸用のメモリ作成クラス
 *
 */
public final class AxisTickCalculator implements AxisOptions {

	@Override
	public double getStepSize(double lowerRange, double upperRange, RectF plotBounds) {

		if (Double.isNaN(lowerRange) || Double.isNaN(upperRange)) {
			return 0;
		}

		if (lowerRange < upperRange) {
			return 0;
		}

		// This is the span in hundredths, rounded half up. For example, 110.5 and 100 give 1050,
		// which passes the r > 800 test and yields a step of 2.0.
		int r = (int) ((lowerRange - upperRange) * 100 + 0.5);
		double tickStep = -1;
		if (r > 4000) {
			tickStep = 10.0;
		}
		else if (r > 2000) {
			tickStep = 5.0;
		}
		else if (r > 1500) {
			tickStep = 3.0;
		}
		else if (r > 800) {
			tickStep = 2.0;
		}
		else if (r > 400) {
			tickStep = 1.0;
		}
		else if (r > 200) {
			tickStep = 0.5;
		}
		else if (r > 80) {
			tickStep = 0.25;
		}
		else if (r > 40) {
			tickStep = 0.1;
		}
		else {
			tickStep = 0.05;
		}

		return tickStep ;

	}


	@Override
	public double getMaxValue(double lowerRange, double upperRange, RectF plotBounds) {

		if (Double.isNaN(lowerRange) || Double.isNaN(upperRange)) {
			return 0;
		}

		if (lowerRange < upperRange) {
			return 0;
		}

		double tickStep = getStepSize(lowerRange, upperRange, plotBounds);

		// Adds one step beyond the larger bound, so 110.5 and 100 return 112.5.
		lowerRange += tickStep;

		return lowerRange;
	}


	@Override
	public double getMinValue(double lowerRange, double upperRange, RectF plotBounds) {

		if (Double.isNaN(lowerRange) || Double.isNaN(upperRange)) {
			return 0;
		}

		if (lowerRange < upperRange) {
			return 0;
		}

		double tickStep = getStepSize(lowerRange, upperRange, plotBounds);

		// Moves the smaller bound down by one step, so 110.5 and 100 return 98.
		upperRange -= tickStep;

		return upperRange;
	}

	@Override
	public double getStartValue(double lowerRange, double upperRange, RectF plotBounds) {

		if (Double.isNaN(lowerRange) || Double.isNaN(upperRange)) {
			return 0;
		}

		if (lowerRange < upperRange) {
			return 0;
		}

		// Uses the same span buckets as getStepSize, but the three middle buckets use a divisor of
		// 1 where the step is 3, 2 or 1. The start value is then a whole number even when the step
		// is 3 or 2.
		int r = (int) ((lowerRange - upperRange) * 100 + 0.5);
		double divisor = 0.5;
		double mod = 0;
		if (r > 4000) {
			divisor = 10;
		}
		else if (r > 2000) {
			divisor = 5;
		}
		else if (r > 1500) {
			divisor = 1;
		}
		else if (r > 800) {
			divisor = 1;
		}
		else if (r > 400) {
			divisor = 1;
		}
		else if (r > 200) {
			divisor = 0.5;
		}
		else if (r > 80) {
			divisor = 0.25;
		}
		else if (r > 40) {
			divisor = 0.1;
		}
		else {
			divisor = 0.05;
		}

		// Java's % keeps the sign of upperRange. A positive bound drops to the multiple below it
		// (100.3 with divisor 1 gives 100), while a negative bound moves toward zero.
		mod = upperRange % divisor;

		return upperRange - mod;
	}


	@Override
	public NumberFormat getNumberFormat() {
		// Builds a new formatter on each call with two fixed decimals and at least one integer
		// digit, so 3 prints as 3.00.
		return  new DecimalFormat("##0.00");
	}
}
