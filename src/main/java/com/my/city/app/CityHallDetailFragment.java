package com.my.city.app;

/**
 * The detail of a city hall entry, shown as a plain page of what it is handed.
 */
public class CityHallDetailFragment extends BaseFragment {
}
