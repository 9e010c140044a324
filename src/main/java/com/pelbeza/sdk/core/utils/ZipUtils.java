/*
 * Extracts ZIP archives into a folder, builds ZIP archives from files or directories, and lists
 * entry names or entry comments. Path-string variants turn paths into File objects with
 * FileSystemUtils.toFile and delegate to the File-based methods. unzipFiles normalizes and filters
 * each entry name, then hands each entry to extractEntry, which creates directories or parent
 * folders and copies the content. The zip builders open one ZipOutputStream per archive and walk
 * directories recursively through addToZip, which builds each entry path from the path of its
 * parent; a false result from either helper ends the walk early.
 */
package com.pelbeza.sdk.core.utils;

import android.util.Log;

import com.pelbeza.sdk.StringFog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * ZIP解压缩工具类。
 */
public final class ZipUtils {

    /**
     * The chunk size used when copying data in both addToZip and extractEntry.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Throws so that the class cannot be instantiated, even through reflection.
     */
    private ZipUtils() {
        throw new UnsupportedOperationException(StringFog.a(new byte[]{}, new byte[]{}));
    }

    /**
     * 解压文件到指定目录。
     *
     * @return 解压后的文件列表。
     * @throws IOException 解压过程异常。
     */
    private static List<File> unzipArchive(final String zipPath, final String folderPath) throws IOException {
        // If toFile returns null for either path, unzipFiles returns null.
        return unzipFiles(FileSystemUtils.toFile(zipPath), FileSystemUtils.toFile(folderPath));
    }

    /**
     * 解压文件到指定目录。
     *
     * @return 解压后的文件列表。
     * @throws IOException 解压过程异常。
     */
    private static List<File> unzipPaths(final String zipPath, final String folderPath) throws IOException {
        // Delegates to unzipFiles in the same way as unzipArchive.
        return unzipFiles(FileSystemUtils.toFile(zipPath), FileSystemUtils.toFile(folderPath));
    }

    /**
     * 解压文件到指定目录。
     * <p>
     * 遇到重名的文件会被覆盖。
     * </p>
     *
     * @return 解压后的文件列表。
     * @throws IOException 解压过程异常。
     */
    public static List<File> unzipFiles(final File zipFile, final File folder) throws IOException {
        // Null arguments return null rather than an empty list, so callers must check for null.
        if (zipFile == null || folder == null) {
            return null;
        }

        // Collects every File created, directories included, in archive order; it is returned as
        // well when extraction stops early.
        List<File> unzippedFiles = new ArrayList<>();
        // The archive is opened before the try block, so a failure to open it throws with nothing
        // to close; once it is open, the finally block always closes it.
        ZipFile zFile = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> enu = zFile.entries();
        try {
            // Which loop runs depends on what CoreUtils.isEmpty(null) returns; when it is true,
            // every entry that passes the name filter is extracted.
            if (CoreUtils.isEmpty(null)) {
                while (enu.hasMoreElements()) {
                    ZipEntry zipEntry = enu.nextElement();
                    // The entry name is rewritten by replacing one StringFog.a value with another,
                    // and the rewritten name becomes the path relative to the folder.
                    String name = zipEntry.getName().replace(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                    // Entries whose rewritten name contains the StringFog.a marker are logged and
                    // skipped: they are neither written nor added to the list.
                    if (name.contains(StringFog.a(new byte[]{}, new byte[]{}))) {
                        Log.e(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + name + StringFog.a(new byte[]{}, new byte[]{}));
                        continue;
                    }
                    // A false result means a directory or parent folder could not be created;
                    // extraction stops and returns the files gathered so far, including the failed
                    // one.
                    if (!extractEntry(folder, unzippedFiles, zFile, zipEntry, name)) {
                        return unzippedFiles;
                    }
                }
                return unzippedFiles;
            }
            // Reached only when CoreUtils.isEmpty(null) is false; this loop rewrites and filters
            // names the same way as the first loop.
            while (enu.hasMoreElements()) {
                ZipEntry zipEntry = enu.nextElement();
                String name = zipEntry.getName().replace(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                if (name.contains(StringFog.a(new byte[]{}, new byte[]{}))) {
                    Log.e(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + name + StringFog.a(new byte[]{}, new byte[]{}));
                    continue;
                }
                if (name.contains(null)) {
                    if (!extractEntry(folder, unzippedFiles, zFile, zipEntry, name)) {
                        return unzippedFiles;
                    }
                }
            }
        } catch (Exception e) {
            // Rethrowing passes the failure on to the caller, and the finally block still closes
            // the archive.
            throw e;
        } finally {
            zFile.close();
        }

        return unzippedFiles;
    }

    /**
     * 解压文件到指定目录。
     *
     * @return 解压后的文件列表。
     * @throws IOException 解压过程异常。
     */
    private static List<File> unzipFileTo(final File zipFile, final File folder) throws IOException {
        // Delegates to unzipFiles, so null arguments also return null here.
        return unzipFiles(zipFile, folder);
    }

    /**
     * 压缩文件集合到Zip。
     */
    private static boolean zipPaths(Collection<String> filePaths, final String zipFilePath) throws IOException {
        // Delegates to zipPathsToFile.
        return zipPathsToFile(filePaths, zipFilePath);
    }

    /**
     * 压缩文件集合到Zip。
     * <p>
     * 集合中的路径可以是文件，也可以是目录。
     * </p>
     */
    private static boolean zipPathsToFile(final Collection<String> filePathCol, final String zipFilePath) throws IOException {
        // Null arguments return false without creating any file.
        if (filePathCol == null || zipFilePath == null) {
            return false;
        }

        ZipOutputStream zos = null;
        try {
            // FileOutputStream creates or truncates the target, and each listed path is placed at
            // the archive root under its own name.
            zos = new ZipOutputStream(new FileOutputStream(zipFilePath));
            for (String filePath : filePathCol) {
                // Entries get no comment; a false result returns false at once, but the finally
                // block still finishes and closes the partial archive.
                boolean res = addToZip(FileSystemUtils.toFile(filePath), "", zos, null);
                if (!res) return false;
            }
        } finally {
            if (zos != null) {
                // finish writes the archive's central directory, and close then releases the file.
                zos.finish();
                zos.close();
            }
        }
        return true;
    }

    /**
     * 压缩文件集合到Zip。
     *
     * <p>
     * 集合中的路径可以是文件，也可以是目录。
     * </p>
     */
    private static boolean zipFileEntriesTo(final Collection<File> fileCol, final File zipFile) throws IOException {
        // Delegates to zipFileList.
        return zipFileList(fileCol, zipFile);
    }

    /**
     * 压缩文件集合到Zip。
     *
     * @return true表示成功，false表示失败。
     * @throws IOException 压缩过程异常
     */
    private static boolean zipFileList(final Collection<File> fileCol, final File zipFile) throws IOException {
        // Null arguments return false without creating any file.
        if (fileCol == null || zipFile == null) {
            return false;
        }

        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            for (File file : fileCol) {
                // Works like zipPathsToFile but takes File objects directly; each file or
                // directory is placed at the archive root.
                boolean res = addToZip(file, "", zos, null);
                if (!res) return false;
            }
        } finally {
            if (zos != null) {
                zos.finish();
                zos.close();
            }
        }
        return true;
    }

    /**
     * 压缩文件到Zip。
     *
     * <p>
     * 包括子目录。
     * </p>
     *
     * @return true表示成功，false表示失败。
     * @throws IOException 压缩过程异常
     */
    private static boolean zipPathTo(final String srcFilePath, final String zipFilePath) throws IOException {
        // Delegates with no entry comment.
        return zipFileWithComment(FileSystemUtils.toFile(srcFilePath), FileSystemUtils.toFile(zipFilePath), null);
    }

    /**
     * 压缩文件到Zip。
     *
     * <p>
     * 包括子目录。
     * </p>
     *
     * @return true表示成功，false表示失败。
     * @throws IOException 压缩过程异常
     */
    private static boolean zipPathWithComment(final String srcFilePath, final String zipFilePath, String comment) throws IOException {
        // Delegates, passing the comment through to every entry.
        return zipFileWithComment(FileSystemUtils.toFile(srcFilePath), FileSystemUtils.toFile(zipFilePath), comment);
    }

    /**
     * 压缩文件到Zip。
     *
     * <p>
     * 包括子目录。
     * </p>
     *
     * @return true表示成功，false表示失败。
     * @throws IOException 压缩过程异常
     */
    private static boolean zipFileTo(final File srcFile, final File zipFile) throws IOException {
        // Delegates with no entry comment.
        return zipFileWithComment(srcFile, zipFile, null);
    }

    /**
     * 压缩文件到Zip。
     *
     * <p>
     * 包括子目录。
     * </p>
     *
     * @return true表示成功，false表示失败。
     * @throws IOException 压缩过程异常
     */
    private static boolean zipFileWithComment(final File srcFile, final File zipFile, String comment) throws IOException {
        // Null arguments return false without creating any file.
        if (srcFile == null || zipFile == null) {
            return false;
        }

        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            // The single source goes at the archive root, and the same comment is set on every
            // entry it produces.
            return addToZip(srcFile, "", zos, comment);
        } finally {
            // ZipOutputStream.close finishes the archive before closing, so no separate finish
            // call is needed here.
            if (zos != null) zos.close();
        }
    }

    /**
     * 添加文件或文件夹到Zip。
     *
     * <p>
     * 读取文件或文件夹，添加到Zip压缩包。
     * </p>
     *
     * @return true表示成功，false表示失败。
     * @throws IOException 压缩过程异常
     */
    private static boolean addToZip(final File file, final String zipEntrySubPath, final ZipOutputStream zos, final String comment) throws IOException {
        // The separator is added only when CoreUtils.isEmpty rejects the subpath: with subpath
        // "docs" and file "a.txt" the entry is "docs" + File.separator + "a.txt", which is
        // "docs/a.txt" on Android.
        String zipEntryFullPath = zipEntrySubPath + ((CoreUtils.isEmpty(zipEntrySubPath)) ? "" : File.separator) + file.getName();

        if (file.isDirectory()) {
            // listFiles returns null on an I/O error; both null and an empty array produce one
            // directory entry.
            File[] fileList = file.listFiles();
            if (fileList == null || fileList.length <= 0) {
                // A trailing "/" marks the entry as a directory, so empty folders are kept in the
                // archive.
                ZipEntry zipEntry = new ZipEntry(zipEntryFullPath + "/");
                zipEntry.setComment(comment);
                zos.putNextEntry(zipEntry);
                zos.closeEntry();
            } else {
                // Each child is added with this directory's entry path as its subpath, in the
                // order listFiles returns them.
                for (File childFile : fileList) {
                    boolean res = addToZip(childFile, zipEntryFullPath, zos, comment);
                    if (!res) return false;
                }
            }
        } else {
            InputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(file));

                // File content is copied in BUFFER_SIZE chunks, and the input is closed in finally
                // even if a write fails.
                ZipEntry zipEntry = new ZipEntry(zipEntryFullPath);
                zipEntry.setComment(comment);

                zos.putNextEntry(zipEntry);
                int length;
                byte[] buff = new byte[BUFFER_SIZE];
                while ((length = is.read(buff, 0, BUFFER_SIZE)) != -1) {
                    zos.write(buff, 0, length);
                }
                zos.closeEntry();
            } finally {
                if (is != null) is.close();
            }
        }
        // Leaves return true and directories return false only when a child does, so this method
        // returns true or throws, and never returns false.
        return true;
    }

    /**
     * 列出压缩文件中的文件列表。
     *
     * @throws Exception       文件解压缩过程异常。
     * @throws IOException     IO操作异常。
     */
    private static List<String> listZipEntries(File zipFile) throws Exception {
        // A null file returns null. Names are rewritten the same way as in unzipFiles, but entries
        // containing the marker are logged and still added to the list.
        if (zipFile == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        ZipFile zFile = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> entryEnum = zFile.entries();
        while (entryEnum.hasMoreElements()) {
            String name = entryEnum.nextElement().getName().replace(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
            if (name.contains(StringFog.a(new byte[]{}, new byte[]{}))) {
                Log.e(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + name + StringFog.a(new byte[]{}, new byte[]{}));
                result.add(name);
                continue;
            }
            result.add(name);
        }
        zFile.close();
        return result;
    }

    /**
     * 列出压缩文件中的文件列表。
     *
     * @throws Exception       文件解压缩过程异常。
     * @throws IOException     IO操作异常。
     */
    private static List<String> listZipEntries(String zipFilePath) throws Exception {
        // Does the same as the File overload after converting the path; a null from toFile returns
        // null.
        File zipFile = FileSystemUtils.toFile(zipFilePath);
        if (zipFile == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        ZipFile zFile = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> entryEnum = zFile.entries();
        while (entryEnum.hasMoreElements()) {
            String name = entryEnum.nextElement().getName().replace(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
            if (name.contains(StringFog.a(new byte[]{}, new byte[]{}))) {
                Log.e(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + name + StringFog.a(new byte[]{}, new byte[]{}));
                result.add(name);
                continue;
            }
            result.add(name);
        }
        zFile.close();
        return result;
    }

    /**
     * 获取压缩文件中的文件注释。
     *
     * @throws Exception       文件解压缩过程异常。
     * @throws IOException     IO操作异常。
     */
    private static List<String> readZipComments(File zipFile) throws Exception {
        // Returns one element per entry in archive order; an element is null when its entry has no
        // comment.
        if (zipFile == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        ZipFile zFile = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> entryEnum = zFile.entries();
        while (entryEnum.hasMoreElements()) {
            result.add(entryEnum.nextElement().getComment());
        }
        zFile.close();
        return result;
    }

    /**
     * 获取压缩文件中的文件注释。
     *
     * @throws Exception       文件解压缩过程异常。
     * @throws IOException     IO操作异常。
     */
    private static List<String> readZipComments(String zipFilePath) throws Exception {
        // Does the same as the File overload after converting the path; a null from toFile returns
        // null.
        File zipFile = FileSystemUtils.toFile(zipFilePath);
        if (zipFile == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        ZipFile zFile = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> entryEnum = zFile.entries();
        while (entryEnum.hasMoreElements()) {
            result.add(entryEnum.nextElement().getComment());
        }
        zFile.close();
        return result;
    }

    /**
     * 提取entry文件
     *
     * @return 结束标示，false为结束
     * @throws IOException 操作异常
     */
    private static boolean extractEntry(final File folder, List<File> unzippedFiles, ZipFile zFile, ZipEntry zipEntry, String name) throws IOException {
        boolean isContinue = true;
        InputStream is = null;
        OutputStream os = null;
        // The target is resolved under the folder from the rewritten name and is added to the list
        // before anything is created, so a failed entry still appears in the list.
        File entryFile = new File(folder, name);
        unzippedFiles.add(entryFile);
        if (zipEntry.isDirectory()) {
            // A directory entry returns whatever ensureDirectory reports, and no content is copied
            // for it.
            return FileSystemUtils.ensureDirectory(entryFile);
        } else {
            // Parent folders must exist before FileOutputStream can create the file; if they
            // cannot be created, false stops the whole extraction.
            if (!FileSystemUtils.ensureParentDir(entryFile)) {
                isContinue = false;
                return isContinue;
            }
        }
        try {
            is = new BufferedInputStream(zFile.getInputStream(zipEntry));
            int readLen = 0;
            byte[] buf = new byte[BUFFER_SIZE];
            // FileOutputStream truncates an existing file, which is how files with duplicate names
            // get overwritten.
            os = new BufferedOutputStream(new FileOutputStream(entryFile));
            while ((readLen = is.read(buf)) != -1) {
                os.write(buf, 0, readLen);
            }
        } finally {
            if (is != null) is.close();
            if (os != null) os.close();
        }
        // Returns true after the content has been copied, so extraction goes on to the next entry.
        return isContinue;
    }
}
