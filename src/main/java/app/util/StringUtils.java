/*
 * Static helpers for building strings, plus one hash combiner. Helpers that take a StringBuilder
 * append to it and return its whole content, not just the appended part.
 */
package app.util;

import androidx.fragment.app.Fragment;

import app.ext.util.num.ints.hash.IntMath;
import lib.ui.screen.ScreenInfo;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {
    public static int combineHash(int first, int second, int third, int fourth) {
        // The first three values are summed (int overflow wraps) before being mixed with the
        // fourth, so reordering the first three gives the same result.
        return IntMath.mix(first + second + third, fourth);
    }

    public static int lengthOffset(String str, int sum) {
        // String.valueOf turns null into "null", so lengthOffset(null, 2) returns 6 rather than
        // throwing.
        return String.valueOf(str).length() + sum;
    }

    public static String appendKey(ScreenInfo key, StringBuilder sb) {
        sb.append(key.describe());
        return sb.toString();
    }

    public static String concatFragment(String left, Fragment fragment, String right) {
        // Uses the fragment's toString; a null fragment or string prints as "null".
        return left + fragment + right;
    }

    public static String concatWithFloat(String left, String middle, float val, String right) {
        return left + middle + val + right;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat4(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String appendIntAndText(StringBuilder sb, int num, String text) {
        sb.append(num);
        sb.append(text);
        return sb.toString();
    }

    public static String appendPair(StringBuilder sb, String left, String right) {
        sb.append(left);
        sb.append(right);
        return sb.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Returns the builder for further chaining, as onCreate does for the device query.
     */
    public static StringBuilder newBuilderFrom(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder newBuilderPair(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    /**
     * Only mutates the builder and returns nothing.
     */
    public static void appendWithSeparator(StringBuilder sb, String str, char separator, String str2) {
        sb.append(str);
        sb.append(separator);
        sb.append(str2);
    }

    public static String concatInt(String str, int value) {
        return str + value;
    }

    public static String concatStrings(String str, String str2) {
        return str + str2;
    }
}
