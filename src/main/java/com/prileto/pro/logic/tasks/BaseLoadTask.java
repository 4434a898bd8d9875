/*
 * Fetches the search-options XML and stores each option list in InventorySearchData under its
 * SearchFilterType. The parse keeps one open list: any start tag other than option, price or the
 * root opens a new list, option texts are added to it, and the next end tag stores it under the
 * step whose LISTS name matches, then clears it. Errors are logged, and searchData is returned in
 * any case with whatever was set before the failure.
 */
package com.prileto.pro.logic.tasks;

import android.util.Log;
import android.util.Xml;

import com.prileto.pro.data.xml.InventorySearchData;
import com.prileto.pro.logic.SearchFilterType;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

/**
 * Loads the options of the search steps: execute(searchData, url) GETs the search options
 * (&lt;search_options&gt; with a list element per step, one &lt;option&gt; per value, and
 * &lt;price min max&gt;), puts each list into the search data and returns it.
 */
public class BaseLoadTask extends android.os.AsyncTask {

    /**
     * LISTS and STEPS are parallel arrays: index i of one pairs with index i of the other, so
     * "models" goes to MODEL; both must keep the same length and order.
     */
    private static final String[] LISTS = {"new_used", "years", "makes", "models", "styles"};
    private static final SearchFilterType[] STEPS = {SearchFilterType.NEWUSED, SearchFilterType.YEAR,
            SearchFilterType.MAKE, SearchFilterType.MODEL, SearchFilterType.STYLE};

    @Override
    protected Object doInBackground(Object... params) {
        Thread.currentThread().setName("InventorySearchActivity - ParseSearchOptions (AsyncTask)");
        InventorySearchData searchData = (InventorySearchData) params[0];
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(BaseAsyncTask.download(((URL) params[1]).toString())));
            ArrayList options = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                // nextText consumes the option's end tag, so that end tag does not close the open
                // list.
                if (event == XmlPullParser.START_TAG && name.equals("option")) {
                    options.add(parser.nextText());
                } else if (event == XmlPullParser.START_TAG && name.equals("price")) {
                    ArrayList range = new ArrayList();
                    // getAttributeValue returns null for a missing attribute, so the range may
                    // hold nulls.
                    range.add(parser.getAttributeValue(null, "min"));
                    range.add(parser.getAttributeValue(null, "max"));
                    searchData.setFilterOptions(SearchFilterType.PRICE, range);
                } else if (event == XmlPullParser.START_TAG && !name.equals("search_options")) {
                    options = new ArrayList();
                } else if (event == XmlPullParser.END_TAG && options != null) {
                    for (int i = 0; i < LISTS.length; i++) {
                        if (LISTS[i].equals(name)) {
                            searchData.setFilterOptions(STEPS[i], options);
                        }
                    }
                    options = null;
                }
            }
        } catch (Exception e) {
            Log.e("BaseLoadTask", "search options failed: " + e);
        }
        return searchData;
    }
}
