/*
 * Turns a JSON object of extra ad metadata into a string identifier, a nested block of text lists
 * and eleven top-level string lists. Every key is produced at run time by StringFog.a, and each
 * list is read through JSONUtils.a. Parsing runs in a fixed order inside one try block, so the
 * first exception stops it. Fields read before the failure keep their parsed values, and fields
 * after it keep their defaults. Nothing is read back out except through the private accessors,
 * which return the stored lists themselves rather than copies.
 */
package com.pelbeza.sdk.ad.api.model;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdExtraInfo {
    private String extraId;
    /**
     * Each list starts out empty, so a field that parsing never reaches is an empty list instead
     * of null.
     */
    private List<String> labels = new ArrayList<String>();
    private List<String> keywords = new ArrayList<String>();
    private List<String> categories = new ArrayList<String>();
    private List<String> images = new ArrayList<String>();
    private List<String> videos = new ArrayList<String>();
    private List<String> audios = new ArrayList<String>();
    private List<String> texts = new ArrayList<String>();
    private List<String> icons = new ArrayList<String>();
    private List<String> tags = new ArrayList<String>();
    private List<String> extras = new ArrayList<String>();
    private AdExtraLists extraLists;

    /**
     * If extraInfo is null, the first call throws a NullPointerException, which the catch below
     * absorbs, leaving every field at its default.
     */
    public AdExtraInfo(JSONObject extraInfo){
        try {
            // getString throws when the key is absent. extraId is read first, so a missing id
            // skips every later field, and all the lists stay empty.
            extraId = extraInfo.getString(StringFog.a(new byte[]{100,62,-41,-29,0}, new byte[]{90,81,-15,-125,-56,-62,7,-91}));
            // getJSONObject throws when the nested object is absent or is not an object. In that
            // case extraLists stays null and none of the following top-level lists are read.
            extraLists = new AdExtraLists(extraInfo.getJSONObject(StringFog.a(new byte[]{35,-35,-82,54,56,-47}, new byte[]{-52,75,37,-90,74,-87,36,-23})));
            // Unlike the nested class, the top-level fields are replaced by the list that
            // JSONUtils.a returns, not filled by addAll. The empty list each field started with is
            // dropped.
            labels = JSONUtils.a(extraInfo, StringFog.a(new byte[]{72,-55,-8,-75,61,-118}, new byte[]{38,-110,-100,-60,71,-1,24,-7}));
            keywords = JSONUtils.a(extraInfo, StringFog.a(new byte[]{-5,11,-98,98,107,36,5,21,-19}, new byte[]{-45,101,-23,26,6,74,108,118}));
            categories = JSONUtils.a(extraInfo, StringFog.a(new byte[]{-44,112,56,-91,-63,-83,14,81,-53,71}, new byte[]{-75,50,81,-54,-82,-59,107,52}));
            images = JSONUtils.a(extraInfo, StringFog.a(new byte[]{-40,-42,25,-68,103,-71}, new byte[]{-6,-120,104,-47,30,-34,-115,-4}));
            videos = JSONUtils.a(extraInfo, StringFog.a(new byte[]{57,-27,66,12,123,-92}, new byte[]{93,-76,35,43,20,-44,-7,-53}));
            audios = JSONUtils.a(extraInfo, StringFog.a(new byte[]{35,-55,58,29,23,-108}, new byte[]{65,-74,85,115,116,-57,-100,45}));
            texts = JSONUtils.a(extraInfo, StringFog.a(new byte[]{21,-9,-14,77}, new byte[]{113,-104,-106,36,-78,-81,9,-6}));
            icons = JSONUtils.a(extraInfo, StringFog.a(new byte[]{121,-90,-120,70,-128}, new byte[]{29,-53,-29,47,-31,83,-19,-17}));
            tags = JSONUtils.a(extraInfo, StringFog.a(new byte[]{41,77,-113,-14}, new byte[]{69,44,-31,-80,121,5,59,64}));
            extras = JSONUtils.a(extraInfo, StringFog.a(new byte[]{28,-116,106,58,-51,28}, new byte[]{118,-27,28,71,-82,112,-55,119}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Being a non-static inner class, each instance keeps a reference to the enclosing
     * AdExtraInfo. It is built only from the nested JSON object read in the outer constructor.
     */
    class AdExtraLists {
        private List<String> titles = new ArrayList<String>();
        private List<String> descriptions = new ArrayList<String>();
        private List<String> tips = new ArrayList<String>();
        private List<String> badges = new ArrayList<String>();
        private List<String> notices = new ArrayList<String>();
        private List<String> footers = new ArrayList<String>();

        /**
         * This constructor has no try block of its own. Any exception here propagates to the outer
         * constructor's catch, which leaves extraLists null and stops the top-level list parsing.
         */
        public AdExtraLists(JSONObject extraInfo){
            // addAll copies the parsed items into the list this object already owns, so each field
            // keeps the same list instance.
            titles.addAll(JSONUtils.a(extraInfo, StringFog.a(new byte[]{-16,107,101}, new byte[]{-108,10,21,13,-128,-18,-66,84})));

            descriptions.addAll(JSONUtils.a(extraInfo, StringFog.a(new byte[]{39,32,47,2,17,104,-62}, new byte[]{71,71,87,110,97,10,-73,-70})));
            tips.addAll(JSONUtils.a(extraInfo, StringFog.a(new byte[]{-106,-113,-42}, new byte[]{-8,-50,-74,83,7,-21,-36,-65})));
            badges.addAll(JSONUtils.a(extraInfo, StringFog.a(new byte[]{24,-82,-20,93,66,62}, new byte[]{114,-35,-119,52,39,82,27,40})));
            notices.addAll(JSONUtils.a(extraInfo, StringFog.a(new byte[]{-84,8,-3,76,83}, new byte[]{68,98,-104,46,62,35,19,54})));
            footers.addAll(JSONUtils.a(extraInfo, StringFog.a(new byte[]{75,104,-56,-23,-14,-73}, new byte[]{101,1,-94,-128,-58,-42,-113,-122})));
        }

        private List<String> getTitles() {
            return titles;
        }

        private List<String> getDescriptions() {
            return descriptions;
        }

        private List<String> getTips() {
            return tips;
        }

        private List<String> getBadges() {
            return badges;
        }

        private List<String> getNotices() {
            return notices;
        }

        private List<String> getFooters() {
            return footers;
        }
    }

    /**
     * The accessors below hand out the live lists, so any change made through them changes this
     * object's state.
     */
    private String getExtraId() {
        return extraId;
    }

    private List<String> getLabels() {
        return labels;
    }

    private List<String> getKeywords() {
        return keywords;
    }

    private List<String> getCategories() {
        return categories;
    }

    private List<String> getImages() {
        return images;
    }

    private List<String> getVideos() {
        return videos;
    }

    private List<String> getAudios() {
        return audios;
    }

    private List<String> getTexts() {
        return texts;
    }

    private List<String> getIcons() {
        return icons;
    }

    private List<String> getTags() {
        return tags;
    }

    private List<String> getExtras() {
        return extras;
    }

    private AdExtraLists getExtraLists() {
        return extraLists;
    }

    private void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    private void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    private void setCategories(List<String> categories) {
        this.categories = categories;
    }

    private void setImages(List<String> images) {
        this.images = images;
    }

    private void setVideos(List<String> videos) {
        this.videos = videos;
    }

    private void setAudios(List<String> audios) {
        this.audios = audios;
    }

    private void setTexts(List<String> texts) {
        this.texts = texts;
    }

    private void setIcons(List<String> icons) {
        this.icons = icons;
    }

    private void setTags(List<String> tags) {
        this.tags = tags;
    }

    private void setExtras(List<String> extras) {
        this.extras = extras;
    }

    private void setLabels(List<String> labels) {
        this.labels = labels;
    }

    private void setExtraLists(AdExtraLists extraLists) {
        this.extraLists = extraLists;
    }
}
