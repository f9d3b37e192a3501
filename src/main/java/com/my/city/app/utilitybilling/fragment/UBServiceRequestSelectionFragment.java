package com.my.city.app.utilitybilling.fragment;

import com.my.city.app.BaseFragment;

/**
 * The service requests of an account, shown as a plain page of what it is handed.
 */
public class UBServiceRequestSelectionFragment extends BaseFragment {
}
