package com.my.city.app;

/**
 * The detail of a place, shown as a plain page of what it is handed.
 */
public class PlaceDetailFragment extends BaseFragment {
}
