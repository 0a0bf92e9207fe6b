package com.fendebex.chart.kline;

import com.fendebex.chart.data.KlineData;

/**
 * Told when KlineView's touch lines (shown by a long press, moved by the finger) appear or move
 * to another candle, and when they go at the end of the touch.
 */
public interface TouchLinesListener {

    void onTouchLinesDisappear();

    /**
     * @param current    the candle under the lines
     * @param previous   the candle before it, null for the first one
     * @param rightSide  the candle is in the right half of the chart, where the
     *                   landscape/restore button sits
     */
    void onTouchLinesAppear(KlineData current, KlineData previous, boolean rightSide);
}
