package rpc.dw.android.wxapi

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import rpc.dw.android.R
import rpc.dw.android.data.AuthProviderSdk

/**
 * WeChat opens this activity with its answer to a sign-in request. The answer is kept for the host,
 * which consumes it when it comes back to the front, and the activity closes at once.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id)).handleIntent(intent, this)
        finish()
    }

    override fun onResp(resp: BaseResp) {
        AuthProviderSdk.handleWechatResponse(this, resp)
    }
}
