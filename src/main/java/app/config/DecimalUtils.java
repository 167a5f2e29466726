package app.config;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * <p>Description: 数字格式化工具</p>
 *
 */
public final class DecimalUtils {
    private DecimalUtils(){
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 按指定小数位数和舍入模式格式化
     *
     * @param value 原值
     * @param precision 保留的小数位数
     * @param mode 舍入模式
     * @return 格式化后的值
     */
    public static double formatDecimal(double value, int precision, RoundingMode mode){
        // BigDecimal.valueOf(double) uses the double's decimal string form, so 2.675 to 2 places with HALF_UP
        // gives 2.68.
        BigDecimal decimal = BigDecimal.valueOf(value);

        return decimal.setScale(precision, mode).doubleValue();
    }
}
