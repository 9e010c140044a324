/*
 * Appends timestamped lines to log files under the app cache directory, with one subdirectory per
 * formatted date. writeLog creates whatever directories and files it needs by itself. Every
 * failure, including a missing context, is swallowed and the line is lost.
 */
package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger
{
    private static final String LOG_DIR = StringFog.a(new byte[]{}, new byte[]{});

    public static void writeLog(String name, String msg)
    {
        File file = null;

        try {
            long time = System.currentTimeMillis();
            Date date = new Date(time);
            SimpleDateFormat dateFormat = new SimpleDateFormat(StringFog.a(new byte[]{}, new byte[]{}));
            String dateForLog = dateFormat.format(date);

            // The path is the cache dir, then LOG_DIR, then the formatted date and a suffix,
            // joined directly, so any separators must come from those constants.
            String logDir = getCacheDirPath() + LOG_DIR + dateForLog + StringFog.a(new byte[]{}, new byte[]{});

            File dir = new File(logDir);
            if (!dir.exists())
            {
                // The result of mkdirs is not checked; a failure surfaces as an exception from
                // createNewFile and is swallowed below.
                dir.mkdirs();
            }

            file = new File(dir, name);
            if (!file.exists()) {
                file.createNewFile();
            }

            // Append mode keeps the earlier lines in the same date's file.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            long msgAddPreTime = System.currentTimeMillis();
            Date msgAddDate = new Date(msgAddPreTime);
            SimpleDateFormat msgPreDataFormat = new SimpleDateFormat(StringFog.a(new byte[]{}, new byte[]{}));
            String msgFormat = msgPreDataFormat.format(msgAddDate);

            // The time prefix is joined with no separator, so any gap must come from the format
            // pattern.
            msg = msgFormat + msg;

            writer.write(msg);
            writer.write("\n");

            writer.flush();
            writer.close();
        } catch (Exception e)
        {
        }
    }

    private static String formatDate(long dateTime)
    {
        Date date = new Date(dateTime);
        SimpleDateFormat format = new SimpleDateFormat(StringFog.a(new byte[]{}, new byte[]{}));
        return format.format(date);
    }

    private static String getCacheDirPath()
    {
        // Requires APCore's context to be set; otherwise the resulting exception is caught in
        // writeLog.
        return APCore.getContext().getCacheDir().getAbsolutePath();
    }

    private static String formatTimestamp(long timestamp)
    {
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat(StringFog.a(new byte[]{}, new byte[]{}));
        return format.format(date);
    }
}
