/*
 * Declares the callbacks an ad listener receives: per-ad notifications that take the APIBaseAD
 * concerned, argument-free state notifications, and string-keyed messages for events, tracking,
 * logs, notifications and reports, some carrying a list of strings or a double value. Only onError
 * and onWarn take a plain message.
 */
package com.pelbeza.sdk.ad.api;

import java.util.List;

public interface APIAdListener {
    void onAdClicked(APIBaseAD ad);

    void onAdClosed(APIBaseAD ad);

    void onAdDismissed(APIBaseAD ad);

    void onAdLoaded(APIBaseAD ad);

    void onAdShown(APIBaseAD ad);

    void onComplete();

    void onError(String errorMessage);

    void onEvent(String eventId, String eventData);

    void onEventList(String eventId, List<String> eventDataList);

    void onEventValue(String eventId, String eventData, double value);

    void onFinish();

    void onInit();

    void onLog(String logKey, String logValue);

    void onNotify(String key);

    void onNotifyPair(String key, String value);

    void onPause();

    void onRefresh();

    void onReport(String data);

    void onReportPair(String key, String value);

    void onResume();

    void onRetry();

    void onSkip();

    void onStop();

    void onTrack(String eventId, String eventData);

    void onTrackList(String eventId, List<String> eventDataList);

    void onTrackValue(String eventId, String eventData, double value);

    void onWarn(String warnMessage);
}
