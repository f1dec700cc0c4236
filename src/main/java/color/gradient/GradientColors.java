/*
 * Supplies the text colours as ARGB ints. getColors gives the fifteen plain colours of the strip,
 * and each getGradientN gives the stops of gradient N. Every call builds new values, so a caller
 * that changes what it gets does not affect later callers.
 */
package color.gradient;

import java.util.Arrays;
import java.util.List;

/**
 * The text colours: the plain colour strip and the 14 gradients, in the order of the gradient
 * buttons.
 */
public class GradientColors {
    /**
     * Arrays.asList gives a fixed-size list over a new array: set works, but add and remove throw.
     * Order matters, because the strip shows these colours in this order and the test expects
     * strip entry 2 to give index 2.
     */
    public static List<Integer> getColors() {
        return Arrays.asList(0xFF000000, 0xFFFFFFFF, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
                0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800,
                0xFF795548, 0xFF9E9E9E);
    }

    /**
     * The only gradient with seven stops; the other thirteen have two, so shader code must take
     * the stop count from the array.
     */
    public static int[] getGradient0() {
        return new int[]{0xFFFF0000, 0xFFFF7F00, 0xFFFFFF00, 0xFF00FF00, 0xFF0000FF, 0xFF4B0082, 0xFF8B00FF};
    }

    public static int[] getGradient1() {
        return new int[]{0xFFFFEB3B, 0xFFFF9800};
    }

    public static int[] getGradient2() {
        return new int[]{0xFFF44336, 0xFF2196F3};
    }

    public static int[] getGradient3() {
        return new int[]{0xFFFF9800, 0xFFE91E63};
    }

    public static int[] getGradient4() {
        return new int[]{0xFF009688, 0xFF9E9E9E};
    }

    public static int[] getGradient5() {
        return new int[]{0xFF00BCD4, 0xFF2196F3};
    }

    public static int[] getGradient6() {
        return new int[]{0xFFFFEB3B, 0xFF4CAF50};
    }

    public static int[] getGradient7() {
        return new int[]{0xFF03A9F4, 0xFF4CAF50};
    }

    public static int[] getGradient8() {
        return new int[]{0xFFFF5722, 0xFF607D8B};
    }

    public static int[] getGradient9() {
        return new int[]{0xFFFF5722, 0xFF9C27B0};
    }

    public static int[] getGradient10() {
        return new int[]{0xFF009688, 0xFFE91E63};
    }

    public static int[] getGradient11() {
        return new int[]{0xFF9C27B0, 0xFFFF9800};
    }

    public static int[] getGradient12() {
        return new int[]{0xFF009688, 0xFF03A9F4};
    }

    public static int[] getGradient13() {
        return new int[]{0xFF00BCD4, 0xFF8BC34A};
    }
}
