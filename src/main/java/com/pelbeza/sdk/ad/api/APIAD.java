/*
 * Holds one ad parsed from a JSON response and runs what happens when it is shown, clicked,
 * downloaded, installed or removed. fromJson fills an AdConfig from the first element of the group
 * array: tracking info, slots, materials, links, sources, a URL template and the tracking URL
 * lists for each event. The getters pick creative fields out of that config by numeric ids. showAd
 * and showAdDelayed send click tracking first, then open a landing page, start an app download or
 * try a deep link. trackEvent sends each event's URLs at most once, and the download callbacks
 * match entries in the inherited adHolders list by name to report progress.
 */
package com.pelbeza.sdk.ad.api;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.TrackUrlReporter;
import com.pelbeza.sdk.ad.TrackUrlReporter.MacroParams;
import com.pelbeza.sdk.ad.data.AdData;
import com.pelbeza.sdk.ad.activity.APDialogActivity;
import com.pelbeza.sdk.ad.api.model.AdConfig;
import com.pelbeza.sdk.ad.api.model.AdGroupInfo;
import com.pelbeza.sdk.ad.api.model.AdHolder;
import com.pelbeza.sdk.ad.api.model.AdLinkItem;
import com.pelbeza.sdk.ad.api.model.AdMaterialInfo;
import com.pelbeza.sdk.ad.api.model.AdSlotInfo;
import com.pelbeza.sdk.ad.api.model.AdUrlTemplate;
import com.pelbeza.sdk.ad.api.model.TrackingInfo;
import com.pelbeza.sdk.ad.cache.AdRecord;
import com.pelbeza.sdk.ad.service.DownloadService;
import com.pelbeza.sdk.ad.utils.ToastHelper;
import com.pelbeza.sdk.ad.utils.display.AdDisplayCache;
import com.pelbeza.sdk.ad.widget.AdWebDialog;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.analytics.EventType;
import com.pelbeza.sdk.core.analytics.SDKEventReporter;
import com.pelbeza.sdk.core.utils.ActivityHandler;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.MapUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIAD extends APIBaseAD {

    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Parsed ad content. It stays null when the group array is empty or parsing fails before the
     * end of that block. Most getters then return null or false through their null check or catch,
     * while showAd and onClick2 dereference it directly.
     */
    public AdConfig adData;
    String adUnitId;
    private Context context;
    private String extra;
    String appPackage;
    private String placementId;
    /**
     * Response status read in fromJson; isValid accepts only 200.
     */
    int statusCode;
    /**
     * Set from the config list in fromJson; true only when the matching entry's value is exactly
     * 1.
     */
    public boolean enabled;
    /**
     * Written by onDownloadFinished (the record's click URL) and onPackageRemoved (the download
     * URL).
     */
    private String landingUrl;

    private String getExtra() {
        return this.extra;
    }

    private boolean isEnabled() {
        return this.enabled;
    }

    @Override
    protected final String getAppPackage() {
        return this.appPackage;
    }

    @Override
    protected final String getPlacementId() {
        return this.placementId;
    }

    @Override
    public final boolean isDownloadType() {
        try {
            if (adData != null) {
                return adData.urlInfo.urlType == 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final boolean isSkippable() {
        return false;
    }

    @Override
    public final boolean hasItems() {
        // True when at least one slot exists; a null groupInfo or slot list is swallowed and gives
        // false.
        try {
            if (adData != null) {
                return adData.groupInfo.slots.size() > 0;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public final TrackingInfo getAdInfo() {
        try {
            return adData.trackInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final boolean isExpired() {
        return false;
    }

    @Override
    public final String getClickUrl() {
        // Scans slots for id 9. The first match returns its name, or "" when that name is blank.
        // null means no such slot, or that adData or its groups are missing, so callers can tell
        // "absent" apart from "empty".
        try {
            for (AdSlotInfo slotInfo : adData.groupInfo.slots) {
                if (slotInfo.slotId == 9) {
                    if (CoreUtils.isNotEmpty(slotInfo.slotName)) {
                        return slotInfo.slotName;
                    }
                    return "";
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public final String getImageUrl() {
        // Same lookup as getClickUrl but for slot id 11: the first match wins, a blank name gives
        // "", and no match gives null.
        try {
            for (AdSlotInfo slotInfo : adData.groupInfo.slots) {
                if (slotInfo.slotId == 11) {
                    if (CoreUtils.isNotEmpty(slotInfo.slotName)) {
                        return slotInfo.slotName;
                    }
                    return "";
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public final String getTitle() {
        // Returns the first material with id 5 as stored. Unlike the slot lookups it does not turn
        // a blank value into "".
        try {
            for (AdMaterialInfo materialInfo : adData.groupInfo.materials) {
                if (materialInfo.materialId == 5) {
                    return materialInfo.materialUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final String getDescription() {
        // First material with id 6, returned as stored; null when none exists or adData is
        // missing.
        try {
            for (AdMaterialInfo materialInfo : adData.groupInfo.materials) {
                if (materialInfo.materialId == 6) {
                    return materialInfo.materialUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final String getCoverUrl() {
        // Takes only the first source. An empty list throws IndexOutOfBoundsException, which is
        // caught, so the result is null.
        try {
            return adData.groupInfo.sources.get(0).url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final String getVideoUrl() {
        // First link of type 2; null when there is none.
        try {
            for (AdLinkItem linkItem : adData.groupInfo.links) {
                if (linkItem.linkType == 2) {
                    return linkItem.linkUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final String getIconUrl() {
        // First link of type 1. The landing-page calls in this class pass this value along with
        // the open URL.
        try {
            for (AdLinkItem linkItem : adData.groupInfo.links) {
                if (linkItem.linkType == 1) {
                    return linkItem.linkUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final long getRandomTimeout() {
        // Drawn by CoreUtils.getRandom with bounds 5000 and 50000 on each call, so repeated calls
        // differ.
        return CoreUtils.getRandom(5000, 50000);
    }

    @Override
    public final float getRandomRate() {
        // Integer bounds 1 and 5 from CoreUtils.getRandom, widened to float.
        return CoreUtils.getRandom(1, 5);
    }


    @Override
    public final void reportImpression() {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        // Unlike reportStart, reportEnd and reportClose, this does not call super first. Because
        // trackEvent empties the impression list, a second call sends nothing.
        trackEvent(APIADTracking.API_TRACK_EVENT.IMPRESSION, getMacroParams());
    }

    @Override
    public final void reportStart() {
        super.reportStart();
        // The base class runs first, then the START URLs go out once with the current macro
        // params.
        trackEvent(APIADTracking.API_TRACK_EVENT.START, getMacroParams());
    }

    @Override
    public final void reportEnd() {
        super.reportEnd();
        trackEvent(APIADTracking.API_TRACK_EVENT.END, getMacroParams());
    }

    @Override
    public final void reportClose() {
        super.reportClose();
        trackEvent(APIADTracking.API_TRACK_EVENT.CLOSE, getMacroParams());
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final String getAdUnitId() {
        return this.adUnitId;
    }

    public static APIAD fromJson(Context context, String jsonString) {
        // Never returns null. When parsing throws, the partly filled instance is returned with
        // whatever was set before the failure. For example, a missing group array leaves
        // statusCode, placementId and adUnitId set, adData null and enabled false, because the
        // outer catch also skips the config block.
        APIAD ad = new APIAD();
        try {
            ad.context = context;
            JSONObject rootObj = new JSONObject(jsonString);
            ad.statusCode = rootObj.getInt(StringFog.a(new byte[]{}, new byte[]{}));
            ad.placementId = rootObj.getString(StringFog.a(new byte[]{}, new byte[]{}));
            ad.adUnitId = rootObj.getString(StringFog.a(new byte[]{}, new byte[]{}));
            JSONArray groupArray = rootObj.getJSONArray(StringFog.a(new byte[]{}, new byte[]{}));

            // Only the first group element is read; any later ones are ignored.
            if (groupArray.length() > 0) {
                AdConfig adData = new AdConfig();
                JSONObject adObj = groupArray.getJSONObject(0);
                adData.adKey = adObj.getString(StringFog.a(new byte[]{}, new byte[]{}));
                // Tracking info uses optJSONObject, so a missing section passes null to
                // TrackingInfo. The other three sections use getJSONObject and throw when absent.
                adData.trackInfo = new TrackingInfo(adObj.optJSONObject(StringFog.a(new byte[]{}, new byte[]{})));
                adData.groupInfo = new AdGroupInfo(adObj.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})));
                adData.urlInfo = new AdUrlTemplate(adObj.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})));
                APIADTracking adTracking = new APIADTracking();
                adTracking.parse(adObj.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})));
                adData.apiTracking = adTracking;
                ad.extra = adObj.optString(StringFog.a(new byte[]{}, new byte[]{}));
                // Assigned last, so adData is either fully built or left null; a half-parsed
                // config is never exposed.
                ad.adData = adData;
            }

            // A separate try, so a malformed config block is only logged and does not discard the
            // ad already parsed above.
            try {
                JSONObject adnObj = rootObj.optJSONObject(StringFog.a(new byte[]{}, new byte[]{}));
                if (adnObj != null) {
                    JSONArray cfgArray = adnObj.optJSONArray(StringFog.a(new byte[]{}, new byte[]{}));
                    if (cfgArray != null) {
                        // Every entry holding the key overwrites enabled, so the last one wins.
                        // For example, values 1 then 0 leave it false.
                        for (int j = 0; j < cfgArray.length(); j++) {
                            JSONObject cfgObj = cfgArray.getJSONObject(j);
                            if (cfgObj.has(StringFog.a(new byte[]{}, new byte[]{}))) {
                                ad.enabled = cfgObj.optInt(StringFog.a(new byte[]{}, new byte[]{})) == 1;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            }

        } catch (Exception e) {
            LogUtils.w(TAG, "", e);
        }
        return ad;
    }

    private AdConfig getAdData() {
        return this.adData;
    }

    @Override
    public final boolean hasCovers() {
        try {
            if (adData != null) {
                return adData.groupInfo.sources.size() > 0;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void reportDialogShown(MacroParams param) {
        trackEvent(APIADTracking.API_TRACK_EVENT.DIALOG_SHOWN, param);
    }

    @Override
    public final void handleEvent(AdRecord adRecord) {
        super.handleEvent(adRecord);
    }

    private void setAppPackage(String appPkg) {
        this.appPackage = appPkg;
    }

    private boolean isValid() {
        // Requires status 200 and a parsed ad. When covers exist, the first cover URL must also be
        // non-null. For example, status 200 with two sources whose first URL is null gives false.
        return statusCode == 200 && adData != null && (!hasCovers() || (hasCovers() && getCoverUrl() != null));
    }

    @Override
    protected final void onClick2(final String url) {
        // With no resumed activity it opens the landing page straight away using touchData.
        // Otherwise it shows a web dialog built from the tracking info, and a download starts only
        // when the user confirms.
        if (ActivityHandler.getCurrentResumedActivity() == null) {
            MacroParams param = new MacroParams(touchData.width, touchData.height, touchData.clickX, touchData.clickY, touchData.x, touchData.y);
            openLandingPage(adData.urlInfo.buildOpenUrl(param), getIconUrl());
        } else {
            AdData data = new AdData();
            data.adId = adData.trackInfo.adId;
            data.downloadUrl = adData.trackInfo.downloadUrl;
            data.impressionUrl = adData.trackInfo.impressionUrl;
            data.timestamp = adData.trackInfo.timestamp;
            data.deepLink = adData.trackInfo.deepLink;
            data.packageName = adData.trackInfo.packageName;
            data.appName = adData.trackInfo.appName;

            AdWebDialog.showAd(ActivityHandler.getCurrentResumedActivity(), data, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // -1 is DialogInterface.BUTTON_POSITIVE; any other button closes the dialog
                    // without doing anything.
                    if (which == -1) {
                        LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                        LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + adData.urlInfo.urlType);
                        try {
                            DownloadService.startDownload(APCore.getContext(), url, url, "", placementId);
                            // Registering links this ad into adHolders, so the later download,
                            // install and removal callbacks can find it and send its tracking.
                            registerListener(APIAD.this, adData.trackInfo.clickUrl, url);
                        } catch (Exception e) {
                            LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), "", e);
                            CoreUtils.handleExceptions(e);
                        }
                        // Shown after the try, so the toast appears even when starting the
                        // download threw.
                        ToastHelper.showToast(APCore.getContext(), CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})));
                    }
                }
            });
        }
    }

    @Override
    public final boolean showAd(TouchData info) {
        // While the dialog activity is visible the click is refused before any tracking, and false
        // tells the caller nothing happened.
        if (APDialogActivity.isVisible()) {
            LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            return false;
        }
        LogUtils.v(TAG, StringFog.a(new byte[]{}, new byte[]{}) + info.toString());
        MacroParams param = new MacroParams(info.width, info.height, info.clickX, info.clickY, info.x, info.y);

        // Click tracking and onComplete run before routing, so they fire even when the route below
        // does nothing.
        trackClick(param);

        if (adListener != null) {
            adListener.onComplete();
        }

        int urlType = adData.urlInfo.urlType;
        // 1 opens the landing page, 3 downloads the app and 5 tries a deep link built from the
        // download URL. Any other type only tracks the click and still returns true.
        switch (urlType){
            case 1:
                openLandingPage(adData.urlInfo.buildOpenUrl(param), getIconUrl());
                break;
            case 3:
                // A download already running means the click counts but no second download starts;
                // the method still returns true.
                if (isDownloading()) {
                    return true;
                }
                String trackUrl = adData.urlInfo.buildTrackUrl(param);
                downloadApp(trackUrl);
                break;
            case 5:
                String downloadUrl = adData.urlInfo.buildDownloadUrl(param);
                openDeepLink(downloadUrl, param);
                break;
        }

        return true;
    }

    @Override
    public final boolean showAdDelayed(TouchData info, boolean isRedirected) {
        if (APDialogActivity.isVisible()) {
            LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            return false;
        }
        LogUtils.v(TAG, StringFog.a(new byte[]{}, new byte[]{}) + info.toString());
        MacroParams param = new MacroParams(info.width, info.height, info.clickX, info.clickY, info.x, info.y);

        trackClick(param);

        if (adListener != null) {
            adListener.onComplete();
        }

        // The flag alone picks the route, whatever urlType is: redirected clicks try the deep
        // link, all others open the landing page.
        if (isRedirected) {
            String downloadUrl = adData.urlInfo.buildDownloadUrl(param);
            openDeepLink(downloadUrl, param);
        } else {
            openLandingPage(adData.urlInfo.buildOpenUrl(param), getIconUrl());
        }

        return true;
    }

    private boolean openDeepLink(final String url, final MacroParams param) {
        // Always returns true. Each failure path reports an error event or DEEPLINK_FAILED and,
        // except for a failed launch, falls back to the landing page built from param.
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}) + url);

        if (url != null && !url.equals(("")) ) {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));

            try {
                trackEvent(APIADTracking.API_TRACK_EVENT.DEEPLINK_START, getMacroParams());

                final Intent intent = Intent.parseUri(url, 0);
                // BROWSABLE plus clearing the component and selector means the URI can only
                // resolve through implicit matching against activities that declare themselves
                // browsable.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);

                // When no activity can handle the intent, DEEPLINK_FAILED and onWarn fire and the
                // landing page opens instead.
                if (intent.resolveActivity(APCore.getContext().getPackageManager()) != null) {
                    LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                    // A confirmation dialog appears only when dialogMessage is non-empty;
                    // otherwise the launch happens at once.
                    final boolean isShowDlg = (dialogMessage != null && dialogMessage.length() > 0);
                    if (isShowDlg) {
                        CoreUtils.isNotEmpty(adListener);
                        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));

                        APDialogActivity.showDialog(dialogMessage, new APDialogActivity.DialogCallback() {
                            // The cancel path launches nothing. It calls onInit, sends
                            // DEEPLINK_CONFIRM tracking and hands the URL to onNotify.
                            @Override
                            public void onCancel() {
                                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                                if (CoreUtils.isNotEmpty(APIAD.this.adListener)) {
                                    APIAD.this.adListener.onInit();
                                }
                                trackEvent(APIADTracking.API_TRACK_EVENT.DEEPLINK_CONFIRM, getMacroParams());
                                if (CoreUtils.isNotEmpty(APIAD.this.adListener)) {
                                    APIAD.this.adListener.onNotify(url);
                                }
                            }

                            @Override
                            public void onConfirm() {
                                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                                try {
                                    // Once the launch returns, the listener's onError receives the
                                    // URL and onDeeplinkOpened runs. A launch exception only
                                    // reports an SDK error event.
                                    startActivitySafely(APIAD.this.context, intent);
                                    if (CoreUtils.isNotEmpty(APIAD.this.adListener)) {
                                        APIAD.this.adListener.onError(url);
                                    }
                                    APIAD.this.onDeeplinkOpened(url);
                                } catch (Exception e) {
                                    SDKEventReporter.reportSdkErrEvent(EventType.DEEPLINK_ERROR, MapUtils.toMap(new String[]{}, new Object[]{}));
                                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), "", e);
                                }
                            }
                        });
                    } else {

                        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                        try {
                            startActivitySafely(context, intent);
                            if (CoreUtils.isNotEmpty(adListener)) {
                                adListener.onError(url);
                            }
                            onDeeplinkOpened(url);
                        } catch (Exception ae) {
                            LogUtils.w(TAG, "", ae);
                            trackEvent(APIADTracking.API_TRACK_EVENT.DEEPLINK_FAILED, getMacroParams());
                            if (CoreUtils.isNotEmpty(adListener)) {
                                adListener.onWarn(url);
                            }
                        }
                    }
                } else {
                    trackEvent(APIADTracking.API_TRACK_EVENT.DEEPLINK_FAILED, getMacroParams());
                    if (CoreUtils.isNotEmpty(adListener)) {
                        adListener.onWarn(url);
                    }
                    LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                    openLandingPage(adData.urlInfo.buildOpenUrl(param), getIconUrl());
                }
            } catch (Exception ate) {
                SDKEventReporter.reportSdkErrEvent(EventType.DEEPLINK_ERROR, MapUtils.toMap(new String[]{}, new Object[]{}));
                LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                openLandingPage(adData.urlInfo.buildOpenUrl(param), getIconUrl());
            }
        } else {
            // A null or empty URL skips the intent entirely and goes to the landing page.
            SDKEventReporter.reportSdkErrEvent(EventType.DEEPLINK_ERROR, MapUtils.toMap(new String[]{}, new Object[]{}));
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            openLandingPage(adData.urlInfo.buildOpenUrl(param), getIconUrl());
        }

        return true;
    }

    /**
     * report ad event
     * @param event a event id
     * @param param the param for event track
     */
    @Override
    public final void trackEvent(APIADTracking.API_TRACK_EVENT event, MacroParams param) {
        LogUtils.v(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + event.name() + StringFog.a(new byte[]{}, new byte[]{}) + param);
        try {

            // The URLs are copied into a fresh list and the configured list is then cleared, so
            // each event fires at most once per ad. For example, a second CLICK finds an empty
            // list and sends nothing.
            List<String> urls = new LinkedList<>();
            // A null entry means the event has no tracking configured, and nothing is sent.
            if (adData.apiTracking.get(event) != null) {
                urls.addAll(adData.apiTracking.get(event).urls);
                List<String> list = adData.apiTracking.get(event).urls;
                if (list != null) {
                    list.clear();
                }
            }

            LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}) + event);
            for (String url : urls) {
                LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}) + url);
            }
            if (urls.size() > 0) {
                trackUrls(urls, param);
            }

        } catch (Exception e) {
            LogUtils.w(TAG, "", e);
            CoreUtils.handleExceptions(e);
        }
    }

    private static void trackUrls(List<String> urls, MacroParams param) {
        // The macro params go to TrackUrlReporter with null as the third argument.
        TrackUrlReporter.report(urls, param, null);
    }

    private void trackClick(MacroParams param) {
        // send click tracking
        trackEvent(APIADTracking.API_TRACK_EVENT.CLICK, param);

        // DIALOG_SHOWN is sent as well when AdDisplayCache reports the package and unit pair as
        // available.
        boolean isInRecords = AdDisplayCache.isAvailable(appPackage, adUnitId);

        if (isInRecords) {
            reportDialogShown(param);
        }
    }

    @Override
    public final void onProgress(int percent, int progress) {
        // progressUrls maps integer keys to JSONArrays of URLs; a key fires when its scaled level
        // equals percent minus progress.
        super.onProgress(percent, progress);
        // TO SEND URL WHEN PLAYED
        HashMap<Integer, Object> playPendingUrls = adData.apiTracking.progressUrls;
        if (playPendingUrls != null && !playPendingUrls.isEmpty()) {
            // The keys are copied to an array first because sendPendingUrls removes entries from
            // the same map. Iterating the live key set would throw
            // ConcurrentModificationException.
            Object[] keys = playPendingUrls.keySet().toArray();
            for (Object k : keys) {
                Integer n = (Integer) k;
                // Float math truncated to int. For example, percent 200, progress 150 and key 25
                // give sendLevel 200*0.25=50 and currentLevel 50, so the key-25 URLs are sent.
                int sendLevel = (int) (percent * (n.intValue() / 100f));
                int currentLevel = percent - progress;
                if (sendLevel == currentLevel) {
                    LogUtils.v(TAG, StringFog.a(new byte[]{}, new byte[]{}) + k + StringFog.a(new byte[]{}, new byte[]{}) + progress + StringFog.a(new byte[]{}, new byte[]{}) + percent + StringFog.a(new byte[]{}, new byte[]{}));
                    sendPendingUrls(playPendingUrls, n.intValue());
                }
            }
        }
    }

    @Override
    protected final void registerListener(Object target, String adName, String packageName) {
        // Runs the base registration, sends DOWNLOAD_START once and adds a holder built from
        // placementId and this ad.
        LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}) + placementId);
        super.registerListener(target, adName, packageName);
        this.trackEvent(APIADTracking.API_TRACK_EVENT.DOWNLOAD_START, getMacroParams());
        adHolders.add(new AdHolder(placementId, APIAD.this));
    }

    @Override
    public final void onDownloadFinished(AdRecord adRecord) {
        super.onDownloadFinished(adRecord);
        try {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + adRecord.content);
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + adHolders.size() + StringFog.a(new byte[]{}, new byte[]{}) + adHolders);
            // Every holder whose name matches the record content gets DOWNLOAD_FINISHED on its own
            // APIAD, using this instance's macro params. Matching holders stay in the list for the
            // install and removal callbacks.
            for (AdHolder adHolder : adHolders) {
                if (adHolder.adName.equals(adRecord.content)) {
                    landingUrl = adRecord.clickUrl;
                    adHolder.apiAd.trackEvent(APIADTracking.API_TRACK_EVENT.DOWNLOAD_FINISHED, getMacroParams());
                }
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "", e);
            CoreUtils.handleExceptions(e);
        }
    }

    @Override
    public final void onInstalled(String dlUrl, String adName, String versionCode) {
        super.onInstalled(dlUrl, adName, versionCode);
        try {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + adName);
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + adHolders.size() + StringFog.a(new byte[]{}, new byte[]{}) + adHolders);
            // Same matching as onDownloadFinished but on adName; each matching holder sends its
            // INSTALLED URLs once.
            for (AdHolder adHolder : adHolders) {
                if (adHolder.adName.equals(adName)) {
                    adHolder.apiAd.trackEvent(APIADTracking.API_TRACK_EVENT.INSTALLED, getMacroParams());
                }
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "", e);
            CoreUtils.handleExceptions(e);
        }
    }

    @Override
    public final void onPackageRemoved(String downloadUrl, String adName, String clickUrl, String versionCode) {
        super.onPackageRemoved(downloadUrl, adName, clickUrl, versionCode);
        try {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + adName);
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + adHolders.size() + StringFog.a(new byte[]{}, new byte[]{}) + adHolders);
            // Iterator.remove drops each matching holder while looping, which a for-each removal
            // would turn into a ConcurrentModificationException. Once removed, a holder gets no
            // further callbacks.
            Iterator<AdHolder> iterator = adHolders.iterator();
            while (iterator.hasNext()) {
                AdHolder adHolder = iterator.next();
                if (adHolder.adName.equals(adName)) {
                    landingUrl = downloadUrl;
                    adHolder.apiAd.trackEvent(APIADTracking.API_TRACK_EVENT.PACKAGE_REMOVED, getMacroParams());
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "", e);
            CoreUtils.handleExceptions(e);
        }
    }

    /**
     * send the pending urls which the lvl has been matched
     * @param urls the pending urls
     * @param level the level which matched the key
     */
    private void sendPendingUrls(HashMap<Integer, Object> urls, int level) {
        // level autoboxes to Integer to match the map's keys. The value is cast to JSONArray.
        JSONArray adurls = (JSONArray) urls.get(level);
        if (adurls != null) {
            List<String> currentUrls = new ArrayList<>();
            for (int i = 0; i < adurls.length(); i++) {
                try {
                    // An unreadable entry is logged and skipped; the rest of the array is still
                    // sent.
                    String adurl = adurls.getString(i);
                    currentUrls.add(adurl);
                } catch (JSONException e) {
                    LogUtils.w(TAG, "", e);
                    CoreUtils.handleExceptions(e);
                }
            }

            if (currentUrls.size() > 0) {
                MacroParams param = getMacroParams();
                TrackUrlReporter.report(currentUrls, param, null);
            }

            // The key is removed even when no URL was collected, so each level fires at most once.
            // HashMap.remove takes the boxed key here, not an index.
            urls.remove(level);
        }
    }

    // starts the activity only when an intent is given, logging the call first
    public static void startActivitySafely(Context context, Intent intent) {
        // Exceptions from CoreUtils.startActivity are not caught here; the callers in openDeepLink
        // catch them.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/pelbeza/sdk/core/utils/CoreUtils;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        CoreUtils.startActivity(context, intent);
    }
}
