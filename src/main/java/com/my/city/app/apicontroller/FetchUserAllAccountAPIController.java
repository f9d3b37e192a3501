package com.my.city.app.apicontroller;

import android.content.Context;

/**
 * Fetches the user's accounts like GetAccountUserAPIController. The server sends the whole list at
 * once, so there is never a further page.
 */
public class FetchUserAllAccountAPIController extends GetAccountUserAPIController {

    public FetchUserAllAccountAPIController(Context context) {
        super(context);
    }

    public boolean isHasMore() {
        return false;
    }
}
