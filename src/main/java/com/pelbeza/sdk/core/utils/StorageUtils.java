package com.pelbeza.sdk.core.utils;

import android.os.Environment;
import android.os.StatFs;

import com.pelbeza.sdk.StringFog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class StorageUtils {
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    private static String getExternalStorageInfo() {
        try {
            StringBuffer sb = new StringBuffer();
            String externalStorageState = Environment.getExternalStorageState();
            if (StringFog.a(new byte[]{}, new byte[]{}).equals(externalStorageState)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                long blockSize = sf.getBlockSizeLong();
                long blockCount = sf.getBlockCountLong();
                sb.append(blockSize);
                sb.append(StringFog.a(new byte[]{}, new byte[]{}));
                sb.append(blockCount);
            }
            return sb.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    private static String getRootStorageInfo() {
        try {
            StringBuffer sb = new StringBuffer();
            String externalStorageState = Environment.getExternalStorageState();
            if (StringFog.a(new byte[]{}, new byte[]{}).equals(externalStorageState)) {
                File path = Environment.getRootDirectory();
                StatFs sf = new StatFs(path.getPath());
                long blockSize = sf.getBlockSizeLong();
                long blockCount = sf.getBlockCountLong();
                sb.append(blockSize);
                sb.append(StringFog.a(new byte[]{}, new byte[]{}));
                sb.append(blockCount);
            }
            return sb.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    private static String getDataStorageInfo() {
        StatFs sf = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long blockSize = sf.getBlockSizeLong();
        long availCount = sf.getAvailableBlocksLong();
        long blockCount = sf.getBlockCountLong();
        return blockSize + StringFog.a(new byte[]{}, new byte[]{}) + availCount + StringFog.a(new byte[]{}, new byte[]{}) + blockCount;
    }

    public static long getDataStorageSize() {
        return FileSystemUtils.getStorageSize(Environment.getDataDirectory().getAbsolutePath());
    }

    public static long getTotalMemory() {
        String filePath = StringFog.a(new byte[]{}, new byte[]{});
        String value = null;
        try {
            FileReader fileReader = new FileReader(filePath);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            value = bufferedReader.readLine().split(StringFog.a(new byte[]{}, new byte[]{}))[1];
            bufferedReader.close();
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
        if (value != null) {
            return (long) Float.valueOf(value).floatValue();
        }
        return 0L;
    }
}
