package com.my.city.app.RAI;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The steps of an issue report.
 */
public class SubCategory_Fr {

    /** The step after the contact details: the location of the issue, handed the same bundle. */
    public static Fragment getAppropriateRAIFragment(Bundle bundle) {
        Fragment fragment = new RaiLocation_Fr();
        fragment.setArguments(bundle);
        return fragment;
    }
}
