/*
 * Holds the context it is given and does nothing else.
 */
package com.evdalia.epl.account;

import android.content.Context;

public class AccountDataSource {

    private Context context;

    public AccountDataSource(Context context) {
        this.context = context;
    }
}
