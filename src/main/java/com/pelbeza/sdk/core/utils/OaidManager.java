/*
 * Fetches the device OAID in the background and serves it from shared preferences. initOaid checks
 * the SDK channel, DeviceIdentifiers.canReadOaid and the API level, then queues two Runnables on
 * APThreadPool. One task tries a single provider; the other walks a fixed chain of device checks
 * to pick one. Each task stores its provider's isSupported answer in the shared oaidAvailable flag
 * and, on success, writes the received id through PreferencesHelper. getOaid is the read side: it
 * returns whatever has been stored so far, so callers see an empty string until a task has written
 * a value.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.config.Config;
import com.pelbeza.sdk.core.utils.oaid.OaidCallback;
import com.pelbeza.sdk.core.utils.oaid.OaidProvider;
import com.pelbeza.sdk.core.utils.oaid.OaidSupportChecker;
import com.pelbeza.sdk.core.utils.oaid.impl.OaidImplEight;
import com.pelbeza.sdk.core.utils.oaid.impl.OaidImplEleven;
import com.pelbeza.sdk.core.utils.oaid.impl.OaidImplFifteen;
import com.pelbeza.sdk.core.utils.oaid.impl.OaidImplFive;
import com.pelbeza.sdk.core.utils.oaid.impl.OaidImplFour;
import com.pelbeza.sdk.core.utils.oaid.impl.OaidImplFourteen;
import com.pelbeza.sdk.core.utils.oaid.impl.OaidImplNine;
import com.pelbeza.sdk.core.utils.oaid.impl.OaidImplOne;
import com.pelbeza.sdk.core.utils.oaid.impl.OaidImplSeven;
import com.pelbeza.sdk.core.utils.oaid.impl.OaidImplSix;
import com.pelbeza.sdk.core.utils.oaid.impl.OaidImplTen;
import com.pelbeza.sdk.core.utils.oaid.impl.OaidImplThirteen;
import com.pelbeza.sdk.core.utils.oaid.impl.OaidImplThree;
import com.pelbeza.sdk.core.utils.oaid.impl.OaidImplTwelve;
import com.pelbeza.sdk.core.utils.oaid.impl.OaidImplTwo;
import com.pelbeza.sdk.core.utils.pool.APThreadPool;

import java.util.concurrent.atomic.AtomicBoolean;

public class OaidManager {

    /**
     * Log tag for initOaid's messages; the nested tasks pass their own tag strings.
     */
    private static final String logTag = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Preference key that getOaid reads the stored identifier from.
     */
    private static final String oaidKey = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Alias for API level 29; initOaid queues no task below it.
     */
    private static final int ANDROID_Q_API_LEVEL = Build.VERSION_CODES.Q;

    /**
     * Starts true and is overwritten by whichever task calls set last, either with its provider's
     * isSupported result or with false from onUnsupported; onOaidError leaves it unchanged.
     */
    private static final AtomicBoolean oaidAvailable =
            new AtomicBoolean(true);

    // Only runs for the matching SDK channel and from Android Q on.
    public static void initOaid(Context context) {
        // Each failed check logs at debug level and returns before any thread work is queued.
        if (!StringFog.a(new byte[]{}, new byte[]{}).equals(Config.SDK_CHANNEL)) {
            LogUtils.d(logTag, StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }
        if (!DeviceIdentifiers.canReadOaid()) {
            LogUtils.d(logTag, StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }
        // Below API 29 the method falls through without queuing anything or logging.
        if (Build.VERSION.SDK_INT >= ANDROID_Q_API_LEVEL) {
            try {
                LogUtils.i(logTag, StringFog.a(new byte[]{}, new byte[]{}));
                // Both tasks are queued back to back with no ordering between them, so either may
                // finish first, and the later one decides the final oaidAvailable value.
                APThreadPool.getInstance().exec(new PrimaryOaidTask(context));
                APThreadPool.getInstance().exec(new FallbackOaidTask(context));
            } catch (Throwable e) {
                LogUtils.e(logTag, "", e);
            }
        }
    }

    /**
     * When canReadOaid is false the value comes straight from DeviceIdentifiers. Otherwise it is
     * read from preferences with an empty-string default, which is what callers get before any
     * task has stored an id.
     */
    public static String getOaid(Context context) {
        if (!DeviceIdentifiers.canReadOaid()) {
            return DeviceIdentifiers.getOaid();
        } else {
            return PreferencesHelper.getInstance(context).readString(oaidKey, "", false);
        }
    }

    /**
     * Private accessor the nested tasks use to reach the shared flag.
     */
    private static AtomicBoolean getOaidAvailable() {
        return oaidAvailable;
    }

    /**
     * Tries only OaidImplOne, created when OaidSupportChecker.supportsImplOne passes; otherwise it
     * logs and stops without touching oaidAvailable.
     */
    static class PrimaryOaidTask implements Runnable {
        private final Context context;
        public PrimaryOaidTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            OaidProvider oaidProvider = null;
            if (OaidSupportChecker.supportsImplOne()) {
                oaidProvider = new OaidImplOne(context);
            }
            if (oaidProvider != null) {
                // isSupported is recorded before requestOaid, so a false answer both clears the
                // flag and skips the request.
                boolean supported = oaidProvider.isSupported();
                getOaidAvailable().set(supported);
                if (!supported) {
                    LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                    return;
                }
                // The callback may fire later: onOaidReceived persists the id, onUnsupported
                // clears the flag, and onOaidError only logs.
                oaidProvider.requestOaid(new OaidCallback() {
                    @Override
                    public final void onOaidReceived(@NonNull String id) {
                        LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), String.format(StringFog.a(new byte[]{}, new byte[]{}), id));
                        PreferencesHelper.getInstance(context).writeString(StringFog.a(new byte[]{}, new byte[]{}), id, false);
                    }

                    @Override
                    public final void onOaidError(@NonNull Exception exception) {
                        LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), exception);
                    }

                    @Override
                    public final void onUnsupported() {
                        LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                        getOaidAvailable().set(false);
                    }
                });
            } else {
                LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * Chooses exactly one provider from a fixed priority chain, then runs the same support check
     * and request as PrimaryOaidTask.
     */
    static class FallbackOaidTask implements Runnable {
        private final Context context;
        public FallbackOaidTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // Picks the first provider whose check matches the device.
            OaidProvider oaidProvider;
            // Branch order settles overlaps. On a device that passes both supportsImplTwo and
            // supportsImplSix, the earlier branch wins and OaidImplTwo is used, so reordering
            // branches changes which provider serves such devices.
            if (OaidSupportChecker.supportsImplElevenFirst() || OaidSupportChecker.supportsImplElevenSecond()) {
                oaidProvider = new OaidImplEleven(context);
            } else if (OaidSupportChecker.supportsImplTwo()) {
                oaidProvider = new OaidImplTwo(context);
            } else if (OaidSupportChecker.supportsImplThree()) {
                oaidProvider = new OaidImplThree(context);
            } else if (OaidSupportChecker.supportsImplThirteenFirst() || OaidSupportChecker.supportsImplThirteenSecond() || OaidSupportChecker.supportsImplThirteenThird()) {
                oaidProvider = new OaidImplThirteen(context);
            } else if (OaidSupportChecker.supportsImplFour()) {
                oaidProvider = new OaidImplFour(context);
            } else if (OaidSupportChecker.supportsImplFive()) {
                oaidProvider = new OaidImplFive(context);
            } else if (OaidSupportChecker.supportsImplSix()) {
                oaidProvider = new OaidImplSix(context);
            } else if (OaidSupportChecker.supportsImplTenFirst() || OaidSupportChecker.supportsImplTenSecond()) {
                oaidProvider = new OaidImplTen(context);
            } else if (OaidSupportChecker.supportsImplTwelveFirst() || OaidSupportChecker.supportsImplTwelveSecond()) {
                oaidProvider = new OaidImplTwelve(context);
            } else if (OaidSupportChecker.supportsImplSeven(context)) {
                oaidProvider = new OaidImplSeven(context);
            } else if (OaidSupportChecker.supportsImplEight()) {
                oaidProvider = new OaidImplEight(context);
            } else if (OaidSupportChecker.supportsImplNine()) {
                oaidProvider = new OaidImplNine(context);
            } else if (OaidSupportChecker.supportsImplFifteenFirst() || OaidSupportChecker.supportsImplFifteenSecond()) {
                oaidProvider = new OaidImplFifteen(context);
            } else {
                // The final else takes no Context and guarantees oaidProvider is non-null, so
                // isSupported below is always called on an object.
                oaidProvider = new OaidImplFourteen();
            }
            boolean supported = oaidProvider.isSupported();
            // A false result here can overwrite a true value set by PrimaryOaidTask, since both
            // tasks write the same flag.
            getOaidAvailable().set(supported);
            if (!supported) {
                LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                return;
            }
            // Same callback contract as the primary task: a received id is written to preferences,
            // onUnsupported resets the flag, and errors are only logged.
            oaidProvider.requestOaid(new OaidCallback() {
                @Override
                public final void onOaidReceived(@NonNull String id) {
                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), String.format(StringFog.a(new byte[]{}, new byte[]{}), id));
                    PreferencesHelper.getInstance(context).writeString(StringFog.a(new byte[]{}, new byte[]{}), id, false);
                }

                @Override
                public final void onOaidError(@NonNull Exception exception) {
                    LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), exception);
                }

                @Override
                public final void onUnsupported() {
                    LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                    getOaidAvailable().set(false);
                }
            });
        }
    }
}
