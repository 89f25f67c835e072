/*
 * Shows a diagnostics screen listing the server addresses, build details and device details the
 * app is using, and lets the user override or reset the market and delegate addresses. init
 * inflates the view binding, fills each row from DzhConstCustom, UserManager, TorvetorAddrManager,
 * SettingManager and the companion fields, and hides rows whose source is null or empty or whose
 * flag check fails. Button handlers validate typed addresses and write them, or an empty string,
 * into MarketDataBase; the toasts tell the user this applies only after a restart. Other controls
 * throw on purpose to crash the app, open a web page, show trade login timings and toggle a stored
 * screen-recording flag.
 */
package com.android.dazhihui.ui.screen.stock

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.android.dazhihui.R
import com.android.dazhihui.SettingManager
import com.android.dazhihui.UserManager
import com.android.dazhihui.databinding.TorvetorActivityMax911Binding
import com.android.dazhihui.mvp.presenter.IPresenter
import com.android.dazhihui.network.TorvetorAddrManager
import com.android.dazhihui.storage.database.MarketDataBase
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.util.NetWorkUtil
import com.android.dazhihui.ui.delegate.util.RedirectService
import com.android.dazhihui.ui.delegate.util.RedirectServiceData
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.widget.BaseDialog
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.LinkageJumpUtil
import com.android.dazhihui.util.SharedPreferencesUtil
import com.android.dazhihui.util.Util
import com.torvetor.trade.login.util.TradeLoginConsumingHelper
import org.json.JSONArray
import org.json.JSONException

/**
 * Everything happens in init, so the screen shows values as they were when it was opened and does
 * not refresh them later.
 */
class ScrectScreen : BaseActivity<IPresenter<*>>() {
    /**
     * Assigned first thing in init, before any view is touched; reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: TorvetorActivityMax911Binding

    /**
     * Builds the screen in one pass from top to bottom; some later steps deliberately override
     * earlier ones, so the order of the blocks matters.
     */
    override fun init(savedInstanceState: Bundle?) {
        binding = TorvetorActivityMax911Binding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        // Each address list below is joined with "\n" between entries and no trailing newline,
        // e.g. ["a", "b"] becomes "a\nb"; an empty array gives "".
        val stringArray = DzhConstCustom.getLoaclDispatch()
        if (stringArray != null) {
            val sb = StringBuffer()
            for (i in stringArray.indices) {
                if (i == stringArray.size - 1) {
                    sb.append(stringArray[i])
                } else {
                    sb.append(stringArray[i] + "\n")
                }
            }
            binding.tvDefaultDispatchAdds.text = sb.toString()
            // Only the label changes for this flag value; the joined list is shown the same way.
            if (DzhConstCustom.getFlag() == 8671) {
                binding.tvDefaultDispatchAddsName.text = "行情地址："
            }
        }
        // The SM row is shown only when the SM stage is needed and the local SM list is non-null;
        // otherwise it keeps the visibility set in the layout.
        if (DzhConstCustom.isNeedRequestSmStage()) {
            val smStringArray = DzhConstCustom.getLoaclSMDispatch()
            if (smStringArray != null) {
                val sb = StringBuffer()
                for (i in smStringArray.indices) {
                    if (i == smStringArray.size - 1) {
                        sb.append(smStringArray[i])
                    } else {
                        sb.append(smStringArray[i] + "\n")
                    }
                }
                binding.llDefaultSmDispatchAdds.visibility = View.VISIBLE
                binding.tvDefaultSmDispatchAdds.text = sb.toString()
                // An SM list that is empty or only whitespace shows the fixed fallback text
                // instead of a blank row.
                if (sb.toString().trim().length == 0) {
                    binding.tvDefaultSmDispatchAdds.text = "同调度地址"
                }
            }
        } else {
            binding.llDefaultSmDispatchAdds.visibility = View.GONE
        }

        // An empty DISPATCH_URL string resource hides the market server row regardless of what
        // getMARKET_SERVER returns.
        if (TextUtils.isEmpty(resources.getString(R.string.DISPATCH_URL))) {
            binding.llDispatchAdds.visibility = View.GONE
        } else {
            binding.llDispatchAdds.visibility = View.VISIBLE
            val marketArray = DzhConstCustom.getMARKET_SERVER()
            if (marketArray != null) {
                val sb = StringBuffer()
                for (i in marketArray.indices) {
                    if (i == marketArray.size - 1) {
                        sb.append(marketArray[i])
                    } else {
                        sb.append(marketArray[i] + "\n")
                    }
                }
                binding.tvDispatchAdds.text = sb.toString()
            }
        }

        // Needs both conditions: SM stage enabled and a non-empty DISPATCH_URL resource; if either
        // fails the row is hidden.
        if (DzhConstCustom.isNeedRequestSmStage() && !TextUtils.isEmpty(resources.getString(R.string.DISPATCH_URL))) {
            binding.llSmDispatchAdds.visibility = View.VISIBLE
            val smArray = DzhConstCustom.getDISPATCH_SM_SERVER()
            if (smArray != null) {
                val sb = StringBuffer()
                for (i in smArray.indices) {
                    if (i == smArray.size - 1) {
                        sb.append(smArray[i])
                    } else {
                        sb.append(smArray[i] + "\n")
                    }
                }
                binding.tvSmDispatchAdds.text = sb.toString()
            }
        } else {
            binding.llSmDispatchAdds.visibility = View.GONE
        }


        // These rows are only made visible here and never hidden, so a null value leaves whatever
        // visibility the layout declares.
        if (current_sz_diaodu_address != null) {
            binding.llSzDispathAdds.visibility = View.VISIBLE
            binding.tvSzDispatchAdds.text = current_sz_diaodu_address
        }

        if (UserManager.getInstance().getmMarketSzAddr() != null) {
            binding.llSzMarketAdds.visibility = View.VISIBLE
            binding.tvSzMarketAdds.text = UserManager.getInstance().getmMarketSzAddr() + (if (UserManager.getInstance().getmMarketSzAddr().contains(":")) "/" else ":") + UserManager.getInstance().getmMarketSzPort()
        }

        if (DzhConstCustom.getFlag() == 8671) {
            // Reads a JSON array of objects from an asset file and lists each "address" value;
            // unlike the other lists, every entry including the last is followed by "\n".
            val delegateList = Util.loadDataFromAssets(if (DzhConstCustom.getTest()) "tradeserver_list_test.txt" else "tradeserver_list.txt")
            val sb = StringBuilder()
            try {
                val array = JSONArray(delegateList)
                for (i in 0 until array.length()) {
                    val object1 = array.getJSONObject(i)
                    sb.append(object1.getString("address"))
                    sb.append("\n")
                }
                binding.llDelegateAddrs.visibility = View.VISIBLE
                binding.tvDelegateAddrs.text = sb.toString()
            } catch (e1: JSONException) {
            }
        }

        if (curren_diaodu_address != null) {
            binding.llCurrentDispatchAddr.visibility = View.VISIBLE
            binding.tvCurrentDispatchAddr.text = curren_diaodu_address
        }

        // Runs after the current dispatch row may have been shown, so for this flag it ends up
        // hidden even when the address is set.
        if (DzhConstCustom.getFlag() == 8671) {
            binding.llCurrentDispatchAddr.visibility = View.GONE
        }

        // Null and empty are treated alike: both hide the row.
        if (domain2Ip_address == null || domain2Ip_address!!.isEmpty()) {
            binding.llDomain2IpDispatchAddr.visibility = View.GONE
        } else {
            binding.llDomain2IpDispatchAddr.visibility = View.VISIBLE
            binding.tvDomain2IpDispatchAddr.text = domain2Ip_address
        }


        if (TorvetorAddrManager.getInstance().getMarketAddr() != null) {
            val market_addr = "${TorvetorAddrManager.getInstance().getMarketAddr()}${
                if (TorvetorAddrManager.getInstance().getMarketAddr().contains(":"))
                    "/" else ":"
            }${TorvetorAddrManager.getInstance().getMarketPort()}"

            // Prefilled into an editable field so the user can change it and save it with the
            // revise button below.
            binding.etCurrentMarketAddr.setText(market_addr)
        }

        if (TorvetorAddrManager.getInstance().getDelegateAddr() != null) {

            var delegate_addr = "${TorvetorAddrManager.getInstance().getDelegateAddr()}${
                if (TorvetorAddrManager.getInstance().getDelegateAddr().contains(":"))
                    "/" else ":"
            }${TorvetorAddrManager.getInstance().getDelegatePort()}"

            if (TorvetorAddrManager.getInstance().getDelegateAddrType() > 0) {
                delegate_addr = "${delegate_addr}${
                    if (TorvetorAddrManager.getInstance().getDelegateAddr().contains(":"))
                        "/" else ":"
                }${TorvetorAddrManager.getInstance().getDelegateAddrType()}"
            }

            binding.etCurrentDelegateAddr.setText(delegate_addr)
        }

        if (DzhConstCustom.isXiaoleiSMTrade() || DzhConstCustom.isGeerSMTrade()) {
            binding.llSmNsslAddr.visibility = View.VISIBLE
            if (TorvetorAddrManager.getInstance().getDelegateNSslAddr() != null) {
                // The condition is written the other way round, but the result follows the same
                // rule: ':' before the port unless the address already contains ':'.
                binding.tvSmNsslAddr.text =
                    "${TorvetorAddrManager.getInstance().getDelegateNSslAddr()}${if (
                        !TorvetorAddrManager.getInstance().getDelegateNSslAddr().contains(":")
                    ) ":" else "/"}${TorvetorAddrManager.getInstance().getDelegateNSslPort()}"
            }
            binding.tvCurrentDelegateAddrName.text = "双向网关地址:"
            if (TorvetorAddrManager.getInstance().getDelegateXlAuthAddress() != null) {
                binding.llXlauthAddr.visibility = View.VISIBLE
                binding.tvXlauthAddr.text = TorvetorAddrManager.getInstance().getDelegateXlAuthAddress()
            }
        }

        // With a static home page both JSON URL rows are hidden; otherwise their text is filled
        // and their visibility is left as in the layout.
        if (DzhConstCustom.isStaticHomePage()) {
            binding.llCommonJsonAddr.visibility = View.GONE
            binding.llHomepageJsonAddr.visibility = View.GONE
        } else {
            binding.tvCommonJsonAddr.text = DzhConstCustom.getDISPATCH_URL()
            binding.tvHomepageJsonAddr.text = DzhConstCustom.getHOME_PAGE_URL()
        }
        binding.tvMarketMenuJsonAddr.text = DzhConstCustom.getMARKET_MENU_URL()
        binding.tvNewsMenuJsonAddr.text = DzhConstCustom.getURL_NEWS_TITLE_JSON()


        binding.tvQsId.text = "${DzhConstCustom.getFlag()}"
        binding.tvVersion.text = SettingManager.getInstance().getVersion().toString() + ""
        binding.tvDebug.text = if (SettingManager.getInstance().isDebug()) "是" else "否"
        binding.tvSystemId.text = SettingManager.getInstance().getSystemId()
        binding.tvDeviceId.text = SettingManager.getInstance().getDeviceId()
        binding.tvDensity.text = "${SettingManager.getInstance().getDensity()}"
        // If the package lookup fails, the exception is swallowed and the version code row keeps
        // its layout text.
        try {
            val mPackageInfo = packageManager.getPackageInfo(
                packageName,
                16384
            )
            binding.tvVersionCode.text = mPackageInfo.versionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
        }
        if (DzhConstCustom.getFlag() == 8653) {
            // Reads a "data" string from the extras of the intent built for this request; a
            // missing value leaves the row visible but with its layout text.
            val data = RedirectService.getIntent(
                RedirectServiceData(
                    this, null,
                    5039
                )
            ).extras
            val version = data?.getString("data")
            binding.llSdkVersion.visibility = View.VISIBLE
            if (version != null) {
                binding.tvSdkVersion.text = version
            }
        }
        if (DzhConstCustom.getFlag() == 8646) {
            val regId = SharedPreferencesUtil.getInstance(mContext).getString("registrationId")
            if (regId != null) {
                binding.llRegistrationId.visibility = View.VISIBLE
                binding.tvRegistrationId.text = regId
            }
        }

        binding.btnKillApp.setOnClickListener {
            // Throws an uncaught exception on the main thread, which terminates the process.
            throw RuntimeException("KillAppTest")
        }

        binding.btnReviseMarketAddr.setOnClickListener {

            val addr = binding.etCurrentMarketAddr.text.toString().trim()
            val addrs = addr.split(":")

            if (!(addrs.size == 2 && TradeHelper.ipCheck(addrs[0]))) {
                val addrs2 = addr.split("/")
                // IPv6 input splits into more than two parts on ':' and so always reaches this '/'
                // check.
                if (!(addrs2.size > 1 && NetWorkUtil.isValidIpv6Addr(addrs2[0]))) {
                    showShortToast("行情地址（${binding.etCurrentMarketAddr.text}）修改失败，为非法地址！")
                    return@setOnClickListener
                }
            }

            val db = MarketDataBase.getInstance()
            // Stores the trimmed text, while the toast below echoes the untrimmed field text.
            db.put("dispatch_address", addr)
            db.close()

            Toast.makeText(this, "行情地址（${binding.etCurrentMarketAddr.text}）修改成功,重启app后生效！", Toast.LENGTH_LONG).show()
        }

        binding.btnReviseDelegateAddr.setOnClickListener {

            val oriAddr = binding.etCurrentDelegateAddr.text.toString()

            // Strips leading and trailing characters <= ' ', like String.trim. For "  a:1 " st
            // moves to 2, then end moves from 5 to 4, giving "a:1". An empty string gives end = -1
            // and an all-blank string gives st == end + 1; both produce "".
            var st = 0
            var end = oriAddr.length - 1
            var isBeginIndex = false
            for (i in st..end) {
                // Once the first non-blank character is found, the loop stops using i and instead
                // walks end backwards from the right.
                val c: Char = oriAddr[if (isBeginIndex) end else i]
                val blank = c <= ' '
                if (isBeginIndex) {
                    if (!blank) break
                    end--
                } else {
                    if (!blank) {
                        isBeginIndex = true
                    } else {
                        st++
                    }
                }
            }
            val addr =  oriAddr.subSequence(st, end + 1).toString()

            val addrs = addr.split(":")
            // addrs.size == 3 加速的地址有类型，如203.0.113.5:443:1
            if (!((addrs.size == 2 || addrs.size == 3) && TradeHelper.ipCheck(addrs[0]))) {

                val addrs2 = addr.split("/")
                if (!(addrs2.size > 1 && NetWorkUtil.isValidIpv6Addr(addrs2[0]))) {
                    showShortToast("委托地址（${binding.etCurrentDelegateAddr.text}）修改失败，为非法地址！")
                    return@setOnClickListener
                }
            }

            val db = MarketDataBase.getInstance()
            // Stored under a different key from the market address, so each can be overridden or
            // reset on its own.
            db.put("max911_wt_address", addr)
            db.close()

            Toast.makeText(this, "委托地址（${binding.etCurrentDelegateAddr.text}）修改成功,重启app后生效！", Toast.LENGTH_LONG).show()
        }

        binding.btnResetDelegateAddr.setOnClickListener {
            val db = MarketDataBase.getInstance()
            // Writes an empty string instead of deleting the key; the toast tells the user the
            // delegate address will then come from dispatch again.
            db.put("max911_wt_address", "")
            db.close()

            Toast.makeText(this, "修改成功，委托地址将通过调度下发，重启app后生效！", Toast.LENGTH_LONG).show()
        }

        binding.btnResetMarketAddr.setOnClickListener {
            val db = MarketDataBase.getInstance()
            // Same reset as above, for the market address key.
            db.put("dispatch_address", "")
            db.close()

            Toast.makeText(this, "修改成功，行情地址将通过调度下发，重启app后生效！", Toast.LENGTH_LONG).show()
        }

        if (DzhConstCustom.isCrashUpdateFlag) {
            binding.btnCrashInfoUpload.visibility = View.VISIBLE
            binding.btnCrashInfoUpload.setOnClickListener {
                // Integer division by zero throws ArithmeticException when the button is tapped,
                // crashing the app.
                val i = 10 / 0 // 造成异常
            }
        }
        binding.btnWebviewTest.setOnClickListener {
            // Passes the typed text as-is, without trimming or validation.
            LinkageJumpUtil.gotoPageAdv(binding.etWebviewUrl.text.toString(),
                this, null, null)
        }
        // Checked once when the screen opens; logging in afterwards does not show the button until
        // the screen is recreated.
        if (TradeHelper.hasLogined()) {
            binding.btnTradeLoginConsuming.visibility = View.VISIBLE
            binding.btnTradeLoginConsuming.setOnClickListener {

                val content = StringBuilder()

                // Which timing lines appear depends on the trade mode; the 11100 and full-login
                // lines below are always added, and the service lines only when their value is
                // non-null.
                if (DzhConstCustom.isXiaoleiSMTrade()) {
                    content.append("协同登录耗时：").append(TradeLoginConsumingHelper.consumingAuthLogin).append("\n")
                    content.append("双向网关连接耗时：").append(TradeLoginConsumingHelper.consumingDsslConnect).append("\n")
                    content.append("DE耗时（包括连接网关的时间）：").append(TradeLoginConsumingHelper.consumingDE).append("\n")
                    content.append("D0耗时：").append(TradeLoginConsumingHelper.consumingD0).append("\n")
                } else if (DzhConstCustom.isGeerSMTrade()) {
                    content.append("双向网关连接耗时：").append(TradeLoginConsumingHelper.consumingDsslConnect).append("\n")
                    content.append("A0耗时：").append(TradeLoginConsumingHelper.consumingA0).append("\n")
                } else {
                    if (DzhConstCustom.isSMTrade()) {
                        content.append("A0耗时：").append(TradeLoginConsumingHelper.consumingA0).append("\n")
                    } else {
                        content.append("D协议耗时：").append(TradeLoginConsumingHelper.consumingD).append("\n")
                    }
                }

                content.append("11100耗时：").append(TradeLoginConsumingHelper.consuming11100).append("\n")
                content.append("整个登录耗时：").append(TradeLoginConsumingHelper.consumingFullLogin).append("\n")

                if (TradeLoginConsumingHelper.consumingService6803 != null) {
                    content.append("中间件接口耗时(6803)：").append(TradeLoginConsumingHelper.consumingService6803).append("\n")
                }
                if (TradeLoginConsumingHelper.consumingService6804 != null) {
                    content.append("中间件外壳耗时(6804)：").append(TradeLoginConsumingHelper.consumingService6804).append("\n")
                }
                if (TradeLoginConsumingHelper.consumingService6805 != null) {
                    content.append("主站耗时(6805)：").append(TradeLoginConsumingHelper.consumingService6805).append("\n")
                }
                content.append("单位：毫秒")
                BaseDialog().setTitle("交易登录耗时情况详情").setContent(content.toString()).
                setConfirm(resources.getString(R.string.confirm), null).show(this@ScrectScreen)
            }
        }

        //是否显示录屏功能
        if (DzhConstCustom.getTest()) {
            binding.screenRecording.visibility = View.VISIBLE
        } else {
            binding.screenRecording.visibility = View.GONE
        }

        //录屏功能是否打开
        binding.recordScreenOn.isChecked = TradeHelper.isRecordScreenOpen()
        // The initial checked state is set before this listener is attached, so opening the screen
        // writes nothing; each later toggle stores 1 or 0 under RECORD_SREEN.
        binding.recordScreenOn.setOnCheckedChangeListener { _, isChecked ->
            val instance = MarketDataBase.getInstance()
            if (isChecked) {
                instance.put("RECORD_SREEN", 1)
            } else {
                instance.put("RECORD_SREEN", 0)
            }
            instance?.close()
        }

    }

    /**
     * JvmField exposes these as plain static fields to Java callers; this screen only reads them,
     * and nothing here writes to them.
     */
    companion object {
        @JvmField
        var curren_diaodu_address: String? = null
        @JvmField
        var current_sz_diaodu_address: String? = null
        @JvmField
        var domain2Ip_address: String? = null
        @JvmField
        var curren_diaodu_domain_name: String? = null

    }

}
