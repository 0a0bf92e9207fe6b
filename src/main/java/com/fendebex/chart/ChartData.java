/*
 * Holds chart state: a point buffer, a time array, and type, minutes and scale, with type starting
 * at 2 and the rest at zero or false; the getters hand out the arrays themselves.
 */
package com.fendebex.chart;

public class ChartData {
    private float[] points = {};
    private long[] times = {};
    private boolean flag;
    private int type;
    private int minutes;
    private float scale;

    {
        flag = false;
        type = 2;
        minutes = 0;
        scale = 0;
    }

    public float getScale() {
        return scale;
    }

    public void setPointCapacity(int capacity) {
        // Capacities under 2 become 2 and are then doubled, so 0 gives 4 floats and 100 gives 200;
        // the earlier contents are dropped.
        points = new float[(capacity < 2 ? 2 : capacity) << 1];
    }

    public void setType(int type) {
        this.type = type;
    }

    public float[] getPoints() {
        return points;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public long[] getTimes() {
        return times;
    }

    public boolean isFlag() {
        return flag;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the stored minutes; Settings overrides this to recompute them from its ranges.
     */
    public int getMinutes() {
        return minutes;
    }
}
