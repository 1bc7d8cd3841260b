/*
 * Butter Knife binding that looks up map_view in the source view, assigns it to mapView, and
 * throws if it is missing or not a MapView.
 */
package com.melverel.proxy.main.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.melverel.proxy.R;

public class BaseShowMapViewActivity_ViewBinding<T extends BaseShowMapViewActivity> implements Unbinder {
    protected T target;

    public BaseShowMapViewActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mapView = null;

        this.target = null;
    }
}
