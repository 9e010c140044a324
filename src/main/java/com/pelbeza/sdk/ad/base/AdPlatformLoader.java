/*
 * Holds one ad platform's settings: a placement id, an ad type, a Class for each ad format and an
 * InfoBase configuration. Ads are built by reflection. createAd calls a given class's no-arg
 * constructor, casts the result to WrapADBase and sets the platform name and configuration on it.
 * createPlatformInfoProvider builds the provider class fixed at construction in the same way. The
 * per-format Class fields are package-private, so code in this package can read them directly.
 */
package com.pelbeza.sdk.ad.base;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.info.InfoBase;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;

public class AdPlatformLoader {
    private static final String TAG = StringFog.decrypt(new byte[]{},new byte[]{});
    String placementId;

    /** 当前平台的广告出现的类型*/
    String adType;

    /** 动态加载的广告平台类*/
    Class<?> bannerClass;
    Class<?> splashClass;
    Class<?> feedClass;
    Class<?> drawClass;
    Class<?> drawerClass;
    Class<?> popupClass;
    Class<?> interstitialClass;
    Class<?> rewardClass;
    Class<?> nativeClass;
    Class<?> videoClass;

    /**
     * Configuration held by this loader; createAd takes its own InfoBase argument and does not
     * read this field.
     */
    InfoBase dynamicConfig;

    /**
     * Final and set only by the constructor, so every call to createPlatformInfoProvider builds
     * the same class.
     */
    private final Class<?> providerClass;

    public AdPlatformLoader(Class<?> providerClass) {
        this.providerClass = providerClass;
    }

    /**
     * Returns a new ad with platformName and infoBase already set, or null. Null comes back when
     * CoreUtils.isNotEmpty rejects adClazz, or when construction or the cast throws. Any Throwable
     * is caught here, including a constructor's own exception or a ClassCastException for a class
     * that is not a WrapADBase. It is logged and passed to CoreUtils.handleExceptions instead of
     * being rethrown, so callers must check for null.
     */
    public static WrapADBase createAd(Class<?> adClazz, String platformName,InfoBase infoBase) {
        if (CoreUtils.isNotEmpty(adClazz)) {
            try {
                WrapADBase wrapBaseClz = (WrapADBase) adClazz.newInstance();
                if (CoreUtils.isNotEmpty(wrapBaseClz)) {
                    wrapBaseClz.setPlatformName(platformName);
                    wrapBaseClz.setDynamicConfig(infoBase);
                    return wrapBaseClz;
                }
            } catch (Throwable e) {
                LogUtils.e(TAG, StringFog.decrypt(new byte[]{},new byte[]{}), e);
            CoreUtils.handleExceptions(e);
            }
        }
        return null;
    }

    private String getPlacementId(){
        return placementId;
    }

    private void setDynamicConfig(InfoBase dynamicConfig){
        this.dynamicConfig = dynamicConfig;
    }

    private InfoBase getDynamicConfig(){
        return dynamicConfig;
    }

    private void setBannerClass(Class<?> bannerClass){
        this.bannerClass = bannerClass;
    }

    private Class<?> getBannerClass(){
        return bannerClass;
    }

    private Class<?> getSplashClass(){
        return splashClass;
    }

    private Class<?> getFeedClass(){
        return feedClass;
    }

    private Class<?> getDrawerClass(){
        return drawerClass;
    }

    private Class<?> getPopupClass(){
        return popupClass;
    }

    private Class<?> getInterstitialClass(){
        return interstitialClass;
    }

    private Class<?> getRewardClass(){
        return rewardClass;
    }

    private Class<?> getNativeClass(){
        return nativeClass;
    }

    private Class<?> getVideoClass(){
        return videoClass;
    }

    private Class<?> getDrawClass(){
        return drawClass;
    }

    /**
     * Uses the same reflective pattern as createAd, but a failure is only printed with
     * printStackTrace and is not sent to CoreUtils.handleExceptions. Null means either no provider
     * class is set or construction or the cast failed. The method is final, so subclasses cannot
     * change how the provider is built.
     */
    public final ADPlatformInfoProvider createPlatformInfoProvider() {
        if (!CoreUtils.isNotEmpty(this.providerClass)) {
            return null;
        } else {
            try {
                ADPlatformInfoProvider wrapBaseClz = (ADPlatformInfoProvider)this.providerClass.newInstance();
                if (CoreUtils.isNotEmpty(wrapBaseClz)) {
                    return wrapBaseClz;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Returns this so it can be chained with setAdType.
     */
    private AdPlatformLoader setPlacementId(String id){
        this.placementId = id;
        return this;
    }

    private void setFeedClass(Class<?> clazz){
        this.feedClass = clazz;
    }

    private void setDrawerClass(Class<?> clazz){
        this.drawerClass = clazz;
    }

    private void setPopupClass(Class<?> clazz){
        this.popupClass = clazz;
    }
    private void setInterstitialClass(Class<?> clazz){
        this.interstitialClass = clazz;
    }
    private void setRewardClass(Class<?> clazz){
        this.rewardClass = clazz;
    }
    private void setNativeClass(Class<?> clazz){
        this.nativeClass = clazz;
    }
    private void setVideoClass(Class<?> clazz){
        this.videoClass = clazz;
    }
    private void setDrawClass(Class<?> clazz){
        this.drawClass = clazz;
    }
    private void setSplashClass(Class<?> clazz){
        this.splashClass = clazz;
    }

    private String getAdType() {
        return adType;
    }

    private AdPlatformLoader setAdType(String adType) {
        this.adType = adType;
        return this;
    }
}
