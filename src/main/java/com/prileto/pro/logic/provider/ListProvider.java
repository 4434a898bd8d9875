/*
 * An abstract source that subclasses fill with indexed items and their count.
 */
package com.prileto.pro.logic.provider;

/**
 * A list of items by index, such as the image URLs an ImageLoader shows by position.
 */
public abstract class ListProvider {

    public abstract Object getItem(int index);

    public abstract int getCount();
}
