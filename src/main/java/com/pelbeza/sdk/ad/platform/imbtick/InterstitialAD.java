/*
 * Wraps an interstitial class loaded by name through reflection. A dynamic-proxy listener is
 * passed into the constructor, so events are wired from the moment the object exists.
 * loadNetworkAd, realIsReady and showNetworkAd each call a no-argument method on
 * interstitialObject, which createNetworkAd must have set first. The proxy maps six listener
 * method names to these callbacks: click, close, exposure failure, exposure, load failure, and
 * fill-and-load-success.
 */
package com.pelbeza.sdk.ad.platform.imbtick;

import android.content.Context;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadCallback;
import com.pelbeza.sdk.ad.base.AdSize;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.ad.utils.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InterstitialAD extends AdInterstitialWrapBase {
    /**
     * Created together with its listener in createNetworkAd and never cleared; onDestroy runs only
     * the base class cleanup.
     */
    private Object interstitialObject;

    @Override
    public void createNetworkAd(AdSize adSize) throws Exception {
        Class listener = ReflectUtils.loadClass(StringFog.a(new byte[]{}, new byte[]{}));
        // Unlike the banner adapter, this one passes the listener as a constructor argument. The
        // placement id must parse as a long, or createNetworkAd throws NumberFormatException.
        interstitialObject = ReflectUtils.loadClass(StringFog.a(new byte[]{}, new byte[]{})).getConstructor(Context.class, Long.TYPE, listener).newInstance(getContext(), Long.parseLong(getPlacementId()), ReflectUtils.newProxy(listener, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    String methodName = method.getName();
                    // Map the listener method name to a callback index
                    int callbackIndex;
                    // Each case confirms the hash match with equals; any other name yields -1 and
                    // triggers no callback.
                    switch (methodName.hashCode()) {
                        case -1648180007:
                            callbackIndex = methodName.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 5 : -1;
                            break;
                        case -1640758179:
                            callbackIndex = methodName.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 2 : -1;
                            break;
                        case -610376507:
                            callbackIndex = methodName.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 4 : -1;
                            break;
                        case 116028939:
                            callbackIndex = methodName.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 3 : -1;
                            break;
                        case 1452342117:
                            callbackIndex = methodName.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 0 : -1;
                            break;
                        case 1960433767:
                            callbackIndex = methodName.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 1 : -1;
                            break;
                        default:
                            callbackIndex = -1;
                            break;
                    }
                    switch (callbackIndex) {
                        case 0:
                            callbackAdClicked(null);
                            break;
                        case 1:
                            callbackAdClose(null);
                            break;
                        case 2:
                            // An exposure failure reports a fixed message rather than anything
                            // from the listener arguments.
                            callbackAdExposureFailed(StringFog.a(new byte[]{}, new byte[]{}));
                            break;
                        case 3:
                            callbackAdExposure(null);
                            break;
                        case 4:
                            // Load failures take their text from the listener arguments via
                            // Utils.getErrorMessage and pass true as the last flag.
                            callbackAdRequestOrLoadFailed(null, Utils.getErrorMessage(args), true);
                            break;
                        case 5:
                            callbackThirdAdFillAndLoadSuccess(null);
                            break;
                    }
                } catch (Throwable e) {
                    // Exceptions inside the handler are printed and swallowed, and invoke still
                    // returns null.
                    e.printStackTrace();
                }

                return null;
            }
        }));
    }

    @Override
    public void initSdk(String appId, String appKey, AdLoadCallback callback) {
        // The appId argument is ignored in favour of the integration handler's adConfig value.
        SDKIniter.init(getIntegrationHandler().adConfig.appId, callback);
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public void loadNetworkAd() throws Exception {
        ReflectUtils.getMethod(interstitialObject.getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[0]).invoke(interstitialObject);
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
    }

    @Override
    public boolean realIsReady() {
        // Any throwable is caught and reported as not ready. This includes a null
        // interstitialObject before creation, a failed method lookup, and a null or non-Boolean
        // result.
        try {
            Method method = ReflectUtils.getMethod(interstitialObject.getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[0]);
            // Readiness is read from the ad object's own no-argument method on each call, not from
            // a cached flag.
            return interstitialObject != null && (Boolean) method.invoke(interstitialObject);
        } catch (Throwable e) {

        }
        return false;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        // This call runs after super.showNetworkAd; exceptions from the lookup or the invocation
        // propagate to the caller.
        ReflectUtils.getMethod(interstitialObject.getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[0]).invoke(interstitialObject);
    }
}
