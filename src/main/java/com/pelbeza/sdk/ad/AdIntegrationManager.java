/*
 * Builds and manages a priority-ordered list of ad integration handlers from a placement
 * configuration map. A manager stores the map, starts a fresh random session id, parses a
 * StrategyConfig from a nested map and then turns each child entry into an APADIntegrationHandler
 * that shares that session id, placement, type and settings. Callers then poll hasReadyHandler and
 * getReadyHandler to pick the first usable handler in ascending priority order, may swap handlers
 * over to a new placement, and finally call destroyAll. Rewrites of the handler list lock on the
 * list object itself.
 */
package com.pelbeza.sdk.ad;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.WrapADBase;
import com.pelbeza.sdk.ad.utils.AdConfig;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.MapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AdIntegrationManager {

    /**
     * A child entry whose value under the checked key equals this constant has that value replaced
     * by the manager's own placement in parseHandlers.
     */
    public static final String PLACEHOLDER_KEY = StringFog.a(new byte[]{}, new byte[]{});

    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Kept in ascending priority order by every method that rebuilds it, so iteration order is the
     * order in which handlers are tried.
     */
    public List<APADIntegrationHandler> handlers = Collections.synchronizedList(new ArrayList<APADIntegrationHandler>());

    private static final Comparator<APADIntegrationHandler> PRIORITY_COMPARATOR = new Comparator<APADIntegrationHandler>() {
        /**
         * 按优先级升序排序
         */
        @Override
        public int compare(APADIntegrationHandler o1, APADIntegrationHandler o2) {
            // A lower priority value sorts first. For example, priorities 3, 1 and 2 end up in the
            // order 1, 2, 3.
            return o1.adSource.priority - o2.adSource.priority;
        }
    };
    public Map<String, Object> config;
    public StrategyConfig settings;
    /**
     * Passed to every handler built in one parse, so all handlers from the same configuration
     * share one session id.
     */
    private String sessionId;

    public AdIntegrationManager(Map<String, Object> config) {
        // With a null map every field stays null and the handler list stays empty.
        if (config != null) {
            this.config = config;

            sessionId = UUID.randomUUID().toString();

            // 解析配置，生成处理器
            Map<String, Object> stateCfg = (Map<String, Object>) this.config.get(StringFog.a(new byte[]{}, new byte[]{}));
            if (!CoreUtils.isEmpty(stateCfg)) {
                settings = StrategyConfig.fromMap(stateCfg);
            }
            // Runs after settings are parsed, because each handler is built with the current
            // settings object.
            parseHandlers();
        }
    }

    /**
     * Reloads AdConfig before looking up the placement's map. create then returns null when the
     * lookup yields null.
     */
    public static AdIntegrationManager fromPlacement(String placement) {
        LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}) + placement);
        AdConfig.loadInstance();
        Map<String, Object> config = AdConfig.findMapByName(placement);
        return create(config);
    }

    /**
     * Does the same work as the constructor on an existing instance and replaces the whole handler
     * list.
     */
    private void applyConfig(Map<String, Object> config) {
        if (config == null) {
            return;
        }

        //解析配置，生成处理器
        this.config = config;

        // A new session id is drawn, so the handlers rebuilt below carry a different session than
        // the earlier ones.
        sessionId = UUID.randomUUID().toString();

        // 解析配置
        Map<String, Object> stateCfg = (Map<String, Object>) this.config.get(StringFog.a(new byte[]{}, new byte[]{}));
        // When the new map has no state section, the previous settings are kept and are passed to
        // the new handlers.
        if (!CoreUtils.isEmpty(stateCfg)) {
            settings = StrategyConfig.fromMap(stateCfg);
        }
        parseHandlers();
    }

    /**
     * Collects only handlers whose ad wrapper exists and whose load state is LOADED. The order is
     * the list's priority order.
     */
    private List<APADIntegrationHandler> getLoadedHandlers() {
        List<APADIntegrationHandler> result = new ArrayList<APADIntegrationHandler>();

        for (APADIntegrationHandler handler : handlers) {
            if (handler.wrapAd != null && handler.loadState == APADIntegrationHandler.APIntegrationLoadState.LOADED) {
                result.add(handler);
            }
        }

        return result;
    }

    private StrategyConfig getSettings() {
        return settings;
    }

    /**
     * Leaves the current settings untouched when the nested state map is missing or empty.
     */
    private void reloadSettings() {
        Map<String, Object> stateCfg = (Map<String, Object>) config.get(StringFog.a(new byte[]{}, new byte[]{}));
        if (CoreUtils.isEmpty(stateCfg)) {
            return;
        }
        settings = StrategyConfig.fromMap(stateCfg);
    }

    /**
     * 解析配置，生成处理器
     */
    private void parseHandlers() {
        try {
            List<APADIntegrationHandler> hs = new ArrayList<APADIntegrationHandler>();
            // Any failure here, such as a missing child list or a value of the wrong type, is
            // caught below. The log is written and the old handler list is kept.
            ArrayList<HashMap<String, Object>> children = (ArrayList<HashMap<String, Object>>) config.get(StringFog.a(new byte[]{}, new byte[]{}));
            for (HashMap<String, Object> child : children) {
                String placement = (String) config.get(StringFog.a(new byte[]{}, new byte[]{}));
                // Rewrites the child map in place, so the shared config map is changed as well.
                if (PLACEHOLDER_KEY.equals(child.get(StringFog.a(new byte[]{}, new byte[]{})))) {
                    child.put(StringFog.a(new byte[]{}, new byte[]{}), placement);
                }
                String type = (String) config.get(StringFog.a(new byte[]{}, new byte[]{}));
                APADIntegrationHandler handler = new APADIntegrationHandler(sessionId, placement, type, child, settings);
                hs.add(handler);
            }
            // Sorting happens before the swap, so readers never see the new list unsorted.
            sortByPriority(hs);
            handlers = hs;
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * Returns true once a result can be decided: a handler is ready in priority order,
     * or every handler has finished without an ad.
     */
    public final boolean hasReadyHandler() {
        // Walks in priority order. For handlers [FAILED, ready] it returns true at the second one.
        // For [FAILED, loading, ready] it returns false at the loading one, because a
        // higher-priority handler may still succeed.
        for (APADIntegrationHandler handler : handlers) {
            if (handler.wrapAd == null) {
                // A handler without an ad wrapper stops the check, since it cannot yet be ready or
                // finished.
                return false;
            }

            if (handler.isReady()) {
                return true;
            } else if (handler.loadState == APADIntegrationHandler.APIntegrationLoadState.TIMEOUT
                    || handler.loadState == APADIntegrationHandler.APIntegrationLoadState.SKIPPED
                    || handler.loadState == APADIntegrationHandler.APIntegrationLoadState.FAILED) {
                // finished without an ad, look at the next handler
            } else {
                return false;
            }
        }
        // Reached when every handler ended in TIMEOUT, SKIPPED or FAILED, or when the list is
        // empty. In that case no ad will come.
        return true;
    }

    public final int getTimeout() {
        if (config != null) {
            try {
                // A missing key unboxes null and throws, and a non-Integer value fails the cast.
                // Both are caught and fall back to 3000.
                return (Integer) config.get(StringFog.a(new byte[]{}, new byte[]{}));
            } catch (Exception ignored) {
            }
        }
        return 3000;
    }

    public final APADIntegrationHandler getReadyHandler() {
        for (APADIntegrationHandler handler : handlers) {
            // Returns the first ready handler in priority order, even when an earlier handler is
            // still loading. hasReadyHandler is the check that waits for earlier ones.
            if (handler.wrapAd != null && handler.isReady()) {
                return handler;
            }
        }
        return null;
    }

    public final void destroyAll() {
        // Locks the same list object that replaceHandler and retargetHandlers lock.
        synchronized (handlers) {
            if (handlers != null && handlers.size() > 0) {
                for (APADIntegrationHandler handler : handlers) {
                    if (handler != null) {
                        WrapADBase wrapAd = handler.wrapAd;
                        if (wrapAd != null) {
                            try {
                                wrapAd.destroy();
                            } catch (Throwable th) {
                                // A failing destroy is only logged, so the remaining handlers are
                                // still destroyed.
                                LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                            }
                        }
                    }
                }
            }
        }
    }

    public static AdIntegrationManager create(Map<String, Object> config) {
        if (config == null) {
            return null;
        }

        return new AdIntegrationManager(config);
    }

    private final static void sortByPriority(List<APADIntegrationHandler> handlers) {
        if (handlers != null) {
            // Collections.sort is stable, so handlers with equal priority keep their relative
            // order.
            Collections.sort(handlers, PRIORITY_COMPARATOR);
        }
    }

    public final boolean isEnabled() {
        try {
            // Only the Integer value 1 enables the placement. Any other number, a missing key or a
            // non-Integer value gives false.
            if (((Integer) config.get(StringFog.a(new byte[]{}, new byte[]{})))
                    == 1) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public final String getLabel() {
        try {
            // A missing key returns null. A value that is not a String fails the cast and gives
            // the empty string instead.
            return (String) config.get(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Exception ignored) {

        }
        return "";
    }

    public final void replaceHandler(APADIntegrationHandler underHandler, String placement) {
        synchronized (handlers) {
            if (handlers == null || underHandler == null) {
                return;
            }

            // If the handler is not in the list, nothing is removed, but its recreated copy is
            // still added.
            handlers.remove(underHandler);
            handlers.add(underHandler.recreate(placement));
            // Re-sorting puts the new handler back at its priority position rather than at the
            // end.
            sortByPriority(handlers);
        }
    }

    public final void retargetHandlers(String placement) {
        Set<APADIntegrationHandler> olds = new HashSet<APADIntegrationHandler>();
        Set<APADIntegrationHandler> news = new HashSet<APADIntegrationHandler>();
        synchronized (handlers) {
            if (handlers != null) {
                for (APADIntegrationHandler handler : handlers) {
                    // SKIPPED handlers stay in the list as they are. Every other handler is
                    // swapped for a copy recreated for the new placement.
                    if (handler.loadState != APADIntegrationHandler.APIntegrationLoadState.SKIPPED) {
                        olds.add(handler);
                        APADIntegrationHandler n = handler.recreate(placement);
                        news.add(n);
                    }
                }
            }
            // Both removal and addition happen under the lock, so no reader sees a list that has
            // lost the old handlers but lacks the new ones.
            handlers.removeAll(olds);
            handlers.addAll(news);
            sortByPriority(handlers);
        }
    }

    /**
     * Holds the strategy values parsed from the nested state map. Its getters map the value -1 to
     * a default.
     */
    public static class StrategyConfig {
        public Map<String, Object> meta;
        public Map<String, Object> options;
        Map<String, Object> details;
        int version;

        int weight;
        int rank;
        int slot;

        int limit;

        Map<String, Object> info;
        Map<String, Object> bidInfo;

        public StrategyConfig(
                int v,
                Map<String, Object> m,
                Map<String, Object> s,
                int r,
                int snt,
                Map<String, Object> opt,
                int w) {
            // Argument order differs from field names: v becomes rank, r becomes weight and w
            // becomes limit. fromMap passes its values to match.
            limit = w;
            weight = r;

            info = m;
            meta = s;
            rank = v;
            slot = snt;
            options = opt;
            // With an empty or null info map, details and bidInfo stay null and version stays 0.
            // getVersion then returns 0, not 1.
            if (CoreUtils.isNotEmpty(m)) {
                details = (Map<String, Object>) m.get(StringFog.a(new byte[]{}, new byte[]{}));
                version = MapUtils.getInt(m, StringFog.a(new byte[]{}, new byte[]{}));
                bidInfo = (Map<String, Object>) m.get(StringFog.a(new byte[]{}, new byte[]{}));
            }
        }

        public static StrategyConfig fromMap(Map<String, Object> strategyConfig) {
            int rank = MapUtils.getInt(strategyConfig, StringFog.a(new byte[]{}, new byte[]{}));
            int limit = MapUtils.getInt(strategyConfig, StringFog.a(new byte[]{}, new byte[]{}));
            Map<String, Object> info = (Map<String, Object>) MapUtils.getObject(strategyConfig, StringFog.a(new byte[]{}, new byte[]{}));
            Map<String, Object> meta = (Map<String, Object>) MapUtils.getObject(strategyConfig, StringFog.a(new byte[]{}, new byte[]{}));
            int weight = MapUtils.getInt(strategyConfig, StringFog.a(new byte[]{}, new byte[]{}));
            int slot = MapUtils.getInt(strategyConfig, StringFog.a(new byte[]{}, new byte[]{}));
            Map<String, Object> options = (Map<String, Object>) MapUtils.getObject(strategyConfig, StringFog.a(new byte[]{}, new byte[]{}));

            // The values are passed in the constructor's order, so each parsed value reaches the
            // field of the same name.
            return new StrategyConfig(rank, info, meta, weight, slot, options, limit);
        }

        /**
         * 读取元数据中的计数
         *
         * @return 计数，缺省为 0
         */
        private int readMetaCount() {
            int count = MapUtils.getInt(meta, StringFog.a(new byte[]{}, new byte[]{}));
            // Only -1 is mapped to 0. Other values, including other negatives, are returned
            // unchanged.
            return (count == -1) ? 0 : count;
        }

        public final int getRank() {
            return (rank == -1) ? 0 : rank;
        }

        private int readMetaPriority() {
            return MapUtils.getInt(meta, StringFog.a(new byte[]{}, new byte[]{}));
        }

        public final boolean hasLimit() {
            // A limit of -1 or 0 both count as no limit.
            return getLimit() > 0;
        }

        public final int getLimit() {
            return (limit == -1) ? 0 : limit;
        }

        private int getWeight() {
            return (weight == -1) ? 0 : weight;
        }

        public final int getSlot() {
            return (slot == -1) ? 0 : slot;
        }

        public final String getTitle() {
            return MapUtils.getString(details, StringFog.a(new byte[]{}, new byte[]{}));
        }

        public final int getCount() {
            return MapUtils.getInt(details, StringFog.a(new byte[]{}, new byte[]{}));
        }

        public final int getMinSize() {
            // Enforces a floor of 100. A stored 60 yields 100, and a stored 250 yields 250.
            return Math.max(MapUtils.getInt(details, StringFog.a(new byte[]{}, new byte[]{})), 100);
        }

        public final int getBidType() {
            int bidType = 1;
            try {
                Object v = bidInfo.get(StringFog.a(new byte[]{}, new byte[]{}));
                // Stays 1 when bidInfo is null, the key is missing or the value is not an Integer.
                bidType = (Integer) v;
            } catch (Exception ignored) {

            }
            return bidType;
        }

        public final double getBidRate() {
            int bidType = getBidType();
            try {
                Object v = bidInfo.get(StringFog.a(new byte[]{}, new byte[]{}));
                // An Integer rate is widened. A Double is returned as is. Anything else falls
                // through to the default below.
                if (v instanceof Integer) {
                    return ((Integer) v).doubleValue();
                }
                return (Double) v;
            } catch (Exception ignored) {

            }
            // The default depends on the bid type. Type 2 gives 8.0, and every other type gives
            // 1.5.
            return bidType == 2 ? 8.0 : 1.5;
        }

        public final int getBidMode() {
            int bidMode = 1;
            try {
                Object v = bidInfo.get(StringFog.a(new byte[]{}, new byte[]{}));
                bidMode = (Integer) v;
            } catch (Exception ignored) {

            }
            return bidMode;
        }

        public final boolean isAuctionBid() {
            int bidType = getBidType();
            // Any bid type other than 1 counts as auction, including the default of 1 being
            // absent, which then gives false.
            return bidType != 1;
        }

        public final int getVersion() {
            // Only -1 becomes 1. A version left at 0 because the info map was empty is returned as
            // 0.
            return (version == -1) ? 1 : version;
        }

        private Map<String, Object> getOptions() {
            return options;
        }

        private boolean hasRank() {
            return getRank() > 0;
        }
    }
}
