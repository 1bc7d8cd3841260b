/*
 * Hosts a FilterAccountFragment configured by four values: account type, source sign, show-all
 * flag and default-open flag. The Builder puts these on the Intent under fixed keys.
 * readIntentExtras reads them back during onCreate, before setupContent passes them to the
 * fragment. onSaveInstanceState writes the same four values under the same keys.
 */
package com.melverel.proxy.customer.subaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.subaccount.fragment.FilterAccountFragment;

public class FilterAccountActivity extends BaseSubAccountActivity{
    private String accountType;
    private String sourceSign;
    private boolean showAllAccount;
    private boolean defaultOpen;
    
    public static class Builder extends BaseSubAccountActivity.ActivityStarter {
        private String accountType;
        private String sourceSign;
        /**
         * Defaults to true, matching the fallback readIntentExtras uses when the extra is missing.
         */
        private boolean showAllAccount = true;
        private boolean defaultOpen;
        
        public Builder(Context context) {
            super(context);
        }
        
        public Builder setAccountType(String accountType) {
            this.accountType = accountType;
            return this;
        }
        
        public Builder setSourceSign(String sourceSign) {
            this.sourceSign = sourceSign;
            return this;
        }
        public Builder setShowAllAccount(Boolean showAllAccount) {
            this.showAllAccount = showAllAccount;
            return this;
        }
        
        public Builder setDefaultOpen(boolean defaultOpen) {
            this.defaultOpen = defaultOpen;
            return this;
        }

        @Override
        protected void applyExtras(Intent intent) {
            super.applyExtras(intent);
            // The four keys here must match the ones readIntentExtras reads, or the activity gets
            // the fallback values.
            if (intent != null) {
                intent.putExtra("account_type", accountType);
                intent.putExtra("source_sign", sourceSign);
                intent.putExtra("IS_SHOW_ALL_ACCOUNT", showAllAccount);
                intent.putExtra("default_open", defaultOpen);
            }
        }
    }
    
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // The fields are already filled at this point, because the base onCreate runs
        // readIntentExtras before setupContent.
        FilterAccountFragment fragment = FilterAccountFragment.newInstance(accountType,sourceSign,showAllAccount,defaultOpen);
        // replace rather than add means a recreated activity swaps in a fresh fragment instead of
        // stacking a second one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
    
    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        this.accountType = intent.getStringExtra("account_type");
        this.sourceSign = intent.getStringExtra("source_sign");
        // A missing show-all flag falls back to true and a missing default-open flag to false.
        // Both match the Builder's defaults.
        this.showAllAccount = intent.getBooleanExtra("IS_SHOW_ALL_ACCOUNT",true);
        this.defaultOpen = intent.getBooleanExtra("default_open", false);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("account_type", accountType);
        outState.putString("source_sign",sourceSign);
        // The saved values use the same keys as the intent extras.
        outState.putBoolean("IS_SHOW_ALL_ACCOUNT",showAllAccount);
        outState.putBoolean("default_open",defaultOpen);
    }
}
