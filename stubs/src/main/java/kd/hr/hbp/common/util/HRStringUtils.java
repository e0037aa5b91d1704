// Stand-in for the HR base module's string helpers.
package kd.hr.hbp.common.util;

import java.util.Objects;

public final class HRStringUtils {

    private HRStringUtils() {
    }

    public static boolean equals(String first, String second) {
        return Objects.equals(first, second);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

}
