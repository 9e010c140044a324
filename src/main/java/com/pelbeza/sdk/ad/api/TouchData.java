/*
 * Holds one touch as integer fields for view size, down and up positions and times, plus double
 * down/up coordinates. toString joins every field with a label from StringFog.a before it and
 * closes with a brace. buildEventMaps turns the double coordinates into a two-entry list of event
 * maps. Within this class, the double fields are read and written only through its private
 * accessors and by code in the same package.
 */
package com.pelbeza.sdk.ad.api;

import com.pelbeza.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TouchData {

    /**
     * Along the JsBridgeLoader path, only width, height, x, y, clickX and clickY are filled, so
     * downTime and upTime stay 0 there.
     */
    public int width, height, x, y, clickX, clickY, downTime, upTime;
    /**
     * These package-private doubles default to 0.0 and print in Java's double form, so 12 appears
     * as 12.0 in toString.
     */
    double downX, upX, downY, upY;

    @Override
    public String toString() {
        // Values are appended in declared order, except that the four doubles sit between clickY
        // and downTime, interleaved as downX, upX, downY, upY.
        return StringFog.a(new byte[]{}, new byte[]{}) + width +
                StringFog.a(new byte[]{}, new byte[]{}) + height +
                StringFog.a(new byte[]{}, new byte[]{}) + x +
                StringFog.a(new byte[]{}, new byte[]{}) + y +
                StringFog.a(new byte[]{}, new byte[]{}) + clickX +
                StringFog.a(new byte[]{}, new byte[]{}) + clickY +
                StringFog.a(new byte[]{}, new byte[]{}) + downX +
                StringFog.a(new byte[]{}, new byte[]{}) + upX +
                StringFog.a(new byte[]{}, new byte[]{}) + downY +
                StringFog.a(new byte[]{}, new byte[]{}) + upY +
                StringFog.a(new byte[]{}, new byte[]{}) + downTime +
                StringFog.a(new byte[]{}, new byte[]{}) + upTime +
                "}";
    }

    private double getDownX() {
        return downX;
    }

    private void setDownX(double downX) {
        this.downX = downX;
    }

    private double getUpX() {
        return upX;
    }

    private void setUpX(double upX) {
        this.upX = upX;
    }

    private double getDownY() {
        return downY;
    }

    private void setDownY(double downY) {
        this.downY = downY;
    }

    private double getUpY() {
        return upY;
    }

    private void setUpY(double upY) {
        this.upY = upY;
    }

    private int getWidth() {
        return width;
    }

    private void setWidth(int width) {
        this.width = width;
    }

    private int getHeight() {
        return height;
    }

    private void setHeight(int height) {
        this.height = height;
    }

    private int getX() {
        return x;
    }

    private void setX(int x) {
        this.x = x;
    }

    private int getY() {
        return y;
    }

    private void setY(int y) {
        this.y = y;
    }

    private int getClickX() {
        return clickX;
    }

    private void setClickX(int clickX) {
        this.clickX = clickX;
    }

    private int getClickY() {
        return clickY;
    }

    private void setClickY(int clickY) {
        this.clickY = clickY;
    }

    private int getDownTime() {
        return downTime;
    }

    private void setDownTime(int downTime) {
        this.downTime = downTime;
    }

    private int getUpTime() {
        return upTime;
    }

    private void setUpTime(int upTime) {
        this.upTime = upTime;
    }

    // One entry for the down event (type 0) and one for the up event (type 1)
    private List<Map<String, Object>> buildEventMaps() {
        // A new list and two new maps are built on each call, so the caller may change them
        // freely. The down map is always added before the up map, and the coordinates are boxed as
        // Double.
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> downMap = new HashMap<>();
        downMap.put(StringFog.a(new byte[]{}, new byte[]{}), 0);
        downMap.put(StringFog.a(new byte[]{}, new byte[]{}), downX);
        downMap.put(StringFog.a(new byte[]{}, new byte[]{}), downY);
        list.add(downMap);

        Map<String, Object> upMap = new HashMap<>();
        upMap.put(StringFog.a(new byte[]{}, new byte[]{}), 1);
        upMap.put(StringFog.a(new byte[]{}, new byte[]{}), upX);
        upMap.put(StringFog.a(new byte[]{}, new byte[]{}), upY);
        list.add(upMap);

        return list;
    }
}
