/*
 * Works out the current process name from up to three sources in a fixed order. The first reads a
 * file whose path embeds the current pid, the second queries ActivityManager for running
 * processes, and the third reflects into the Application object. Each source returns an empty
 * string instead of throwing, which is the signal to try the next one. isMainProcess compares the
 * result with the package name.
 */
package com.pelbeza.sdk.core.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.pelbeza.sdk.StringFog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {

    private static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = readProcessNameFromProc();
        // If all three sources fail, the name stays empty and cannot equal a package name, so the
        // result is false.
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessNameFromActivityManager(context);
            if (TextUtils.isEmpty(processName)) {
                processName = getProcessNameByReflection(context);
            }
        }
        return packageName.equals(processName);
    }

    private static String getProcessName(Context context) {
        String processName = readProcessNameFromProc();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = getProcessNameFromActivityManager(context);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        return getProcessNameByReflection(context);
    }


    /**
     * Returns "" when the service is missing, the process list is null or empty, no entry matches
     * myPid, or anything throws, including a failed cast.
     */
    private static String getProcessNameFromActivityManager(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(StringFog.a(new byte[]{}, new byte[]{}));
            if (am == null) {
                return "";
            }
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null || processes.size() == 0) {
                return "";
            }
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    String processName = process.processName;
                    // A matching entry with a null name is skipped and the loop continues, after
                    // which the method falls through to "".
                    if (null != processName) {
                        return processName;
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    private static String getProcessNameByReflection(Context context) {
        try {
            Application app = (Application) context.getApplicationContext();
            // getField finds only public fields, while the next two lookups use getDeclared* on
            // the runtime class and so see private members but not inherited ones. A missing
            // member, or a context that is not an Application, ends in "".
            Field outerField = app.getClass().getField(StringFog.a(new byte[]{}, new byte[]{}));
            outerField.setAccessible(true);
            Object outerValue = outerField.get(app);
            Field innerField = outerValue.getClass().getDeclaredField(StringFog.a(new byte[]{}, new byte[]{}));
            innerField.setAccessible(true);
            Object innerValue = innerField.get(outerValue);
            Method nameMethod = innerValue.getClass().getDeclaredMethod(StringFog.a(new byte[]{}, new byte[]{}));
            return (String) nameMethod.invoke(innerValue);
        } catch (Exception e) {
            return "";
        }
    }

    private static String readProcessNameFromProc() {
        try {
            File procFile = new File(StringFog.a(new byte[]{}, new byte[]{}) + android.os.Process.myPid() + StringFog.a(new byte[]{}, new byte[]{}));
            BufferedReader reader = new BufferedReader(new FileReader(procFile));
            // readLine returns null on an empty file, and trim then throws, which the catch turns
            // into "". trim also strips whitespace around the name.
            String processName = reader.readLine().trim();
            reader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
