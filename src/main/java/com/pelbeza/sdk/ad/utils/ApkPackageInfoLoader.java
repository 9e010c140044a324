package com.pelbeza.sdk.ad.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;

/**
 * ☆用于操作Apk包信息加载
 */
public class ApkPackageInfoLoader {
    private static final  String TAG  = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * ☆根据路径获取app安装包信息
     * @return PackageInfo
     */
    public static PackageInfo loadPackageInfo(Context context, String apkFilePath) {
        PackageInfo packageInfo = null;
        if (apkFilePath == null||apkFilePath.equals("")) //传入的路径为空
            return null;
        try {
            /**
             * getPackageArchiveInfo()是用于根据传入的apk文件的路径来读取该apk文件的所有信息，
             * 并以PackageInfo对象的形式返回。getPackageArchiveInfo()的返回类型也是PackageInfo ，
             * PackageInfo封装了Android包的整体信息，该类包含了app的大部分组件信息，
             * 对于不同信息的获取，PackageInfo把各类信息进行了分类，各类信息所对应的类的标志也在PackageManager中进行了定义
             */
            packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath,PackageManager.GET_ACTIVITIES);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            applicationInfo.publicSourceDir = apkFilePath; // 指定应用的公共资源目录
            applicationInfo.sourceDir = apkFilePath; // 设置 APK 文件的绝对路径
            } catch (Exception e) {
                LogUtils.w(TAG, e.toString());
                CoreUtils.handleExceptions(e);
            }
        return packageInfo;
    }
}
