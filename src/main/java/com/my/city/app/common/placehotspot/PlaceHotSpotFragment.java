package com.my.city.app.common.placehotspot;

import com.my.city.app.BaseFragment;

/**
 * The hot-spot map of a place, shown as a plain page of what it is handed.
 */
public class PlaceHotSpotFragment extends BaseFragment {
}
