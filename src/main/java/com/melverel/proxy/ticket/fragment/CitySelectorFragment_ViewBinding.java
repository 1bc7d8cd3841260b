/*
 * Connects CitySelectorFragment's views to the inflated layout: the constructor finds the list and
 * the loading view by id, casts them to their custom types, and forwards list row clicks to the
 * fragment's onItemClick with only the position. unbind reverses this by clearing both fields and
 * the click listener, and throws if it is called a second time.
 */
package com.melverel.proxy.ticket.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.proxy.view.LoadingImageViewNew;

public class CitySelectorFragment_ViewBinding<T extends CitySelectorFragment>
    implements Unbinder {
  protected T target;

  private View listCityView;

  public CitySelectorFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.list_city, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.list_city, "field 'mListView'", ListViewExtensionFooter.class);
    // The list view is kept here so that unbind can remove the click listener after the fragment's
    // field is cleared.
    listCityView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id
      ) {
        target.onItemClick(position);
      }
    });
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoading'", LoadingImageViewNew.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mLoading = null;

    ((AdapterView<?>) listCityView).setOnItemClickListener(null);
    listCityView = null;

    this.target = null;
  }
}
