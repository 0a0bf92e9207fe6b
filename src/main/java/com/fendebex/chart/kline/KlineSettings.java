package com.fendebex.chart.kline;

/**
 * How KlineView lays out its candles.
 */
public class KlineSettings {

    /** No index lines over the candles. */
    public static final int INDEXES_NONE = 0;
    /** Moving averages of the close over 5 and 10 candles. */
    public static final int INDEXES_MA = 1;

    private int baseLines = 5;
    private int numberScale = 2;
    private int xAxis = 41;
    private int indexesType = INDEXES_NONE;

    /**
     * Number of horizontal lines across the price range, the top and bottom edges included; each
     * carries a price label.
     */
    public void setBaseLines(int baseLines) {
        this.baseLines = baseLines;
    }

    public int getBaseLines() {
        return baseLines;
    }

    /**
     * Decimal digits of the price labels.
     */
    public void setNumberScale(int numberScale) {
        this.numberScale = numberScale;
    }

    public int getNumberScale() {
        return numberScale;
    }

    /**
     * Number of candle slots across the chart; the newest candles fill them from the right.
     */
    public void setXAxis(int xAxis) {
        this.xAxis = xAxis;
    }

    public int getXAxis() {
        return xAxis;
    }

    /**
     * INDEXES_NONE or INDEXES_MA.
     */
    public void setIndexesType(int indexesType) {
        this.indexesType = indexesType;
    }

    public int getIndexesType() {
        return indexesType;
    }
}
