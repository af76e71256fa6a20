/*
 * Divides two doubles in decimal arithmetic and rounds half-up to two places, e.g. div(1, 8) =
 * 0.125 → 0.13.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import java.math.BigDecimal;

/**
 * 精确的小数运算
 */
public class BigDecimalUtil {
    private static final int DEF_DIV_SCALE = 2;

    /**
     * v1 / v2，四舍五入保留两位小数，如 div(1234, 1000) = 1.23
     */
    public static double div(double v1, double v2) {
        // Double.toString makes 0.1 enter as exactly 0.1 rather than its binary approximation; a
        // zero divisor throws ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
