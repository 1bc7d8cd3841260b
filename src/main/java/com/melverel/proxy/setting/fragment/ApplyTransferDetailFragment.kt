/*
 * Shows the details of one transfer application and lets the user agree to it or refuse it.
 * onViewCreated reads the apply id from the arguments, binds the views and asks TicketPresenter
 * for the record. onItemSelected then fills the fields and uses the status to pick the pending
 * panel or the handled panel. The agree and refuse dialogs send updateStatus, and the result comes
 * back through onOptionSelected or showError. The agreed flag links the button that was pressed to
 * the toast shown when the result arrives, and model holds the last loaded record for the ID image
 * preview.
 */
package com.melverel.proxy.setting.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.melverel.proxy.R
import com.melverel.proxy.application.ProxyApplication
import com.melverel.proxy.base.presenter.MVPBaseFragment
import com.melverel.proxy.gallery.album.activity.DragPictureActivity
import com.melverel.proxy.gallery.album.model.ImageInfo
import com.melverel.proxy.gallery.album.model.ShowPictureParam
import com.melverel.proxy.setting.event.EventRegistrar
import com.melverel.proxy.setting.lock.presenter.TicketPresenter
import com.melverel.proxy.setting.model.ProxyApply
import com.melverel.proxy.setting.model.ProxyDefaultParser
import com.melverel.proxy.ticket.view.SettingView
import com.melverel.proxy.util.GlideUrlFactory
import com.melverel.proxy.util.LoginHelper
import com.melverel.proxy.util.NetworkUtil
import com.melverel.proxy.util.TimeUtils
import com.melverel.proxy.util.helper.ToastUtils
import com.melverel.proxy.view.ApplyTransferInfoView
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor
import java.util.Date

/**
 * Implements SettingView, so every presenter result arrives through onItemSelected,
 * onOptionSelected, showMessage or showError. Each of these hides the loading indicator that was
 * shown before the request.
 */
class ApplyTransferDetailFragment : MVPBaseFragment<TicketPresenter>(), SettingView {
    override fun createPresenter(): TicketPresenter {
        return TicketPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_transfer_org_details
    }

    override fun hasPresenter(): Boolean {
        return true
    }

    /**
     * Assigned in bindViews, so showDealState must not run before bindViews has run. Otherwise the
     * lateinit access throws.
     */
    lateinit var notDealView: View
    lateinit var hadDealView: View
    /**
     * Stays null until onItemSelected runs, so a tap on the ID image does nothing until the first
     * record has loaded.
     */
    var model: ProxyApply? = null
    /**
     * Set to true only after an agree request is sent and to false after a refuse request.
     * onOptionSelected reads it to choose between the success toast and the fail toast.
     */
    var agreed: Boolean = false
    var applyId: String = ""
    private var orgId: String = ""


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was built without arguments. A missing or null id becomes "", and
        // that empty id is still passed to applyTicket.
        applyId = arguments!!.getString(APPLYID) ?: ""
        // Views are bound before the request starts, so the lateinit fields are ready when
        // onItemSelected uses them.
        bindViews()
        loadData()
    }

    private fun loadData() {
        showLoading()
        presenter.applyTicket(applyId)
    }

    private fun bindViews() {
        notDealView = view?.findViewById<View>(R.id.id_not_deal) as View
        hadDealView = view?.findViewById<View>(R.id.id_had_deal) as View
        view!!.findViewById<TextView>(R.id.id_agree).onClick {
            AlertDialog.Builder(activity!!)
                    .setMessage(activity!!.resources.getString(R.string.apply_agree_tip))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, { _, _ ->
                        run {
                            // The network is checked before showLoading. If the check fails, the
                            // user sees a toast and no loading indicator is left on screen.
                            if (!NetworkUtil.isNetworkAvailable(activity!!)) {
                                ToastUtils.showNetworkError(activity!!)
                                return@setPositiveButton
                            }
                            // Agreeing is also blocked while the application card count is below 1.
                            // Refusing has no such check.
                            if (ProxyApplication.getInstance().cardCount < 1) {
                                LoginHelper.showNoCarDialog(activity!!)
                                return@setPositiveButton
                            }
                            showLoading()
                            // The request is sent and the flag is set afterwards. onOptionSelected
                            // therefore decides the toast by the value of agreed when the result
                            // is delivered.
                            presenter.updateStatus(applyId, STATUS_AGREED)
                            agreed = true
                        }
                    })
                    .create()
                    .show()
        }
        view!!.findViewById<TextView>(R.id.id_disagree).onClick {
            AlertDialog.Builder(activity!!)
                    .setMessage(activity!!.resources.getString(R.string.apply_disagree_tip))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, { _, _ ->
                        run {
                            if (!NetworkUtil.isNetworkAvailable(activity!!)) {
                                ToastUtils.showNetworkError(activity!!)
                                return@setPositiveButton
                            }
                            showLoading()
                            presenter.updateStatus(applyId, STATUS_REFUSED)
                            // An accepted refusal is reported with the transfer_org_do_fail text.
                            agreed = false
                        }
                    })
                    .create()
                    .show()
        }
        view!!.findViewById<ImageView>(R.id.image_id_number).onClick {
            model?.let { model ->
                val imgs = listOf(ImageInfo(model.img, "", ""))
                // Opens a single-image preview: a one-item list starting at index 0, with the
                // tapped ImageView passed as the source view.
                DragPictureActivity.launch(context, view!!.findViewById<ImageView>(R.id.image_id_number), model.img, ShowPictureParam(0, imgs))
            }
        }
    }


    override fun showMessage(tip: String) {
        // 显示正常布局
        if (context == null) {
            return
        }
        hideLoading()
        val speText = activity!!.resources.getString(R.string.transfer_org_do_fail_opt)
        // An empty tip falls back to the transfer_org_do_fail_opt text. Whichever text is used,
        // the host activity is closed right after the toast.
        val text = if (TextUtils.isEmpty(tip)) speText else tip
        ToastUtils.showTypedToast(activity!!, text,
                2)
        activity!!.finish()
    }

    override fun onItemSelected(model: ProxyApply) {
        hideLoading()
        this.model = model
        view!!.findViewById<ApplyTransferInfoView>(R.id.apply_org_name).setInfo(model.company)
        // createTime is multiplied by 1000 before being passed to Date, which takes milliseconds.
        // For example, 1600000000 becomes 1600000000000.
        view!!.findViewById<ApplyTransferInfoView>(R.id.apply_org_time).setInfo(TimeUtils.formatDate(Date(model.createTime * 1000)))
        view!!.findViewById<ApplyTransferInfoView>(R.id.to_org_name).setInfo(model.name)
        view!!.findViewById<ApplyTransferInfoView>(R.id.to_org_phone).setInfo(model.mobile)
        view!!.findViewById<ApplyTransferInfoView>(R.id.to_org_id_number).setInfo(model.code2)
        orgId = model.etId

        val status = model.status
        val operatorName = model.updateUser
        val operationTime = TimeUtils.formatDate(Date(model.updateTime * 1000))
        // Decides which panel is shown: pending with the action buttons, or handled with the
        // operator and time.
        showDealResult(status, operatorName, operationTime)
        // Glide is given the application context rather than the fragment. The ID card placeholder
        // is shown until the URL built by GlideUrlFactory loads.
        Glide.with(ProxyApplication.getInstance().applicationContext)
                .load(GlideUrlFactory.getInstance().createGlideUrl(model.img))
                .placeholder(R.mipmap.ic_handle_id_card)
                .dontAnimate()
                .into(view!!.findViewById<ImageView>(R.id.image_id_number))
    }

    override fun onOptionSelected(model: ProxyDefaultParser) {
        hideLoading()
        // The toast text depends only on which button sent the request. It does not use anything
        // in the returned parser.
        if (agreed) {
            ToastUtils.showTypedToast(activity!!,
                    activity!!.resources.getString(R.string.transfer_org_do_success), 1)
        } else {
            ToastUtils.showTypedToast(activity!!,
                    activity!!.resources.getString(R.string.transfer_org_do_fail), 1)
        }
        // Reloads the record so the panel switches to the handled state using the status now
        // stored on the server. EventRegistrar.register is then called.
        loadData()
        EventRegistrar.register()
    }

    override fun showError(tip: String) {
        val speText = activity!!.resources.getString(R.string.transfer_org_do_fail_opt)
        // Unlike showMessage, an error keeps the screen open, so the user can try again. An empty
        // tip uses the same fallback text.
        val text = if (TextUtils.isEmpty(tip)) speText else tip
        hideLoading()
        ToastUtils.showTypedToast(activity!!, text,
                3)
    }

    private fun showDealState(dealed: Boolean) {
        if (!dealed) {
            notDealView.visibility = View.VISIBLE
            hadDealView.visibility = View.GONE
        } else {
            notDealView.visibility = View.GONE
            hadDealView.visibility = View.VISIBLE
        }
    }

    private fun showDealResult(status: Int, operatorName: String, operationTime: String) {
        // Status 0 shows the pending panel. Any other value shows the handled panel with the
        // operator and time filled in. Only 1 and 2 change the text and colour of tv_had_deal, so
        // a status such as 3 leaves whatever tv_had_deal already shows.
        if (status == STATUS_UNDEALT) {
            showDealState(false)
        } else {
            showDealState(true)
            if (status == STATUS_AGREED) {
                view!!.findViewById<TextView>(R.id.tv_had_deal).text = activity!!.resources.getString(R.string.apply_had_agree)
                view!!.findViewById<TextView>(R.id.tv_had_deal).textColor = ContextCompat.getColor(activity!!, R.color.apply_had_agree)
            } else if (status == STATUS_REFUSED) {
                view!!.findViewById<TextView>(R.id.tv_had_deal).text = activity!!.resources.getString(R.string.apply_had_refuse)
                view!!.findViewById<TextView>(R.id.tv_had_deal).textColor = ContextCompat.getColor(activity!!, R.color.apply_had_disagree)
            }
            view!!.findViewById<TextView>(R.id.tv_operator).text = operatorName
            view!!.findViewById<TextView>(R.id.tv_operation_time).text = operationTime
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call means a presenter that was never created is skipped.
        presenter?.unsubscribe()
    }

    override fun getContext2(): Context {
        // Throws if it is called while the fragment is not attached to an activity.
        return activity!!
    }

    companion object {
        /**
         * The argument key is shared by newInstance and onViewCreated, so the two must keep using
         * the same constant.
         */
        val APPLYID = "apply_id_org"
        /**
         * These status codes are compared against ProxyApply.status and are also sent as the new
         * status in updateStatus.
         */
        val STATUS_UNDEALT = 0
        val STATUS_AGREED = 1
        val STATUS_REFUSED = 2

        /**
         * A null id is stored as is, and onViewCreated later reads it back as "".
         */
        fun newInstance(id: String?): ApplyTransferDetailFragment {
            val fragment = ApplyTransferDetailFragment()
            val arguments = Bundle()
            arguments.putString(APPLYID, id)
            fragment.arguments = arguments
            return fragment
        }
    }
}
