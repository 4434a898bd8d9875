/*
 * Keeps a list of NewsItem objects in memory and persists it by Java serialization to the
 * app-private file feeds.dat. The constructor reads the file; add and clear change only the
 * in-memory list; save writes the whole list back over the file.
 */
package com.prileto.pro.data.storage;

import android.content.Context;

import com.prileto.pro.logic.models.NewsItem;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The news items of the last feed load, kept in the private file feeds.dat so that a later screen
 * can show them without loading the feeds again.
 */
public final class FeedStore {
    final Context context;
    List items = new ArrayList();

    public FeedStore(Context context) {
        this.context = context;
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput("feeds.dat"));
            // The file has to hold a serialized List; any other object fails the cast and is
            // handled by the general catch below.
            items = (List) in.readObject();
            in.close();
        } catch (FileNotFoundException e) {
            // nothing loaded yet
        } catch (Exception e) {
            // A damaged or unreadable file is logged, and items stays the empty list.
            e.printStackTrace();
        }
    }

    public List getItems() {
        return items;
    }

    public void add(NewsItem item) {
        items.add(item);
    }

    public void clear() {
        // Replaces the list rather than emptying it, so a list obtained earlier from getItems
        // keeps its items.
        items = new ArrayList();
    }

    public void save() {
        try {
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("feeds.dat", Context.MODE_PRIVATE));
            out.writeObject(items);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
