package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.core.utils.http.HttpCallback;
import com.pelbeza.sdk.core.utils.http.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;

public class FileSaver {
    public static void downloadFile(final String url, final String path, final SmallFileLoadListener listener) {
        HttpRequest.get(url, new HttpCallback() {
            @Override
            public final void before() {
            }

            @Override
            public final void after() {
            }

            @Override
            public final void success(byte[] data) {
                try {
                    FileSaver.writeFile(path, data);
                    listener.success(new File(path));
                } catch (Exception e) {
                    listener.failed(e.getMessage());
                }
            }

            @Override
            public final void fail(int statusCode, String message) {
                listener.failed(message);
            }

            @Override
            public final void cancel() {
            }
        });
    }

    private static void writeFile(String path, byte[] data) throws Exception {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
        } finally {
            outputStream.close();
        }
    }
}
