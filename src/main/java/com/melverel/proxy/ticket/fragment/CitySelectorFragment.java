/*
 * Loads area data from a raw JSON resource on a background task, lists the provinces, and drills
 * down province, city, district as rows are tapped, building a space-separated text of the chosen
 * names in selectedText. selectedProvince and selectedText persist between taps, so each tap adds
 * to the path begun by the last province tap. When a tapped level has no children, or a district
 * is tapped, the text goes to the CitySelectedListener, if one is set, and the fragment removes
 * itself from the activity.
 */
package com.melverel.proxy.ticket.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import soltanix.dusunboy.github.com.library.model.AreaData;
import soltanix.dusunboy.github.com.library.model.AreaItem;
import soltanix.dusunboy.github.com.library.model.CityItem;
import soltanix.dusunboy.github.com.library.model.DistrictItem;
import soltanix.dusunboy.github.com.library.model.ProvinceItem;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.ticket.adapter.CitySelectorAdapter;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.PrettyLog;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.proxy.view.LoadingImageViewNew;

import java.util.Stack;

public class CitySelectorFragment extends BaseFragment {

    @BindView(R.id.list_city)
    ListViewExtensionFooter mListView;
    @BindView(R.id.loading_view)
    LoadingImageViewNew mLoading;

    ProvinceItem selectedProvince;
    AreaData cityData;
    Stack<Object> stack = new Stack<>();
    CitySelectorAdapter adapter;
    StringBuffer selectedText = new StringBuffer();
    CitySelectedListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_city_selector;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLoading.show();
        LoadCityListTask task = new LoadCityListTask(getActivity());
        // The method reference fits OnCityListLoadedListener.onLoaded, so the parsed data, or
        // null, comes back on the main thread.
        task.setListener(this::onCityDataLoaded);
        task.execute();

        mListView.setState(ListViewExtensionFooter.ScrollState.HIDE);
        // Creating the adapter after execute is enough, because onPostExecute is posted to the
        // main thread and cannot run before this method returns.
        adapter = new CitySelectorAdapter<>(getActivity());
    }

    public void onCityDataLoaded(AreaData data) {
        mLoading.hide();
        // Null means reading or parsing failed in doInBackground, which logs the exception and
        // returns null; the list then stays without an adapter.
        if (data == null) {
            ToastUtils.showResource(getActivity(), R.string.read_city_list_error);
        } else {
            cityData = data;
            adapter.setItems(data.getProvinces());
            mListView.setAdapter(adapter);
        }
    }

    @OnItemClick(R.id.list_city)
    public void onItemClick(int position) {
        // ProvinceItem and CityItem entries may lead to further levels. Any other item is
        // cast to DistrictItem and always ends the selection.
        AreaItem city = adapter.getCity(position);
        if (city instanceof ProvinceItem) {
            // A province tap clears the text, so a second province tap starts a new path instead
            // of appending to the old one.
            selectedText.delete(0, selectedText.length());
            selectedProvince = (ProvinceItem) city;
            stack.push(cityData.getProvinces());
            selectedText.append(selectedProvince.getName());
            // A province with no cities completes at once, so the listener receives just its name,
            // e.g. "P".
            if (selectedProvince.getCities().isEmpty()) {
                notifySelectionComplete();
            } else {
                adapter.setItems(selectedProvince.getCities());
            }
        } else if (city instanceof CityItem) {
            CityItem cityLevel = (CityItem) city;
            if (selectedProvince != null) {
                stack.push(selectedProvince.getCities());
            }
            // A name equal to this fixed literal adds nothing, so province "P", that city entry
            // and district "D" yield "P D".
            if (!cityLevel.getName().equals("不限")) {
                selectedText.append(" ").append(cityLevel.getName());
            }
            if (cityLevel.getDistricts().isEmpty()) {
                notifySelectionComplete();
            } else {
                adapter.setItems(cityLevel.getDistricts());
            }
        } else {
            DistrictItem cityLevel = (DistrictItem) city;
            if (!cityLevel.getName().equals("不限")) {
                selectedText.append(" ").append(cityLevel.getName());
            }
            notifySelectionComplete();
        }

    }

    /**
     * The listener is optional: with none set, the fragment is still removed and the text is
     * dropped.
     */
    private void notifySelectionComplete() {
        if (listener != null) {
            listener.onCitySelected(selectedText.toString());
        }
        removeFragment(this);
    }

    private void removeFragment(Fragment fragment) {
        // No enter animation is used, and the exit slides right; commitAllowingStateLoss does not
        // throw if the activity state was already saved, but the removal can then be lost on
        // restore.
        getActivity().getSupportFragmentManager().beginTransaction()
                     .setCustomAnimations(0, android.R.anim.slide_out_right)
                     .remove(fragment).commitAllowingStateLoss();

    }

    /**
     * Static, so the task holds no reference to the fragment and reaches it only through the
     * listener.
     */
    static class LoadCityListTask extends AsyncTask<String, String, AreaData> {

        OnCityListLoadedListener listener;
        Context context;

        public interface OnCityListLoadedListener {

            void onLoaded(AreaData result);
        }

        public LoadCityListTask(Context context) {
            // Only the application context is kept, so the running task does not hold the activity
            // alive.
            this.context = context.getApplicationContext();
        }

        @Override
        protected AreaData doInBackground(String... params) {
            AreaData result = null;
            try {
                String json = AppUtils.readRawResource(context, R.raw.location);
                result = new AreaData(json);
            } catch (Exception e) {
                PrettyLog.error(e);
            }

            return result;
        }

        @Override
        protected void onPostExecute(AreaData result) {
            deliverResult(result);
        }

        protected void deliverResult(AreaData result) {
            super.onPostExecute(result);
            // With no listener set, the loaded result is dropped.
            if (listener != null) {
                listener.onLoaded(result);
            }

        }

        public void setListener(OnCityListLoadedListener listener) {
            this.listener = listener;
        }

    }

    /**
     * Receives the space-joined names of the chosen levels, such as "P C D".
     */
    public interface CitySelectedListener {

        void onCitySelected(String city);
    }

}
