package com.my.city.app.account;

import com.my.city.app.BaseFragment;

/**
 * The edit page of a utility account, shown as a plain page of what it is handed.
 */
public class EditUtilityAccountInfoFragment extends BaseFragment {
}
