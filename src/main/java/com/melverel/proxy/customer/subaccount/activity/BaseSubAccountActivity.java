/*
 * Gives sub-account screens a fixed three-step start-up and a builder that launches them. onCreate
 * runs the base setup, then reads intent extras, then restores saved state, then builds the
 * content. Subclasses override those hooks in that order. ActivityStarter subclasses add extras to
 * the Intent through applyExtras, which runs before the activity is started.
 */
package com.melverel.proxy.customer.subaccount.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;

public abstract class BaseSubAccountActivity extends BaseActivity {
    
    /**
     * Holds the context and target class. The target class must be set before start, or the Intent
     * will have no component.
     */
    public static class ActivityStarter {
        
        private Class targetClass;
        protected Context context;
        
        public ActivityStarter(Context context) {
            this.context = context;
        }
        
        public <T extends BaseSubAccountActivity> ActivityStarter setTargetClass(Class<T> cls) {
            this.targetClass = cls;
            return this;
        }
        
        protected Intent buildIntent() {
            Intent intent = new Intent(context, targetClass);
            applyExtras(intent);
            return intent;
        }
        
        
        /**
         * Empty hook that subclasses override to put their extras on the Intent.
         */
        protected void applyExtras(Intent intent) {
        }
        
        /**
         * Does nothing when the context is null.
         */
        public final void start() {
            if (context != null) {
                Intent intent = buildIntent();
                // Starting from a non-Activity context, such as the application, requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.layout_of_common_title_and_loading;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before restoreState and setupContent so that both can use the values
        // taken from the Intent.
        readIntentExtras(this.getIntent());
        restoreState(savedInstanceState);
        setupContent(savedInstanceState);
    }
    
    protected void setupContent(Bundle savedInstanceState) {
    }
    
    protected void restoreState(Bundle savedInstanceState) {
    }
    
    protected void readIntentExtras(Intent intent) {
    }
}
