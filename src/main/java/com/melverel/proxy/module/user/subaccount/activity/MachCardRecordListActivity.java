/*
 * Shows a paged, pull-to-refresh list of card records for one sub-account given by uid. onCreate
 * reads the uid, account name and phone from the launching intent or from saved state, builds the
 * adapter and listeners, then creates the presenter and requests the first page at offset 0. The
 * Subscriber from loadMachCards handles each delivered page: it replaces or appends adapter items,
 * sets the footer state, and advances pageOffset. Pull-to-refresh starts again at offset 0,
 * scrolling to the end requests the page at the current offset, and tapping a row opens the record
 * detail. Companion.start is the entry point that supplies the three extras.
 */
package com.melverel.proxy.module.user.subaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.customer.subaccount.model.MachCardModel;
import com.melverel.proxy.customer.subaccount.model.MachCardView;
import com.melverel.proxy.customer.subaccount.presenter.MachCardPresenter;
import com.melverel.proxy.customer.subaccount.presenter.MachCardPresenterImpl;
import com.melverel.proxy.module.user.subaccount.adapter.MachCardAdapter;
import com.melverel.proxy.ticket.activity.MachCardRecordActivity;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.PrettyLog;
import com.melverel.proxy.view.EmptyViewStub;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.view.ptr.SwipeRefreshLayout;
import com.melverel.view.ptr.util.RefreshHelper;

import java.util.HashMap;
import java.util.List;


public final class MachCardRecordListActivity extends BaseActivity implements MachCardView {

    /**
     * Static holder for start(), so callers write MachCardRecordListActivity.Companion.start(...).
     */
    public static final Companion Companion = new Companion(null);

    private static final String TAG = MachCardRecordListActivity.class.getSimpleName();

    /**
     * The sub-account id sent with every loadCards call; it is set in onCreate before any request
     * is made.
     */
    private String uid = "";

    /**
     * Throws instead of returning null when called before onCreate assigns the presenter.
     */
    public final MachCardPresenter getPresenter() {
        MachCardPresenter machCardPresenter = this.presenter;
        if (machCardPresenter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return machCardPresenter;
    }

    public MachCardPresenter presenter;

    /**
     * Like getPresenter, this throws if initViews has not yet run.
     */
    public final MachCardAdapter getAdapter() {
        MachCardAdapter machCardAdapter = this.adapter;
        if (machCardAdapter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        return machCardAdapter;
    }

    public MachCardAdapter adapter;


    public final String getUid() {
        return uid;
    }


    public final int getPageOffset() {
        return pageOffset;
    }

    public final void setPageOffset(int i) {

        pageOffset = i;

    }

    /**
     * Number of records already loaded. It is the start offset of the next load-more request, and
     * 0 means the next page replaces the list.
     */
    private int pageOffset = 0;

    public final int getPageSize() {
        return pageSize;
    }

    /**
     * Compared with the server total to decide whether more pages exist; the presenter calls shown
     * here pass only uid and offset, not this size.
     */
    private final int pageSize = 10;

    public final String getAccountName() {
        return accountName;
    }

    private String accountName = "";


    public final String getAccountPhone() {
        return accountPhone;
    }

    private String accountPhone = "";


    /**
     * All three strings must be present; the not-null checks throw if the intent or the saved
     * bundle lacks any of them.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // A null bundle means a fresh launch, so the values come from the intent extras. Otherwise
        // they come from the state written by onSaveInstanceState.
        if (bundle == null) {
            String stringExtra = getIntent().getStringExtra("uid");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(\"uid\")");
            uid = stringExtra;

            String account_name = getIntent().getStringExtra("account_name");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(account_name, "intent.getStringExtra(\"account_name\")");
            accountName = account_name;

            String account_phone = getIntent().getStringExtra("account_phone");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(account_phone, "intent.getStringExtra(\"account_phone\")");
            accountPhone = account_phone;

        } else {
            String string = bundle.getString("uid");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(string, "savedInstanceState.getString(\"uid\")");
            uid = string;


            String account_name = bundle.getString("account_name");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(account_name, "savedInstanceState.getString(\"account_name\")");
            accountName = account_name;

            String account_phone = bundle.getString("account_phone");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(account_phone, "savedInstanceState.getString(\"account_phone\")");
            accountPhone = account_phone;

        }

        // initViews must run first, because it assigns the adapter that the first page of results
        // is written into.
        initViews();
        MachCardPresenterImpl machCardPresenterImpl = new MachCardPresenterImpl(this);
        presenter = machCardPresenterImpl;
        // The first load uses the full-screen loading view; hideLoading in the subscriber's
        // onCompleted removes it.
        showLoading();
        MachCardPresenter machCardPresenter2 = this.presenter;
        if (machCardPresenter2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        // Offset 0 matches the initial pageOffset, so onNext calls setItems for this page.
        machCardPresenter2.loadCards(uid, 0);
        // Keeps the swipe indicator off during the first load, since the loading view already
        // shows progress.
        RefreshHelper.setRefreshing(false, (SwipeRefreshLayout) findCachedView(R.id.pull_to_refresh_view));

        // Item click handler passed as a four-argument function; position 0 is the list header.
        final class ItemClickHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function4 {
            /**
             * Unboxes the four Object arguments into the AdapterView, View, int and long types and
             * forwards them to onItemClick.
             */
            @Override
            public Object invoke(Object parent, Object view, Object position, Object id) {
                onItemClick((AdapterView) parent, (View) view, ((Number) position).intValue(), ((Number) id).longValue());
                return kotlin.Unit.INSTANCE;
            }

            /**
             * Subtracting 1 from the position maps the list row to the adapter index because of
             * the header. For example, a tap on row 3 opens adapter item 2.
             */
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {

                // Nothing opens while offline; checkNetwork decides, so the tap is simply ignored.
                if (NetworkUtil.checkNetwork(MachCardRecordListActivity.this)) {
                    MachCardRecordActivity.start(MachCardRecordListActivity.this,
                            getAdapter().getItem(i - 1).getLogId(), getAccountName(), getAccountPhone());
                }

            }

            ItemClickHandler() {
                super(4);
            }
        }
        ((ListViewExtensionFooter) findCachedView(R.id.mach_card_list)).setOnItemClickListener(new ItemClickHandler()::onItemClick);

    }

    /**
     * Sets the title, attaches the adapter, adds the header and then registers the refresh and
     * load-more listeners.
     */
    private void initViews() {


        setTitle(R.string.subsystem_machcard);

        MachCardAdapter mAdapter = new MachCardAdapter(MachCardRecordListActivity.this);

        this.adapter = mAdapter;


        ListViewExtensionFooter listViewExtensionFooter = (ListViewExtensionFooter) findCachedView(R.id.mach_card_list);
        MachCardAdapter machCardAdapter = this.adapter;
        if (machCardAdapter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        listViewExtensionFooter.setAdapter((ListAdapter) machCardAdapter);
        // The header is inflated with the refresh layout's context, and the footer starts hidden
        // until a page shows that more records exist.
        View headerView = View.inflate(((SwipeRefreshLayout) findCachedView(R.id.pull_to_refresh_view)).getContext(), R.layout.layout_listview_header, null);
        ((ListViewExtensionFooter) findCachedView(R.id.mach_card_list)).addHeaderView(headerView);
        ((ListViewExtensionFooter) findCachedView(R.id.mach_card_list)).setState(ListViewExtensionFooter.ScrollState.HIDE);

        ((SwipeRefreshLayout) findCachedView(R.id.pull_to_refresh_view)).setOnRefreshListener(new SwipeRefreshLayout.RefreshListener() {
            @Override
            public final void onRefresh() {
                // Resetting the offset before the request makes onNext replace the list instead of
                // appending to it.
                MachCardRecordListActivity.this.setPageOffset(0);
                getPresenter().loadCards(uid, 0);

            }

        });
        ((ListViewExtensionFooter) findCachedView(R.id.mach_card_list)).setOnListViewLoadMoreListener(new ListViewExtensionFooter.LoadMoreListener() {
            @Override
            public final void onLoadMore() {
                // Sets the footer to LOADING before the request; onNext or onError later moves it
                // to RESET or HIDE.
                PrettyLog.error("MachCardModel", " loadmore ");
                ((ListViewExtensionFooter) findCachedView(R.id.mach_card_list)).setState(ListViewExtensionFooter.ScrollState.LOADING);

                // Requests the records starting after those already shown, using the offset that
                // onNext advanced.
                getPresenter().loadCards(uid, getPageOffset());
            }

        });


    }


    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(bundle, "outState");
        super.onSaveInstanceState(bundle);
        // State is saved only when uid is non-empty.
        boolean uidEmpty = true;
        if (uid.length() != 0) {
            uidEmpty = false;
        }
        if (!uidEmpty) {
            bundle.putString("uid", uid);
            bundle.putString("account_name", accountName);
            bundle.putString("account_phone", accountPhone);
        }
    }


    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view so the presenter stops delivering results to a destroyed activity.
        MachCardPresenter machCardPresenter = presenter;
        if (machCardPresenter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        machCardPresenter.detachView((MachCardView) this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_of_machcard;
    }

    /**
     * The presenter side gets its Context through this method.
     */
    @Override
    public Context getContext2() {
        return this;
    }

    /**
     * Each call returns a new Subscriber; every page delivered to it updates the shared adapter
     * and pageOffset.
     */
    @Override
    public rx.Subscriber<List<MachCardModel>> loadMachCards() {
        return new rx.Subscriber<List<MachCardModel>>() {

            @Override
            public void onNext(List<MachCardModel> list) {

                // A null or empty page shows the empty view and hides the refresh layout.
                if (list != null && list.size() > 0) {
                    ((EmptyViewStub) MachCardRecordListActivity.this.findCachedView(R.id.empty_view)).setVisibility(View.GONE);
                    ((SwipeRefreshLayout) MachCardRecordListActivity.this.findCachedView(R.id.pull_to_refresh_view)).setVisibility(View.VISIBLE);
                    // Offset 0 comes from the first load or from pull-to-refresh, so the items are
                    // replaced; any other offset appends a load-more page.
                    if (MachCardRecordListActivity.this.getPageOffset() == 0) {
                        MachCardRecordListActivity.this.getAdapter().setItems(list);
                    } else {
                        MachCardRecordListActivity.this.getAdapter().addItems(list);
                    }
                    int pageOffset = MachCardRecordListActivity.this.getPageOffset();
                    // The total comes from the first record's count string, and parseInt throws if
                    // it is not numeric. With pageSize 10 and a total of 25: offset 0 gives 10 <
                    // 25, so the footer is RESET; offset 10 gives 20 < 25, RESET; offset 20 gives
                    // 30 < 25, false, so the footer is HIDE.
                    if (MachCardRecordListActivity.this.getPageSize() + pageOffset < Integer.parseInt(list.get(0).getCount())) {
                        PrettyLog.error("MachCardModel", " count " + Integer.parseInt(list.get(0).getCount()));
                        ((ListViewExtensionFooter) MachCardRecordListActivity.this.findCachedView(R.id.mach_card_list)).setState(ListViewExtensionFooter.ScrollState.RESET);
                    } else {
                        ((ListViewExtensionFooter) MachCardRecordListActivity.this.findCachedView(R.id.mach_card_list)).setState(ListViewExtensionFooter.ScrollState.HIDE);
                    }
                    MachCardRecordListActivity machCardRecordListActivity = MachCardRecordListActivity.this;
                    // Advances by the actual number of records received, not by pageSize. For
                    // example, an offset of 10 plus a page of 7 records gives 17.
                    machCardRecordListActivity.setPageOffset(machCardRecordListActivity.getPageOffset() + list.size());
                } else {
                    ((EmptyViewStub) MachCardRecordListActivity.this.findCachedView(R.id.empty_view)).setVisibility(View.VISIBLE);
                    ((SwipeRefreshLayout) MachCardRecordListActivity.this.findCachedView(R.id.pull_to_refresh_view)).setVisibility(View.GONE);
                }


            }

            // Runs after a successful load and also after onError, so the swipe indicator and the
            // loading view are always cleared.
            public void onCompleted() {


                RefreshHelper.setRefreshing(false, (SwipeRefreshLayout) MachCardRecordListActivity.this.findCachedView(R.id.pull_to_refresh_view));

                MachCardRecordListActivity.this.hideLoading();
            }

            // The not-null check throws if the error is null before it is logged.
            public void onError(Throwable throwable) {

                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(throwable, "e");

                throwable.printStackTrace();

                // Only a failed load-more resets the footer so the user can retry; a failed first
                // load or refresh leaves the footer as it is.
                if (MachCardRecordListActivity.this.getPageOffset() != 0) {
                    ((ListViewExtensionFooter) MachCardRecordListActivity.this.findCachedView(R.id.mach_card_list)).setState(ListViewExtensionFooter.ScrollState.RESET);
                }
                // Calls onCompleted directly so the spinner and the loading view are cleared after
                // an error too.
                onCompleted();

            }

        };
    }

    /**
     * Maps a view id to the View found for it; created on first use and kept for the activity's
     * lifetime.
     */
    private HashMap viewCache;

    // Looks a view up by id once and keeps it for later calls.
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view2 = (View) viewCache.get(i);

        // An id that findViewById cannot resolve is stored as null and looked up again on every
        // later call.
        if (view2 == null) {
            view2 = findViewById(i);

            viewCache.put(i, view2);
        }

        return view2;
    }

    /**
     * Its public constructor takes a marker argument and only delegates to the private
     * constructor.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Every argument must be non-null, or the checks throw before the activity starts. The
         * three values go in under the same keys that onCreate reads.
         */
        public final void start(Context context, String uid, String accountName, String accountPhone) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(uid, "uid");
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(accountName, "account_name");
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(accountPhone, "account_phone");

            Bundle bundle = new Bundle();
            bundle.putString("uid", uid);
            bundle.putString("account_name", accountName);
            bundle.putString("account_phone", accountPhone);

            Intent intent = new Intent(context, MachCardRecordListActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
