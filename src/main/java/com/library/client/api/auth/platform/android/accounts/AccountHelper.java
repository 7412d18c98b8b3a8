package com.library.client.api.auth.platform.android.accounts;

import android.accounts.AccountManager;
import android.content.Context;

import com.library.common.util.Preconditions;

/**
 * Wraps an AccountManager so callers never hold a null one.
 */
public final class AccountHelper
{
    private final AccountManager accountManager;

    public AccountHelper(AccountManager manager)
    {
        // Fails fast with NullPointerException here, not on the first later use.
        this.accountManager = Preconditions.checkNotNull(manager);
    }

    public AccountHelper(Context context)
    {
        // Resolves the platform AccountManager for the given context and reuses the null check
        // above.
        this(AccountManager.get(context));
    }
}
