/*
 * Holds six mutable strings describing a tile: title, url, image name, color, icon and group. Each
 * has a plain getter and setter that store the value with no checks or conversion. All start null
 * because the class sets no defaults, so a reader gets null for any field no caller has set.
 */
package com.prileto.pro.logic.models;

public final class TileInfo {
    private String title;

    private String url;

    private String imageName;

    private String color;

    private String icon;

    private String group;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    public final String getImageName() {
        return this.imageName;
    }

    public final void setImageName(final String imageName) {
        this.imageName = imageName;
    }

    public final String getColor() {
        return this.color;
    }

    public final void setColor(final String color) {
        this.color = color;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final void setIcon(final String icon) {
        this.icon = icon;
    }

    public final String getGroup() {
        return this.group;
    }

    public final void setGroup(final String group) {
        this.group = group;
    }
}
