/*
 * Hosts the member-profile fragment: start stores the user id under user_id, and createFragment
 * reads it back with the same key, so both keys must match.
 */
package com.obvinia.eweishop.module.account.info;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obvinia.eweishop.module.base.FragmentHostActivity;

/**
 * 会员资料页的宿主
 */
public class AccountInfoActivity extends FragmentHostActivity {

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, AccountInfoActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        // An intent started without that extra passes null to newInstance.
        return AccountInfoFragment.newInstance(getIntent().getStringExtra("user_id"));
    }
}
