package com.my.city.app.RAI;

import com.my.city.app.BaseFragment;

/**
 * The listing of all reported issues, shown as a plain page of what it is handed.
 */
public class RaiListing extends BaseFragment {
}
