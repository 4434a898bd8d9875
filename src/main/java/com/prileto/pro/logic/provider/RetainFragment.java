package com.prileto.pro.logic.provider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Headless fragment kept across configuration changes, so the object it holds survives the
 * activity being recreated.
 */
public final class RetainFragment extends Fragment {

    /**
     * This is a hidden fragment used to store objects that need to be passed through configuration
     * changes.
     */
    private Object retainedObject;

    /**
     * Static method to obtain a RetainFragment.
     *
     * @param fragmentManager The FragmentManager that takes care of the lifecycle of this
     *                        RetainFragment.
     * @return RetainFragment
     */
    public static RetainFragment obtain(FragmentManager fragmentManager) {

        // The fixed tag lets a recreated activity find the existing instance rather than add a
        // second one.
        RetainFragment retainFragment = (RetainFragment) fragmentManager
                .findFragmentByTag("RetainFragment");

        if (retainFragment == null) {

            retainFragment = new RetainFragment();

            fragmentManager.beginTransaction().add(retainFragment, "RetainFragment")
                    .commit();

        }

        return retainFragment;

    }

    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // Without this, the fragment and retainedObject with it would be destroyed and recreated
        // along with the activity.
        setRetainInstance(true);

    }

    /**
     * Setter method for the object managed by this RetainFragment.
     *
     * @param object The object managed by this RetainFragment.
     */
    public final void setRetainedObject(Object object) {

        retainedObject = object;

    }

    /**
     * Getter method for the object managed by this RetainFragment
     *
     * @return Object
     */
    public final Object getRetainedObject() {

        return retainedObject;

    }

}
