/*
 * Plain holder for one cached ad, filled and read by AdDatabase through its fields. Every field is
 * public except adKey, which is package-private, and all getters and setters are private. toString
 * joins each field after its label.
 */
package com.pelbeza.sdk.ad.cache;

import com.pelbeza.sdk.StringFog;

import java.util.List;

public class AdRecord {

    /**
     * Package-private, unlike the other fields, so only classes in this package, such as
     * AdDatabase, set and read it. deleteAd uses it to pick the row to remove.
     */
    String adKey;

    public String packageName;

    public String adType;

    public String platformName;

    public String startTime;

    public String clickUrl;

    public String content;

    /**
     * AdDatabase neither stores nor reads position or tags, so records returned by its queries
     * leave both null.
     */
    public String position;

    public List<String> tags;

    private String getPosition() {
        return position;
    }

    private void setPosition(String position) {
        this.position = position;
    }

    private List<String> getTags() {
        return tags;
    }

    private void setTags(List<String> tags) {
        this.tags = tags;
    }

    private String getContent() {
        return content;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private String getAdKey() {
        return adKey;
    }

    private void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    private String getPackageName() {
        return packageName;
    }

    private void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    private String getAdType() {
        return adType;
    }

    private void setAdType(String adType) {
        this.adType = adType;
    }

    private String getStartTime() {
        return startTime;
    }

    private void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    private String getClickUrl() {
        return clickUrl;
    }

    private void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * True only for a non-null, non-empty URL; a URL made of just spaces, such as " ", still
     * counts as present.
     */
    private boolean hasClickUrl(){
        return (this.clickUrl != null && !this.clickUrl.equals(""));
    }

    private String getPlatformName() {
        return platformName;
    }

    private void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    /**
     * Each field follows its label and is closed by a single quote. tags is printed through
     * List.toString without quotes, and a null field prints as the text null.
     */
    @Override
    public String toString() {
        return StringFog.decrypt(new byte[]{},new byte[]{}) + adKey + '\'' +
                StringFog.decrypt(new byte[]{},new byte[]{}) + packageName + '\'' +
                StringFog.decrypt(new byte[]{},new byte[]{}) + adType + '\'' +
                StringFog.decrypt(new byte[]{},new byte[]{}) + platformName + '\'' +
                StringFog.decrypt(new byte[]{},new byte[]{}) + startTime + '\'' +
                StringFog.decrypt(new byte[]{},new byte[]{}) + clickUrl + '\'' +
                StringFog.decrypt(new byte[]{},new byte[]{}) + content + '\'' +
                StringFog.decrypt(new byte[]{},new byte[]{}) + position + '\'' +
                StringFog.decrypt(new byte[]{},new byte[]{}) + tags +
                '}';
    }
}
