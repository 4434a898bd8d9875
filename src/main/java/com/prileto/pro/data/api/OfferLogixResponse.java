/*
 * Fetches a quote answer with BaseAsyncTask.download inside the constructor. When parse is true,
 * it turns every deal element's six attributes into an OfferLogixDeal, and an error element or any
 * exception sets the error flag. hasError also counts an answer with no deals as an error, so a
 * response built with parse false always reports one.
 */
package com.prileto.pro.data.api;

import android.util.Log;
import android.util.Xml;

import com.prileto.pro.logic.models.OfferLogixDeal;
import com.prileto.pro.logic.tasks.BaseAsyncTask;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * The OfferLogix quote service's answer: fetched and parsed on construction. The answer is
 * &lt;deals&gt; with one &lt;deal&gt; per program (program, price, payment, term, down, apr), or
 * &lt;error&gt;; a failed request counts as an error.
 */
public class OfferLogixResponse {

    private final ArrayList<OfferLogixDeal> deals = new ArrayList<OfferLogixDeal>();
    private boolean error;

    public OfferLogixResponse(String url, boolean parse) {
        try {
            String xml = BaseAsyncTask.download(url);
            if (parse) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xml));
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && parser.getName().equals("error")) {
                        error = true;
                    } else if (event == XmlPullParser.START_TAG && parser.getName().equals("deal")) {
                        // Attributes are passed as read, so a missing one reaches OfferLogixDeal
                        // as null.
                        deals.add(new OfferLogixDeal(parser.getAttributeValue(null, "program"), parser.getAttributeValue(null, "price"),
                                parser.getAttributeValue(null, "payment"), parser.getAttributeValue(null, "term"),
                                parser.getAttributeValue(null, "down"), parser.getAttributeValue(null, "apr")));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, in the download or the parsing, ends here; deals read before it stay in
            // the list.
            Log.e("OfferLogixResponse", "quote failed: " + e);
            error = true;
        }
    }

    public boolean hasError() {
        return error || deals.isEmpty();
    }

    public OfferLogixDeal[] getDeals() {
        // Returns a new array each time, so callers can't change the stored list through it.
        return deals.toArray(new OfferLogixDeal[deals.size()]);
    }
}
