package com.prileto.pro.ui.inventory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One full-screen photo of the vehicle, loaded through the image screen's loader.
 */
public class InventoryImagePageFragment extends Fragment {

    ImageView imageView;

    public static InventoryImagePageFragment newInstance(int position) {
        InventoryImagePageFragment fragment = new InventoryImagePageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ((InventoryImageActivity) getActivity()).getImageFetcher().display(getArguments().getInt("position"), imageView);
        return imageView;
    }

    // Called when the pager drops this page: the photo is let go.
    public void releaseResources() {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
