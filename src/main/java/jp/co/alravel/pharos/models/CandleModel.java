package jp.co.alravel.pharos.models;

import java.util.Arrays;
import java.util.Date;

import simplex.macaron.chart.data.Candle;

/**
 * チャートの1本の足。四本値・出来高に加え、計算済みのインジケータ値を保持します。<br>
 * インジケータ値は計算できない足ではnullです。
 */
public class CandleModel extends Candle {
    /** Rate shown by the horizontal slider for this bar (the close unless set otherwise). */
    public double rate;
    /** True for a bar still being formed (the latest bar of the session). */
    public boolean provisional;
    /** Extra series values, for example the compared prices of a comparison chart. */
    public double[] values = new double[0];

    // moving averages
    public Double movingAverage1;
    public Double movingAverage2;
    public Double movingAverage3;
    public Double ema1;
    public Double ema2;
    public Double ema3;

    // bollinger
    public Double smaLine;
    public Double topBand1;
    public Double botBand1;
    public Double topBand2;
    public Double botBand2;
    public Double topBand3;
    public Double botBand3;
    public Double bollingerChikou;

    // envelope / HL bands
    public Double envelopeUpper;
    public Double envelopeMiddle;
    public Double envelopeLower;
    public Double hlBandUpper;
    public Double hlBandMiddle;
    public Double hlBandLower;

    // ichimoku
    public Double ichimokuTenkan;
    public Double ichimokuKijun;
    public Double ichimokuSenkouA;
    public Double ichimokuSenkouB;
    public Double ichimokuChikou;

    // super bollinger
    public Double sma;
    public Double upper1;
    public Double lower1;
    public Double upper2;
    public Double lower2;
    public Double upper3;
    public Double lower3;

    // oscillators
    public Double macd;
    public Double macdSignal;
    public Double macdHistogram;
    public Double plusDi;
    public Double minusDi;
    public Double adx;
    public Double rsi1;
    public Double rsi2;
    public Double rsi3;
    public Double stochasticK;
    public Double stochasticD;
    public Double stochasticSlowK;
    public Double volatility;
    public Double upCloseRatio;
    public Double rankCorrelation1;
    public Double rankCorrelation2;
    public Double rankCorrelation3;
    public Double vwap;
    /** Margin balances (buy and sell), for the margin balance indicator. */
    public Double marginBuyBalance;
    public Double marginSellBalance;

    public CandleModel(Date date, double open, double high, double low, double close, double volume) {
        this(date, open, high, low, close, volume, false);
    }

    public CandleModel(Date date, double open, double high, double low, double close, double volume, boolean provisional) {
        super(date, open, high, low, close, volume);
        this.rate = close;
        this.provisional = provisional;
    }

    /**
     * A line-only bar (comparison charts): all four prices are the close.
     */
    public CandleModel(Date date, double close, double volume) {
        this(date, close, close, close, close, volume, false);
    }

    public void setValues(double... values) {
        this.values = Arrays.copyOf(values, values.length);
    }
}
