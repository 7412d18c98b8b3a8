package com.library.client.api.auth.platform.android.gms.credentials;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import com.library.client.api.auth.platform.android.accounts.AccountHelper;
import com.google.android.gms.common.AccountPicker;

/**
 * Holds an OAuth2 scope string and builds the intent for the Google account picker.
 */
public class AccountChooser
{
    private final AccountHelper accountHelper;
    private Account account;
    final Context context;
    final String scope;

    public AccountChooser(Context context, String scope)
    {
        this.accountHelper = new AccountHelper(context);
        this.context = context;
        this.scope = scope;
    }

    /**
     * Joins scope and ext into one token string, e.g. scope "a" with ext "b","c" gives "oauth2:a b
     * c". An empty ext leaves just "oauth2:" plus scope.
     */
    public static AccountChooser create(Context context, String scope, String... ext)
    {
        StringBuilder stringbuilder = new StringBuilder("oauth2:");
        stringbuilder.append(scope);
        String as[] = ext;
        int i = as.length;
        int j = 0;
        do
        {
            // The loop ends only here, once every ext entry has been appended.
            if(j >= i) {
                return new AccountChooser(context, stringbuilder.toString());
            }
            String s = as[j];
            stringbuilder.append(' ').append(s);
            j++;
        } while(true);
    }

    public final Intent createPickerIntent()
    {
		// Only "com.google" accounts are offered. The picker is always shown, even when just one
		// account exists.
		return AccountPicker.newChooseAccountIntent(this.account, null, new String[]{"com.google"}, true, null, null, null, null);
    }
}
