package com.fendebex.chart.data;

/**
 * One candle of the candlestick data, as the server sends it (Gson fills the fields):
 * {"openPrice", "maxPrice", "minPrice", "closePrice", "time": "yyyy-MM-dd HH:mm:ss"}.
 */
public class KlineData {

    private float openPrice;
    private float maxPrice;
    private float minPrice;
    private float closePrice;
    private String time;

    public float getOpenPrice() {
        return openPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public float getClosePrice() {
        return closePrice;
    }

    /**
     * Live quotes move the close of the newest candle; its high and low stay as loaded.
     */
    public void setClosePrice(float closePrice) {
        this.closePrice = closePrice;
    }

    public String getTime() {
        return time;
    }
}
