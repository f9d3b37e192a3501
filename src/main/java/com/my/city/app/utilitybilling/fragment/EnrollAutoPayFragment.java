package com.my.city.app.utilitybilling.fragment;

import com.my.city.app.BaseFragment;

/**
 * The autopay enrolment of an account, shown as a plain page of what it is handed.
 */
public class EnrollAutoPayFragment extends BaseFragment {
}
