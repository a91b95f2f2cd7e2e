// Stand-in for the geekapp library's FileUtils: only the members this app calls.
package cn.geekapp.utils;

import java.io.File;

public class FileUtils {

    /** Creates the directory and any missing parents; true when it exists as a directory afterwards. */
    public static boolean makeDirs(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
