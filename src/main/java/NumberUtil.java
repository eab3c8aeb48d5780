/**
 * 16.16 fixed-point arithmetic.
 */
public final class NumberUtil {

    public static int toFixed(int n) {
        return n << 16;
    }

    public static int toInt(int fixed) {
        return fixed >> 16;
    }

    /**
     * Widens to long so the product's extra 16 fraction bits fit before the shift.
     */
    public static int multiply(int a, int b) {
        return (int) (((long) a * b) >> 16);
    }

    /**
     * Pre-shifts a left 16 so the quotient stays 16.16.
     */
    public static int divide(int a, int b) {
        return (int) (((long) a << 16) / b);
    }
}
