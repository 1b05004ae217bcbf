/*
 * Stand-in for the device's sign-in service. Its accounts are the ones that Android's
 * AccountManager holds of the type ACCOUNT_TYPE; an account's name is its directed id.
 */
package com.amazon.identity.auth.device.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class MAPAccountManager {
    public static final String ACCOUNT_TYPE = "com.amazon.account";

    private final Context mContext;

    public MAPAccountManager(Context context) {
        mContext = context;
    }

    /** @return the directed ids of all accounts on the device, in AccountManager's order */
    public Set<String> getAccounts() {
        Set<String> directedIds = new LinkedHashSet<>();
        for (Account account : AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE)) {
            directedIds.add(account.name);
        }
        return directedIds;
    }

    /** @return the primary account's directed id, or null with no account */
    public String getAccount() {
        Set<String> accounts = getAccounts();
        return accounts.isEmpty() ? null : accounts.iterator().next();
    }
}
