// Stand-in for the geekapp library's StorageUtil: only the members this app calls.
package cn.geekapp.utils;

import android.os.Environment;

public class StorageUtil {

    /** True when external storage is mounted for reading and writing. */
    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
