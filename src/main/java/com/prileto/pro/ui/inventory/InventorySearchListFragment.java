/*
 * Shows one step of the inventory search as a multi-choice list. On each resume it takes the
 * search data from the hosting search activity, builds the query URL and starts a load task that
 * fills the adapter and list. The fragment and its activity then share one search data object, and
 * a key listener on the view reacts to back presses.
 */
package com.prileto.pro.ui.inventory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prileto.R;
import com.prileto.pro.data.xml.InventorySearchData;
import com.prileto.pro.logic.adapters.SearchFieldAdapter;
import com.prileto.pro.logic.util.InventoryIdResolver;

import java.net.MalformedURLException;
import java.net.URL;

public final class InventorySearchListFragment extends Fragment {
    InventorySearchActivity activity;
    SearchFieldAdapter adapter;
    ListView listView;
    InventorySearchData searchData;

    public InventorySearchListFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // With no container there is nothing to attach to, so no view is created.
        if (viewgroup == null) {
            return null;
        } else {
            View view = layoutinflater.inflate(R.layout.pro_inventory_search_fragment, viewgroup, false);
            return view;
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        listView = (ListView) getActivity().findViewById(R.id.proInventorySearchListView);
        // The view must be focusable in touch mode to receive the key events the back listener
        // waits for.
        getView().setFocusableInTouchMode(true);
        getView().setOnKeyListener(new BackKeyListener(this));
    }

    @Override
    public final void onResume() {
        activity = (InventorySearchActivity) getActivity();
        searchData = activity.searchData;
        activity.setLoading(true);
        adapter = new SearchFieldAdapter(getActivity());
        try {
            // Spaces in the resolved query become %20 so the string forms a valid URL. The task
            // gets the search data and this URL as its two parameters, and if the URL is malformed
            // no task is started.
            URL url = new URL(InventoryIdResolver.resolve(getActivity(), searchData.buildQueryString(false)).replaceAll(" ", "%20"));
            (new SearchListLoadTask(this)).execute(searchData, url);
        } catch (MalformedURLException malformedurlexception) {
            malformedurlexception.printStackTrace();
        }
        super.onResume();
    }
}
