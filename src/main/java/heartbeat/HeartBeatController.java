package heartbeat;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;

import i3.c_2;
import i3.e;
import i3.n_2;
import i3.t_2;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The heartbeat store is reached only through storageProvider. The background methods that touch
 * it all lock this instance, so reads, writes and cleanup never interleave.
 */
public class HeartBeatController implements HeartBeatPayloadSource, HeartBeatInfo {
    private final Executor executor;
    private final Provider<com.google.firebase.platforminfo.UserAgentPublisher> platformInfoProvider;
    private final Provider<HeartBeatStorage> storageProvider;
    private final Set<HeartBeatSource> heartBeatSources;
    private final Context appContext;

    /**
     * @param appContext   Firebase 的 {@link Context}。
     * @param persistenceKey Firebase 应用的持久化密钥。
     * @param heartBeatSources 该 {@link FirebaseApp} 中的所有 {@link HeartBeatSource}。
     * @param platformInfoProvider 一个 {@link Provider}，提供 {@link com.google.firebase.platforminfo.UserAgentPublisher}，用于获取用户代理信息。
     * @param executor    用于执行任务的 {@link Executor}。
     */
    private HeartBeatController(
            Context appContext,
            String persistenceKey,
            Set<HeartBeatSource> heartBeatSources,
            Provider<com.google.firebase.platforminfo.UserAgentPublisher> platformInfoProvider, Executor executor) {
        // Each get() on this lambda builds a new HeartBeatStorage from the same context and
        // persistence key, so no storage is created until a method first needs it.
        this(()-> HeartBeatController.createStorage(appContext, persistenceKey),
                heartBeatSources, executor, platformInfoProvider, appContext);
    }

    @NonNull
    public static c_2<HeartBeatController> getComponent() {
        // This backgroundExecutor value is used twice: once in the dependency list below, and once
        // in create, which passes it to container.b to obtain the Executor. Both uses must refer
        // to the same object.
        t_2 backgroundExecutor = t_2.a(h3.a_2.class, Executor.class);
        // The component is registered under the controller class and under both interfaces it
        // implements, so either interface can be requested.
        return i3.c_2
                .f(
                        HeartBeatController.class,
                        HeartBeatPayloadSource.class,
                        HeartBeatInfo.class)
                .b(n_2.l(Context.class))
                .b(n_2.l(FirebaseApp.class))
                .b(n_2.o(HeartBeatSource.class))
                .b(n_2.n(com.google.firebase.platforminfo.UserAgentPublisher.class))
                .b(n_2.k(backgroundExecutor))
                .f(
                        (container) -> {
                            return HeartBeatController.create(backgroundExecutor, container);
                        })
                .d();
    }

    /**
     * Pulls each dependency from the container in the order the private constructor expects:
     * context, the FirebaseApp persistence key, the source set, the user-agent provider and the
     * executor.
     */
    private static HeartBeatController create(t_2 backgroundExecutor, e container) {
        return new HeartBeatController(
                container.a(Context.class),
                container.a(FirebaseApp.class).getPersistenceKey(),
                container.d(HeartBeatSource.class),
                container.h(com.google.firebase.platforminfo.UserAgentPublisher.class),
                (Executor) container.b(backgroundExecutor));
    }

    private String buildHeartBeatPayload() throws Exception {
        // The same monitor is used by storeUserAgent and by the synchronized getHeartBeatCode, so
        // a payload build never sees a half-written heartbeat or a concurrent cleanup.
        synchronized (this) {
            HeartBeatStorage storage = storageProvider.get();
            List<HeartBeatRecord> storedHeartBeats = storage.getStoredHeartBeats();
            // The records are read and then deleted while the lock is held, so each stored
            // heartbeat goes into only one payload.
            storage.deleteAllHeartBeats();
            // heartbeats 字段的内部 JSONArray。
            JSONArray rootHeartBeatsArray = new JSONArray();
            for (int i = 0; i < storedHeartBeats.size(); i++) {
                HeartBeatRecord singleHeartBeat = storedHeartBeats.get(i);
                // 设置内部结构。
                JSONObject singleHeartBeatJson = new JSONObject();
                singleHeartBeatJson.put("agent", singleHeartBeat.getUserAgent());
                singleHeartBeatJson.put("dates", new JSONArray(singleHeartBeat.getDates()));
                // 将这条心跳记录添加到内部 JSONArray 中。
                rootHeartBeatsArray.put(singleHeartBeatJson);
            }
            // 设置外部 JSONObject。
            JSONObject rootPayload = new JSONObject();
            // The result has the shape {"heartbeats":[{"agent":"…","dates":[…]}],"version":"2"}.
            // Empty storage yields {"heartbeats":[],"version":"2"}.
            rootPayload.put("heartbeats", rootHeartBeatsArray);
            // 添加内部结构的版本号。
            rootPayload.put("version", "2");

            // 将所有内容编码为 JSON。
            String heartbeatPayloadString = rootPayload.toString();
            // 压缩字符串并以 Base64 编码。
            ByteArrayOutputStream finalPayloadOutStream = new ByteArrayOutputStream();
            // Bytes flow from gzip into base64 and then into the byte array. Try-with-resources
            // closes gzip first, writing its trailer, then base64, flushing its last partial
            // group. Both must close before the buffer is read.
            try (Base64OutputStream base64OutputStream =
                         new Base64OutputStream(
                                 finalPayloadOutStream, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                 GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
                gzipOutputStream.write(heartbeatPayloadString.getBytes("UTF-8"));
            }
            // Base64 output is plain ASCII, so decoding it as UTF-8 returns it unchanged.
            String finalizedPayload = finalPayloadOutStream.toString("UTF-8");
            return finalizedPayload;
        }
    }

    /**
     * This constructor lets a test supply its own storage provider in place of the one built from
     * the context and key.
     */
    @VisibleForTesting
    HeartBeatController(
            Provider<HeartBeatStorage> storageProvider,
            Set<HeartBeatSource> heartBeatSources,
            Executor executor,
            Provider<com.google.firebase.platforminfo.UserAgentPublisher> platformInfoProvider, Context appContext) {
        this.storageProvider = storageProvider;
        this.heartBeatSources = heartBeatSources;
        this.executor = executor;
        this.platformInfoProvider = platformInfoProvider;
        this.appContext = appContext;
    }

    /**
     * 创建存储对象。
     *
     * @param context Firebase 的 {@link Context}。
     * @return {@link HeartBeatStorage} 的实例。
     */
    private static HeartBeatStorage createStorage(Context context, String persistenceKey) {
        return new HeartBeatStorage(context, persistenceKey);
    }

    /**
     * Returns Void so it fits the Callable that Tasks.call expects. One record is stored per call,
     * stamped with wall-clock milliseconds.
     */
    private Void storeUserAgent() throws Exception {
        synchronized (this) {
            HeartBeatStorage storage = storageProvider.get();
            long currentTime = System.currentTimeMillis();
            String userAgentString = platformInfoProvider.get().getUserAgent();
            storage.storeHeartBeat(currentTime, userAgentString);
            return null;
        }
    }

    @Override
    public Task<String> getHeartBeatPayload() {
        // Before the user first unlocks after boot, credential-encrypted storage is unavailable.
        // Storage is skipped and the task completes at once with an empty string.
        if (!UserManagerCompat.isUserUnlocked(appContext)) {
            return Tasks.forResult("");
        }
        // buildHeartBeatPayload runs on the background executor. If it throws, the returned Task
        // fails with that exception.
        return Tasks.call(this.executor, this::buildHeartBeatPayload);
    }

    @Override
    @NonNull
    public synchronized HeartBeatCode getHeartBeatCode(@NonNull String heartBeatTag) {
        long currentTime = System.currentTimeMillis();
        HeartBeatStorage storage = storageProvider.get();
        // The decision rests only on storage and the current time, so this method returns GLOBAL
        // or NONE and never SDK or COMBINED.
        boolean shouldSendSdkHeartBeat = storage.shouldSendGlobalHeartBeat(currentTime);
        if (shouldSendSdkHeartBeat) {
            // Cleanup runs only on the path that reports GLOBAL.
            storage.cleanUpHeartBeats();
            return HeartBeatCode.GLOBAL;
        }

        return HeartBeatCode.NONE;
    }

    public Task<Void> flushHeartBeats() {
        // With no registered sources, nothing is stored and an already completed task is returned.
        if (this.heartBeatSources.size() <= 0) {
            return Tasks.forResult(null);
        }
        if (!UserManagerCompat.isUserUnlocked(appContext)) {
            return Tasks.forResult(null);
        }
        // As with the payload, storage is touched only after unlock and off the calling thread.
        return Tasks.call(this.executor, this::storeUserAgent);
    }
}
