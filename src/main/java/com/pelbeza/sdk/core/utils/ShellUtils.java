package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.StringFog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShellUtils {
    // Returns the first output line of the command, or "" if nothing was read
    private static String execCommand(String command) {
        String result = "";
        BufferedReader bufferedReader = null;
        try {
            Process process = Runtime.getRuntime().exec(StringFog.a(new byte[]{}, new byte[]{}) + command);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            result = bufferedReader.readLine();
            process.destroy();
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            return result;
        }
        try {
            bufferedReader.close();
        } catch (IOException e) {
        }
        return result;
    }
}
