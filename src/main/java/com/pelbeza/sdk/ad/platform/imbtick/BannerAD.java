/*
 * Drives an ad network's banner class entirely through reflection. createNetworkAd constructs the
 * banner from a class loaded by name, passing the context and the placement id parsed as a long.
 * loadNetworkAd attaches a dynamic-proxy listener and then makes a no-argument call on the banner.
 * getAdView and onDestroy make further reflective calls on the same bannerObject. Listener method
 * names are mapped to wrapper callbacks, so the adapter needs no compile-time dependency on that
 * class.
 */
package com.pelbeza.sdk.ad.platform.imbtick;

import android.content.Context;
import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadCallback;
import com.pelbeza.sdk.ad.base.AdSize;
import com.pelbeza.sdk.ad.base.banner.AdBannerWrapBase;
import com.pelbeza.sdk.ad.utils.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BannerAD extends AdBannerWrapBase {
    /**
     * Shared by create, load, view and destroy; it is null before createNetworkAd and after
     * onDestroy.
     */
    private Object bannerObject;

    @Override
    public void createNetworkAd(AdSize adSize) throws Exception {
        // A non-numeric placement id makes Long.parseLong throw NumberFormatException, which
        // propagates out of createNetworkAd.
        bannerObject = ReflectUtils.loadClass(StringFog.a(new byte[]{}, new byte[]{})).getConstructor(Context.class, Long.TYPE).newInstance(getContext(), Long.parseLong(getPlacementId()));
    }

    @Override
    public View getAdView() throws Exception {
        return (View) ReflectUtils.getMethod(bannerObject.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(bannerObject);
    }

    @Override
    public void initSdk(String appId, String appKey, AdLoadCallback callback) {
        // The appId argument is ignored; the value from the integration handler's adConfig is
        // passed instead.
        SDKIniter.init(getIntegrationHandler().adConfig.appId, callback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        Class listener = ReflectUtils.loadClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The proxy is registered before the final no-argument call, so any callback that call
        // triggers already reaches this handler.
        ReflectUtils.getMethod(bannerObject.getClass(), StringFog.a(new byte[]{}, new byte[]{}), listener).invoke(bannerObject, ReflectUtils.newProxy(listener, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    String methodName = method.getName();
                    // Map the listener method name to a callback index
                    int callbackIndex;
                    // The code switches on hashCode first and then confirms with equals, so a name
                    // with a colliding hash is not mistaken for a known one. Unknown names end at
                    // -1.
                    switch (methodName.hashCode()) {
                        case -1648180007:
                            callbackIndex = methodName.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 3 : -1;
                            break;
                        case -610376507:
                            callbackIndex = methodName.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 2 : -1;
                            break;
                        case 116028939:
                            callbackIndex = methodName.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 1 : -1;
                            break;
                        case 1452342117:
                            callbackIndex = methodName.equals(StringFog.a(new byte[]{}, new byte[]{})) ? 0 : -1;
                            break;
                        default:
                            callbackIndex = -1;
                            break;
                    }
                    // Index 1 has no case, so that listener method is accepted and ignored, as is
                    // every unmatched method.
                    switch (callbackIndex) {
                        case 0:
                            callbackAdClicked(null);
                            break;
                        case 2:
                            callbackAdRequestOrLoadFailed(null, Utils.getErrorMessage(args), true);
                            break;
                        case 3:
                            callbackThirdAdFillAndLoadSuccess(null);
                            break;
                    }
                } catch (Throwable e) {
                    // Exceptions inside the handler are printed and swallowed, so a failing
                    // callback does not propagate out of invoke.
                    e.printStackTrace();
                }
                return null;
            }
        }));
        ReflectUtils.getMethod(bannerObject.getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[0]).invoke(bannerObject);
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // The null check together with clearing the field makes a second onDestroy a no-op after
        // the first one has made the reflective call.
        if (bannerObject != null) {
            ReflectUtils.getMethod(bannerObject.getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[0]).invoke(bannerObject);
            bannerObject = null;
        }
    }
}
