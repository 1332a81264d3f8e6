/*
 * Shows a guide dialog that cannot be cancelled. It displays a reward message with one colored
 * span. Tapping the entrance button asks the server to pay out extra coins and opens the video
 * detail page. The reward text and token travel through the fragment arguments and are read back
 * in onCreate. onViewCreated then fills the content view from them, and the click listener uses
 * the token for the payout request. Each resume records the guide as shown with
 * MakeMoneyTipManager, and the dialog is dismissed without waiting for the payout result.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.yy.appbase.service.HttpMethod
import com.yy.base.taskexecutor.CoroutinesTask
import com.yy.infrastructure.fragment.AbstractDialogFragment
import com.yy.lite.plugin.homepage.ExtCoinData
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomeVideoDetailPage
import com.yy.lite.plugin.homepage.HomepageUrls
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.task.MakeMoneyTipManager
import com.yy.yylite.plugin.apis.CommonInfoApi

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import com.yy.base.logger.KLog

/**
 * 赚钱入口引导弹窗
 */
class MakeMoneyEntranceDialog : AbstractDialogFragment {

    /**
     * Filled from arguments in onCreate. Both fields stay null when the dialog is built with the
     * no-argument constructor, and then no content is set and no payout is requested.
     */
    private var rewardText: String? = null
    private var token: String? = null

    constructor() : super()

    companion object {
        private const val TAG = "MakeMoneyEntranceDialog"
    }

    /**
     * The values go into the arguments Bundle rather than into fields. After recreation the
     * framework rebuilds the fragment with the no-argument constructor and restores only its
     * arguments.
     */
    constructor(rewardData: ExtCoinData) : this() {
        val bundle = Bundle().apply {
            putString("text", rewardData.text)
            putString("token", rewardData.token)
        }
        arguments = bundle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ad_dialog_style)

        arguments?.let {
            rewardText = it.getString("text")
            token = it.getString("token")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Neither the back key nor a touch outside closes the dialog, so only the close button or
        // the entrance button dismisses it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        dialog.window?.apply {
            setDimAmount(0.5f)
            // A transparent window background with full width and wrapped height lets the inflated
            // layout draw its own frame, while the screen behind is dimmed by half.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        KLog.d(TAG) { "onCreateView:" }
        return inflater.inflate(R.layout.hp_make_money_entrance_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls find views through `view`, which is set only once onCreateView has returned,
        // so they must run here and not in onCreate.
        bindClickListeners()
        setupContent()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back to the dialog from the background records it
        // again.
        MakeMoneyTipManager.recordGuideDialogShown()
    }

    fun bindClickListeners() {
        view?.findViewById<ImageView>(R.id.btn_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        view?.findViewById<TextView>(R.id.btn_entrance)?.setOnClickListener(EntranceClickListener(this))
    }

    fun setupContent() {
        rewardText?.let { highlightContent(it) }
    }

    private fun highlightContent(text: String) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        try {
            // Every tag is stripped, but only the first <gl>…</gl> pair is colored. For example,
            // "Get <gl>100</gl> coins" gives start 4 and end 11. The text becomes "Get 100 coins",
            // the end shifts to 7, and the span covers "100".
            var startIndex = text.indexOf("<gl>")
            var endIndex = text.indexOf("</gl>")
            val processedText = text.replace("<gl>", "").replace("</gl>", "")
            val spannableString = SpannableStringBuilder(processedText)

            // With no opening tag, nothing is colored and the text is shown with its tags removed.
            if (startIndex >= 0) {
                // The closing tag index shifts back by the length of the removed "<gl>"
                endIndex -= 4
                if (endIndex > 0) {
                    val colorSpan = ForegroundColorSpan(Color.parseColor("#FF7000"))
                    spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            view?.findViewById<TextView>(R.id.content)?.text = spannableString
        } catch (e: Throwable) {
            KLog.e(TAG, "parseHighLightContent:", e)
        }
    }

    /**
     * 请求领取额外金币，返回金币数
     */
    private suspend fun requestPayoutExtCoin(token: String?): Int {
        // Every failure path yields 0: an empty token, no HTTP service, a null response, a nonzero
        // code, a body that is not a string, or a data object without an integer gold field. The
        // caller treats 0 as no payout.
        KLog.i(TAG) { "requestPayoutExtCoin:" }
        if (TextUtils.isEmpty(token)) {
            KLog.i(TAG) { "requestPayoutExtCoin: token is null " }
            return 0
        }

        val service = HomePagePluginServiceManager.pluginApis.get(CommonInfoApi::class.java)
        val ticket = service.webToken ?: ""
        val url = "${HomepageUrls.boxMoneyUrl()}?ticket=$ticket&token=$token"
        val httpService = HomePagePluginServiceManager.httpService ?: return 0
        val resp = httpService.request(HttpMethod.GET, url)
        resp?.let {
            KLog.d(TAG) { "requestPayoutExtCoin: resp, $it" }
            if (it.code == 0) {
                try {
                    val body = it.response as? String ?: return 0
                    // JSONObject throws on a malformed body, and getJSONObject and getInt throw on
                    // missing keys. The catch below turns these into the final return of 0.
                    val json = JSONObject(body)

                    val data = json.getJSONObject("data")
                    return data?.getInt("gold") ?: 0
                } catch (e: Throwable) {
                    KLog.e(TAG, "requestPayoutExtCoin: parse error", e)
                }
            } else {
                KLog.i(TAG, "requestPayoutExtCoin: server error");
            }
        }
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class EntranceClickListener(private val dialog: MakeMoneyEntranceDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The request runs in GlobalScope on the UI dispatcher, so it is not tied to the
            // dialog's lifecycle. The page launch and the dismiss below happen at once, and the
            // coroutine keeps running after the dialog is gone.
            GlobalScope.launch(CoroutinesTask.UI) {
                dialog.token?.let { token ->
                    // 0 means nothing was paid, and then no toast is shown.
                    dialog.requestPayoutExtCoin(token).takeIf { it > 0 }?.let { reward ->
                        showExtraRewardToast(reward)
                    }
                }
            }
            HomeVideoDetailPage.launch("11")
            dialog.dismissAllowingStateLoss()
        }
    }
}
