/*
 * Shows a filterable, pull-to-refresh list of ticket records in one of two modes chosen by the
 * launch intent: an income mode with channel, type, account and time filters, or a consumption
 * mode for one sub-account given by an ETID extra. Filter values read from the intent are kept in
 * fields, shown on the filter buttons and passed to TicketListPresenter, which reaches back into
 * this activity through TicketListView. The channel, type and time panels are fragments that are
 * created once, start hidden and are toggled by the buttons. Their callbacks restyle the button
 * and forward the choice to the presenter, while account choices return as bus events.
 */
package com.melverel.proxy.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.customer.subaccount.activity.FilterAccountActivity;
import com.melverel.proxy.customer.subaccount.event.SubaccountFieldsEvent;
import com.melverel.proxy.ticket.adapter.TicketListAdapter;
import com.melverel.proxy.ticket.fragment.TagBussinessFragment;
import com.melverel.proxy.ticket.fragment.TagChannelFragment;
import com.melverel.proxy.ticket.presenter.TicketListPresenter;
import com.melverel.proxy.ticket.util.TimeSelectView.ChoiceTimeFragment;
import com.melverel.proxy.ticket.view.TicketListView;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.view.ptr.SwipeRefreshLayout;
import com.melverel.view.ptr.util.RefreshHelper;

/**
 * Module:   TicketRecordActivity
 * 交易记录、出票记录查询模块
 *
 */
public class TicketRecordActivity extends BaseActivity implements TicketListView,
        TagBussinessFragment.BussinessListener, TagChannelFragment.ChannelListener, ChoiceTimeFragment.TimeListener, SwipeRefreshLayout.RefreshListener {
    /**
     * Account filter. "-1" is the all-accounts value: loadByRecordType treats it as all records,
     * and an event carrying it resets the button label to the placeholder.
     */
    private String userId = "-1";//选择的子账户id
    /**
     * When non-empty, onCreate uses the sub-account consumption mode instead of the income
     * filters.
     */
    private String etId = "";//传递过来的etid（代表子账号）
    private String userType = "";//查询结果的类型 一种为"et_id", 一种为 "pid"
    private String userName = "";
    /**
     * Holds the int LINE extra as a string, so a missing extra becomes "0".
     */
    private String line = "0";//0或者没传代表全部，1为线下，2为线上
    /**
     * An empty value or the placeholder "时间" counts as no time chosen when the button style is
     * restored.
     */
    private String timeText = "";
    /**
     * Range bounds are 0 when not given. They seed the time panel and are overwritten by the
     * preset loads and by onTimeSelected.
     */
    public long startTime = 0;
    public long endTime = 0;
    /**
     * This is static, so it holds the mode of whichever instance ran onCreate last, and that value
     * is shared by every reader.
     */
    public static boolean isIncomeRecord = true;
    @BindView(R.id.account_all)
    TextView mAccountAll;
    @BindView(R.id.account_online_sales_list)
    TextView mAccountOnlineSalesList;
    @BindView(R.id.account_offline_sales_list)
    TextView mAccountOfflineSalesList;
    @BindView(R.id.ll_item_category)
    LinearLayout mItemCategory;
    @BindView(R.id.account_time)
    TextView mAccountTime;
    @BindView(R.id.tv_account_info)
    TextView mHeaderInfo;
    @BindView(R.id.record_search_result)
    ListViewExtensionFooter record_search_result;
    @BindView(R.id.pull_to_refresh_view)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.fragment_null)
    FrameLayout fragment_null;
    @BindView(R.id.category_choose)
    TextView category_choose;
    @BindView(R.id.category_type)
    TextView category_type;
    @BindView(R.id.category_state)
    TextView category_state;
    @BindView(R.id.category_time)
    TextView category_time;
    @BindView(R.id.category_delimiter)
    TextView category_delimiter;
    @BindView(R.id.ll_filter_header)
    RelativeLayout mItemfilter;
    /**
     * Built in onCreate only after the extras are read, because the user type from the intent goes
     * into its constructor.
     */
    TicketListPresenter presenter;
    TicketListAdapter adapter;
    /**
     * The three panels exist only after initFragments, which runs only in income mode, and every
     * show and hide helper dereferences them.
     */
    private ChoiceTimeFragment timeFragment;
    private TagChannelFragment channelFragment;
    private TagBussinessFragment bussinessFragment;
    /**
     * Preset name from the TYPE_RECORD extra. It is never null after readIntentExtras and selects
     * the branch in loadByRecordType.
     */
    public String recordType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. Extras are read before the presenter is built. In income mode
        // the restored style comes before loadByRecordType, so a preset can override the labels.
        // The panels are built last, so the time panel starts with the range the preset produced.
        super.onCreate(savedInstanceState);
        EventBusUtils2.register(this);
        readIntentExtras();
        presenter = new TicketListPresenter(this, this, userType);
        adapter = new TicketListAdapter(this);
        record_search_result.setAdapter(adapter);
        // Consumption mode applies only to startByEtid launches, because the two start overloads
        // never put ETID.
        if (!TextUtils.isEmpty(etId)) {
            setTitle("消费记录");
            isIncomeRecord = false;
            setupSubAccountView();
        } else {
            setTitle("收入记录");
            isIncomeRecord = true;
            restoreCategoryState();
            loadByRecordType();
            initFragments();
        }
        record_search_result.setState(ListViewExtensionFooter.ScrollState.HIDE);
        // Sales accounts lose the account filter button, and the delimiter is shown in its place.
        if (ProxyApplication.getInstance().getAccount().isSaler()) {
            category_state.setVisibility(View.GONE);
            category_delimiter.setVisibility(View.VISIBLE);
        }
        // Makes sure the pull-to-refresh indicator starts in the stopped state.
        RefreshHelper.setRefreshing(false, mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 页面重新后恢复上次的筛选样式
     */
    private void restoreCategoryState() {
        // Maps the incoming LINE code onto the stored one. An incoming "1" is shown as 线上 and
        // stored as "2". Any other non-"0" value, such as "2", is shown as 线下 and stored as "1". A
        // value of "0" keeps the default label and colour.
        if (!"0".equals(line)) {
            if ("1".equals(line)) {
                category_choose.setText("线上");
                line = "2";
            } else {
                category_choose.setText("线下");
                line = "1";
            }
            presenter.setRecordType(line);
            category_choose.setTextColor(ContextCompat.getColor(this, R.color.orange));
        }
        // A time label is restored only when one was passed and it is not the placeholder;
        // otherwise the button keeps its default look.
        if (TextUtils.isEmpty(timeText) || "时间".equals(timeText)) {
            return;
        }
        category_time.setTextColor(ContextCompat.getColor(this, R.color.orange));
        category_time.setText(timeText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops SubaccountFieldsEvent deliveries to a destroyed activity.
        EventBusUtils2.unregister(this);
    }


    public void readIntentExtras() {
        // Missing string extras come back as null. userId, timeText and recordType get defaults.
        // etId, userName and userType may stay null; the first two are only read through
        // TextUtils.isEmpty, and userType goes to the presenter unchanged.
        recordType = getIntent().getStringExtra("TYPE_RECORD");
        etId = getIntent().getStringExtra("ETID");
        userId = getIntent().getStringExtra("USERID");
        userId = userId == null ? "-1" : userId;
        userName = getIntent().getStringExtra("USERNAME");
        userType = getIntent().getStringExtra("TYPE_USER");
        // A missing LINE reads as 0, which gives the string "0".
        line = getIntent().getIntExtra("LINE", 0) + "";
        startTime = getIntent().getLongExtra(ChoiceTimeFragment.EXTRA_START_TIME, 0);
        endTime = getIntent().getLongExtra(ChoiceTimeFragment.EXTRA_END_TIME, 0);
        timeText = getIntent().getStringExtra(ChoiceTimeFragment.EXTRA_TIME_TEXT);
        timeText = timeText == null ? "" : timeText;
        // The default is needed because a switch on a null String throws NullPointerException.
        recordType = recordType == null ? "" : recordType;
    }

    /**
     * 筛选栏按钮点击，切换对应的筛选面板
     */
    @OnClick({R.id.category_choose, R.id.category_type, R.id.category_state, R.id.category_time})
    public void onCategoryClick(View v) {
        // All four buttons first return to the closed look, so afterwards only the button whose
        // panel is open is highlighted.
        resetCategoryButtons(category_choose, category_time, category_type, category_state);
        switch (v.getId()) {
            case R.id.category_choose://频道选择
                // The other two panels are hidden first so that at most one panel is open. The
                // clicked panel then toggles according to its current hidden state.
                hideTimeFragment();
                hideBussinessFragment();
                if (channelFragment.isHidden()) {
                    activateCategoryButton(category_choose);
                    showChannelFragment();
                } else {
                    resetCategoryButton(category_choose);
                    hideChannelFragment();
                }
                break;
            case R.id.category_type://票种选择
                hideTimeFragment();
                hideChannelFragment();
                if (bussinessFragment.isHidden()) {
                    activateCategoryButton(category_type);
                    showBussinessFragment();
                } else {
                    resetCategoryButton(category_type);
                    hideBussinessFragment();
                }
                break;
            case R.id.category_state://子账户筛选
                hideChannelFragment();
                hideBussinessFragment();
                hideTimeFragment();
                // Opens the account picker. The source sign set here is what onEventMainThread
                // matches before it accepts the returned selection.
                new FilterAccountActivity.Builder(this)
                        .setAccountType(String.valueOf(userId))
                        .setSourceSign(CustomerMainActivity.class.getSimpleName())
                        .setShowAllAccount(Boolean.TRUE)
                        .setTargetClass(FilterAccountActivity.class).start();
                break;
            case R.id.category_time://时间选择
                hideBussinessFragment();
                hideChannelFragment();
                if (timeFragment.isHidden()) {
                    activateCategoryButton(category_time);
                    showTimeFragment();
                } else {
                    resetCategoryButton(category_time);
                    hideTimeFragment();
                }
                break;
        }
    }

    /**
     * 根据记录类型
     * 加载对应的筛选数据
     */
    public void loadByRecordType() {
        // An empty or unknown preset, including the "" default, matches no case, so nothing is
        // configured here.
        switch (recordType) {
            case "TYPE_RECORD_ALL":
                // For the all-records preset with the "-1" account, every record is shown. A
                // specific account also puts its name on the account button.
                if (userId.equals("-1")) {//全部记录
                    presenter.setFilterType("-1");
                } else {//按用户名称
                    showUserNameCategory();
                    presenter.setFilterType(userId);
                }
                break;
            case "TYPE_RECORD_TICKET":
                // This preset sets only the online line and reloads, leaving the time button
                // untouched.
                line = "2";
                category_choose.setText("线上");
                category_choose.setTextColor(ContextCompat.getColor(this, R.color.orange));
                presenter.setRecordTypeAndReload(line);
                break;
            case "TYPE_RECORD_MONTH"://本月
                line = "2";
                setCategoryLabels("线上", "本月");
                presenter.loadThisMonth(line);
                // The presenter computes the range for the preset. Copying it back keeps these
                // fields, and through them the time panel, in step with what was loaded; the today
                // presets do the same.
                startTime = presenter.getStartTime();
                endTime = presenter.getEndTime();
                break;
            case "TYPE_RECORD_TODAY":
                line = "2";
                setCategoryLabels("线上", "今天");
                presenter.loadToday(line);
                startTime = presenter.getStartTime();
                endTime = presenter.getEndTime();
                break;
            case "TYPE_RECORD_TICKET_MONTH":
                // The two TICKET presets with a time use line "1" with the 线下 label, and the other
                // two use "2" with 线上.
                line = "1";
                setCategoryLabels("线下", "本月");
                presenter.loadThisMonth(line);
                startTime = presenter.getStartTime();
                endTime = presenter.getEndTime();
                break;
            case "TYPE_RECORD_TICKET_TODAY":
                line = "1";
                setCategoryLabels("线下", "今天");
                presenter.loadToday(line);
                startTime = presenter.getStartTime();
                endTime = presenter.getEndTime();
                break;
            case "type_record_sub_account":
                // Uses the account and time range passed by the long start overload instead of a
                // computed range.
                showUserNameCategory();
                presenter.setFilterTypeOnly(userId);
                presenter.setTimeRange(startTime, endTime);
                break;
        }

    }

    /**
     * 设置线上线下和时间的label
     */
    public void setCategoryLabels(String cateLabel, String typeLabel) {
        category_choose.setText(cateLabel);
        category_choose.setTextColor(ContextCompat.getColor(this, R.color.orange));
        category_time.setTextColor(ContextCompat.getColor(this, R.color.orange));
        category_time.setText(typeLabel);
        // Storing the label lets the time panel receive it when it is built or shown.
        timeText = typeLabel;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only income mode gets the options menu.
        if (TextUtils.isEmpty(etId)) {
            getMenuInflater().inflate(R.menu.menu_record, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item, whatever its id, opens the record search screen before the default
        // handling runs.
        RecordSearchActivity.start(this);
        return super.onOptionsItemSelected(item);
    }


    public void resetCategoryButton(TextView view) {
        // Closed look with a down arrow. The text colour is reset only while the button shows one
        // of the placeholders 渠道, 类型 or 时间, so a button that shows an active selection keeps its
        // orange text.
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.search_down_arrow), null);
        view.setBackgroundResource(R.drawable.shape_common_button);
        if (view.getText().equals("渠道") || view.getText().equals("类型") || view.getText().equals("时间")) {
            view.setTextColor(ContextCompat.getColor(this, R.color.item_title_color));
        }
    }

    public void activateCategoryButton(TextView view) {
        // Open look with an up arrow, a highlighted background and orange text, whatever the
        // current label is.
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.search_up_arrow), null);
        view.setBackgroundResource(R.drawable.shape_category_button);
        view.setTextColor(ContextCompat.getColor(this, R.color.orangeColor));
    }

    public void resetCategoryButtons(TextView... views) {
        for (int i = 0; i < views.length; i++) {
            resetCategoryButton(views[i]);
            views[i].setBackgroundResource(R.drawable.shape_common_button);
        }
    }

    @Override
    public void onTimeSelected(long startTime, long endTime, String timeText) {
        // An empty label becomes the placeholder "时间", which then clears the orange style. Any
        // other label marks the time filter as active.
        if (TextUtils.isEmpty(timeText)) {
            timeText = "时间";
        }
        category_time.setText(timeText);
        resetCategoryButton(category_time);
        hideTimeFragment();
        if (!timeText.equals("时间")) {
            category_time.setTextColor(ContextCompat.getColor(this, R.color.orange));
        } else {
            resetStyles(category_time);
        }
        // The range and label are stored so that showTimeFragment presents the same choice when
        // the panel reopens.
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeText = timeText;
        presenter.setTimeRange(startTime, endTime);
    }

    @Override
    public void onTimeCleared() {
        // Closes the panel without changing the stored range or the presenter.
        resetCategoryButton(category_time);
        hideTimeFragment();
    }

    public void resetStyles(View... views) {
        // Each argument is cast to TextView, so only text views may be passed; any other view
        // throws ClassCastException.
        for (int i = 0; i < views.length; i++) {
            views[i].setBackgroundResource(R.drawable.shape_common_button);
            ((TextView) views[i]).setTextColor(getResources().getColor(R.color.item_title_color));
        }
    }

    /**
     * 监听子账户筛选的选中事件
     */
    public void onEventMainThread(SubaccountFieldsEvent event) {
        // Only events tagged with this screen's sign, which is set in onCategoryClick, are
        // applied. The second value is the account id and the first is the name shown on the
        // button.
        if (null != event && event.getThird().equals(CustomerMainActivity.class.getSimpleName())) {
            userId = event.getSecond();
            category_state.setText(event.getFirst());
            presenter.setFilterType(event.getSecond());
            // Choosing "-1" replaces the shown name with the placeholder 账户 and resets the style.
            // Any other id keeps the name in orange.
            if (!event.getSecond().equals("-1")) {
                category_state.setTextColor(ContextCompat.getColor(this, R.color.orange));
                category_state.setBackgroundResource(R.drawable.shape_common_button);
            } else {
                category_state.setText("账户");
                resetStyles(category_state);
            }
            resetCategoryButton(category_state);
        }
    }

    public void showUserNameCategory() {
        // Without a passed name, the button keeps its default label.
        if (!TextUtils.isEmpty(userName)) {
            category_state.setText(userName);
            category_state.setTextColor(ContextCompat.getColor(this, R.color.orange));
            category_state.setBackgroundResource(R.drawable.shape_common_button);
        }
    }

    public static void start(Context context, String type) {
        // Income-mode launch with only a preset. The account stays "-1", the line stays "0" and
        // the range stays 0.
        Intent intent = new Intent(context, TicketRecordActivity.class);
        // A context that is not an Activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("TYPE_RECORD", type);
        intent.putExtra("TYPE_USER", "pid");
        context.startActivity(intent);
    }

    public static void start(Context context, String accountId, String type, String userName, int line, long startTime, long endTime, String timeText) {
        // Launch with a full filter state, which restoreCategoryState and loadByRecordType turn
        // back into button labels and presenter settings.
        Intent intent = new Intent(context, TicketRecordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("USERID", accountId);
        intent.putExtra("TYPE_RECORD", type);
        intent.putExtra("USERNAME", userName);
        intent.putExtra("TYPE_USER", "pid");
        intent.putExtra("LINE", line);
        intent.putExtra(ChoiceTimeFragment.EXTRA_START_TIME, startTime);
        intent.putExtra(ChoiceTimeFragment.EXTRA_END_TIME, endTime);
        intent.putExtra(ChoiceTimeFragment.EXTRA_TIME_TEXT, timeText);
        context.startActivity(intent);
    }

    public static void startByEtid(Context context, String etId) {
        // Consumption-mode launch. Only ETID and the et_id user type are set, so recordType
        // becomes "".
        Intent intent = new Intent(context, TicketRecordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("ETID", etId);
        intent.putExtra("TYPE_USER", "et_id");
        context.startActivity(intent);
    }

    @Override
    public void onChannelSelected(String channelName, String line) {
        // The line parameter shadows the field, so here only the presenter receives the new value.
        // A value of "0" returns the button to its default colours.
        category_choose.setText(channelName);
        if (!"0".equals(line)) {
            category_choose.setTextColor(ContextCompat.getColor(this, R.color.orange));
        } else {
            resetStyles(category_choose);
        }
        category_choose.setBackgroundResource(R.drawable.shape_common_button);
        resetCategoryButton(category_choose);
        presenter.setRecordTypeAndReload(line);
        hideChannelFragment();
    }

    @Override
    public void onShadowClick2() {
        // Closes the channel panel and resets its button without changing the filter.
        resetCategoryButton(category_choose);
        hideChannelFragment();
    }

    @Override
    public void onBussinessSelected(String productName, String keyword) {
        category_type.setText(productName);
        // An empty keyword means no type filter, so the button loses its orange text.
        if (!TextUtils.isEmpty(keyword)) {
            category_type.setTextColor(getResources().getColor(R.color.orange));
        } else {
            resetStyles(category_type);
        }
        category_type.setBackgroundResource(R.drawable.shape_common_button);
        resetCategoryButton(category_type);
        presenter.setKeyword(keyword);
        hideBussinessFragment();
    }

    @Override
    public void onShadowClick() {
        resetCategoryButton(category_type);
        hideBussinessFragment();
    }

    public void initFragments() {
        // Each panel is created only while its field is null. It goes into its own container under
        // a tag and is hidden in the same transaction, so it starts closed. The listener is
        // attached on every call.
        if (null == timeFragment) {
            timeFragment = ChoiceTimeFragment.newInstance(startTime, endTime, timeText);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_ccontainer,
                    timeFragment, "ChoiceTimeFragment").hide(timeFragment).commit();
        }
        timeFragment.setListener(TicketRecordActivity.this);
        if (null == channelFragment) {
            channelFragment = TagChannelFragment.newInstance(line);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_bcontainer,
                    channelFragment, "TagChannelFragment").hide(channelFragment).commit();
        }
        channelFragment.setListener(TicketRecordActivity.this);
        if (null == bussinessFragment) {
            bussinessFragment = TagBussinessFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_tcontainer,
                    bussinessFragment, "TagBussinessFragment").hide(bussinessFragment).commit();
        }
        bussinessFragment.setListener(TicketRecordActivity.this);
    }

    public void showTimeFragment() {
        // Pushes the latest range and label into the panel before it appears, because presets and
        // later selections change them after the panel was created.
        timeFragment.setTimeRange(startTime, endTime);
        timeFragment.setTimeText(timeText);
        getSupportFragmentManager().beginTransaction().show(timeFragment).commit();
    }

    public void showChannelFragment() {
        getSupportFragmentManager().beginTransaction().show(channelFragment).commit();
    }

    public void showBussinessFragment() {
        getSupportFragmentManager().beginTransaction().show(bussinessFragment).commit();
    }


    public void hideTimeFragment() {
        // Each hide commits its own transaction, even when the panel is already hidden.
        getSupportFragmentManager().beginTransaction().hide(timeFragment).commit();
    }

    public void hideChannelFragment() {
        getSupportFragmentManager().beginTransaction().hide(channelFragment).commit();
    }

    public void hideBussinessFragment() {
        getSupportFragmentManager().beginTransaction().hide(bussinessFragment).commit();
    }

    /**
     * 子账户出票记录
     */
    public void setupSubAccountView() {
        mAccountAll.setTextColor(getResources().getColor(R.color.orange));
        // Filters by the et_id and swaps the income filter bar for the all/online/offline bar.
        presenter.setFilterType(etId);
        mAccountOnlineSalesList.setText("线上");
        mAccountOfflineSalesList.setText("线下");
        mItemCategory.setVisibility(View.GONE);
        mAccountTime.setVisibility(View.GONE);
        mItemfilter.setVisibility(View.VISIBLE);
    }


    @OnClick({R.id.account_all, R.id.account_online_sales_list, R.id.account_offline_sales_list})
    public void onLineClick(View v) {
        // All three labels are dimmed first, and then only the chosen one is highlighted.
        resetLineColors();
        switch (v.getId()) {
            case R.id.account_all://全部
                // "All" uses line "0" and applies the et_id filter again. Online is "2" and
                // offline is "1", which matches the codes in the line field.
                presenter.setRecordType("0");
                presenter.setFilterType(etId);
                mAccountAll.setTextColor(ContextCompat.getColor(this, R.color.orange));
                break;
            case R.id.account_online_sales_list://线上
                presenter.setRecordTypeAndReload("2");
                mAccountOnlineSalesList.setTextColor(ContextCompat.getColor(this, R.color.orange));
                break;
            case R.id.account_offline_sales_list://线下
                presenter.setRecordTypeAndReload("1");
                mAccountOfflineSalesList.setTextColor(ContextCompat.getColor(this, R.color.orange));
                break;
        }
    }


    public void resetLineColors() {
        mAccountAll.setTextColor(ContextCompat.getColor(this, R.color.item_info_color));
        mAccountOnlineSalesList.setTextColor(ContextCompat.getColor(this, R.color.item_info_color));
        mAccountOfflineSalesList.setTextColor(ContextCompat.getColor(this, R.color.item_info_color));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_record;
    }

    /**
     * The presenter receives this activity as its TicketListView and reaches the list, container,
     * adapter and header text through these getters.
     */
    @Override
    public ListView getListView() {
        return record_search_result;
    }

    @Override
    public FrameLayout getContainerView() {
        return fragment_null;
    }

    @Override
    public TicketListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public TextView getEmptyView() {
        return mHeaderInfo;
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Also stops the pull-to-refresh spinner, so a refresh ends when loading ends.
        RefreshHelper.setRefreshing(false, mRefreshLayout);
    }

    @Override
    public void onRefresh() {
        // With no network the spinner stops at once. Otherwise the presenter reloads the first
        // page.
        if (NetworkUtil.checkNetwork(this)) {
            presenter.refreshFirstPage();
        } else {
            RefreshHelper.setRefreshing(false, mRefreshLayout);
        }
    }
}
