/*
 * Counts calls per placement inside a time window and returns true only once that count has
 * reached the configured cap. All state sits in one static map keyed by apId, where each entry
 * holds the window start and a count. An entry is created, or reset, with a count of one whenever
 * a window opens.
 */
package com.pelbeza.sdk.ad;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AdFrequencyLimiter {

    private static final String TAG = StringFog.a(new byte[]{},
            new byte[]{});

    /**
     * Static and shared by every caller. Entries are only added or replaced, never removed.
     */
    private static Map<String, ShowRecord> showRecords = new HashMap<>();

    public static boolean allowShow(String apId, AdIntegrationManager.StrategyConfig strategyCfg) {
        if (strategyCfg == null) {
            return false;
        }
        // rank is the window length in seconds. A value of -1 is folded into 0, and a zero window
        // or zero slot count makes the method return false.
        int rankSeconds = strategyCfg.rank;
        if (rankSeconds == -1) {
            rankSeconds = 0;
        }
        int maxCount = strategyCfg.getSlot();
        if (rankSeconds == 0 || maxCount == 0) {
            return false;
        }

        // With rank 60 and slot 3: the first call stores count 1 and returns false. Calls at 10 s
        // and 20 s raise the count to 2 and 3. The next call within 60 s returns true, and a call
        // at 61 s resets the count to 1 and returns false.
        if (!showRecords.containsKey(apId)) {
            showRecords.put(apId, new ShowRecord(System.currentTimeMillis(), FIRST_COUNT));
            LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}) + apId + StringFog.a(new byte[]{}, new byte[]{}) + FIRST_COUNT);
            return false;
        } else {
            try {
                ShowRecord showRecord = showRecords.get(apId);
                long nowTs = System.currentTimeMillis();

                long deltaTs = nowTs - showRecord.timestamp;
                LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}) + apId + StringFog.a(new byte[]{}, new byte[]{}) + (deltaTs > (1000L * rankSeconds)));
                // The window is measured from the stored timestamp, which the increment branch
                // keeps, so it does not slide with later calls.
                if (deltaTs > (1000L * rankSeconds)) {
                    showRecords.put(apId, new ShowRecord(System.currentTimeMillis(), FIRST_COUNT));
                    LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}) + apId + StringFog.a(new byte[]{}, new byte[]{}));
                    return false;
                } else {
                    LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}) + apId + StringFog.a(new byte[]{}, new byte[]{}) + (showRecord.count >= maxCount));
                    if (showRecord.count < maxCount) {
                        showRecord.count++;
                        LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}) + apId + StringFog.a(new byte[]{}, new byte[]{}) + showRecord.count);
                        showRecords.put(apId, showRecord);
                        return false;
                    } else {
                        return true;
                    }
                }
            } catch (Exception ex) {
            }
            // Reached only when the try block throws. The exception is dropped and false is
            // returned.
            return false;
        }
    }

    /**
     * Mutable window state. allowShow raises count in place on the instance it already stored.
     */
    static class ShowRecord {
        long timestamp;
        int count;

        public ShowRecord(long timestamp, int count) {
            this.timestamp = timestamp;
            this.count = count;
        }
    }

    private static final int FIRST_COUNT = 1;
}
