/*
 * Reports whether external storage is mounted and how many bytes are free on it.
 */
package com.qihoo.obfuscate;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

public final class StorageUtils
{
    public static boolean isExternalStorageMounted()
    {
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static long getExternalAvailableBytes()
    {
        String localFile = Environment.getExternalStorageDirectory().getPath();
        long result = 0L;

        if (!TextUtils.isEmpty(localFile)) {
            StatFs localStatFs = new StatFs(localFile);
            long blockSize = localStatFs.getBlockSize();
            long availableBlocks = localStatFs.getAvailableBlocks();
            // Free bytes are block size times available blocks, e.g. 4096 × 1000 = 4,096,000. An
            // empty path gives 0.
            result = blockSize * availableBlocks;
        }

        return result;
    }
}
