// Stand-in for the geekapp library's StringUtil: only the members this app calls.
package cn.geekapp.utils;

public class StringUtil {

    /** True for null and for "" (a string of spaces is not empty). */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
