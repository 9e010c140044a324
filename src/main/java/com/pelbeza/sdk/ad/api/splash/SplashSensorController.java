/*
 * Connects a device motion sensor to a splash ad. initSensorView builds a ShakeDetector from the
 * interaction info and registers it with the system SensorManager. Only when that registration
 * succeeds does it attach a shake listener and add an animated hint view to the container. A
 * detected motion is reported to the ad as a click covering the whole container. stopSensor undoes
 * the registration; the two methods share sensorHelper and sensorRegistered, which stay unset and
 * false until a registration succeeds.
 */
package com.pelbeza.sdk.ad.api.splash;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.api.TouchData;
import com.pelbeza.sdk.ad.model.InteractionInfo;
import com.pelbeza.sdk.ad.utils.AdAnimationViews;
import com.pelbeza.sdk.ad.utils.ShakeDetector;

/**
 * 摇一摇开屏
 */
public class SplashSensorController {

    final APIBaseAD baseAd;
    public final ViewGroup container;
    public ShakeDetector sensorHelper;//摇一摇，扭一扭的探测器
    /**
     * True only between a successful registerListener call and stopSensor; stopSensor does nothing
     * while it is false.
     */
    public boolean sensorRegistered = false;

    public SplashSensorController(ViewGroup container, APIBaseAD baseAd) {
        this.baseAd = baseAd;
        this.container = container;
    }

    private void initSensorView(final InteractionInfo adInfo, boolean isImgUpper, int imgLowerH) {
        if (container == null || adInfo == null) return;
        //摇一摇，扭一扭开屏
        sensorHelper = new ShakeDetector(
                container.getContext(),
                adInfo.interactType,
                adInfo.sensitivity,
                adInfo.interval
        );

        //初始化感应器
        SensorManager sensorManager = (SensorManager) sensorHelper.context.getSystemService(
                StringFog.a(new byte[]{}, new byte[]{}));
        // Kept on the detector so that stopSensor can later unregister through the same manager.
        sensorHelper.sensorManager = sensorManager;
        Sensor sensor = null;
        if (sensorManager != null) {
            int sensorType = sensorHelper.sensorType;
            // Sensor type 3 selects the accelerometer and 2 the gyroscope; any other value leaves
            // sensor null, so nothing is registered.
            if (sensorType == 3) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            } else if (sensorType == 2) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            }
        }
        sensorRegistered = sensor != null
                && sensorHelper.sensorManager.registerListener(sensorHelper, sensor, SensorManager.SENSOR_DELAY_GAME);

        // On failure the container gets neither the hint view nor a shake listener.
        if (!sensorRegistered) return;
        //自定义动画摇一摇与扭一扭view
        View sensorView = AdAnimationViews.createView(adInfo.interactType, isImgUpper, imgLowerH);

        //添加事件
        sensorHelper.shakeListener = new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                if (baseAd != null) {
                    TouchData d = new TouchData();
                    d.clickX = 0;
                    d.clickY = 0;
                    d.y = 0;
                    d.x = 0;
                    d.width = container.getWidth();
                    d.height = container.getHeight();
                    // interactType 2 is reported as a twist, every other value as a shake; width
                    // and height are read from the container when the shake fires, not when it is
                    // set up.
                    baseAd.setInteractiveType(adInfo.interactType == 2
                            ? APIBaseAD.InteractiveType.TWIST : APIBaseAD.InteractiveType.SHAKE);
                    baseAd.handleClick(d);
                }
            }
        };
        container.addView(sensorView);
    }

    private void stopSensor() {
        ShakeDetector sensorHelper = this.sensorHelper;
        if (sensorHelper != null && sensorRegistered) {
            SensorManager sensorManager = sensorHelper.sensorManager;
            if (sensorManager != null) {
                sensorManager.unregisterListener(sensorHelper);
                sensorHelper.sensorManager = null;
            }
            sensorHelper.shakeListener = null;
            this.sensorHelper = null;
            sensorRegistered = false;
        }
    }

}
