package com.fendebex.foreignexchange.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 维度工具类
 */

public class DimenUtils {

    /**
     * dip转换为px
     *
     * @param dip    dip值
     * @param resources resources
     * @return px值
     */
    public static float dipToPx(float dip, Resources resources) {
        // Scales by the display density. For example 16 dip at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
    }
}
