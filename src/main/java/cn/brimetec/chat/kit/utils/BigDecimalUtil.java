package cn.brimetec.chat.kit.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic.
 */
public class BigDecimalUtil {
    private static final int DIVIDE_SCALE = 4;

    /**
     * a / b to 4 decimal places, rounded half up.
     */
    public static BigDecimal divide(BigDecimal a, BigDecimal b) {
        return a.divide(b, DIVIDE_SCALE, RoundingMode.HALF_UP);
    }

    public static BigDecimal mul(BigDecimal a, BigDecimal b) {
        return a.multiply(b);
    }
}
