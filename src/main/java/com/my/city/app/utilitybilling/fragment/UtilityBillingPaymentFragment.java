package com.my.city.app.utilitybilling.fragment;

import com.my.city.app.BaseFragment;

/**
 * The payment page of the accounts it is handed, shown as a plain page of what it is handed.
 */
public class UtilityBillingPaymentFragment extends BaseFragment {
}
