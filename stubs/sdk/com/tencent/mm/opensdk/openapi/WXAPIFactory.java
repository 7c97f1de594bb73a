/*
 * Stand-in of the WeChat open SDK together with the WeChat app (not the vendor's code). sendReq of a
 * sign-in request answers as WeChat does once the user agrees: it opens the app's
 * <package>.wxapi.WXEntryActivity with a fresh one-time authorization code (32 hex digits) and the
 * request's state; handleIntent reads that answer back into a SendAuth.Resp. The code is exchanged at
 * the WeChat OAuth server (stubs/server/standin/VendorRoutes.kt stands in for it).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context.getApplicationContext(), appId);
    }

    private static final class StandInApi implements IWXAPI {
        private static final String ERR_CODE = "wx_err_code";
        private static final String CODE = "wx_code";
        private static final String STATE = "wx_state";

        private final Context context;
        private final String appId;
        private boolean registered;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            registered = appId != null && appId.equals(this.appId);
            return registered;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!registered || !(req instanceof SendAuth.Req)) return false;
            Intent answer = new Intent()
                    .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK)
                    .putExtra(CODE, UUID.randomUUID().toString().replace("-", ""))
                    .putExtra(STATE, ((SendAuth.Req) req).state);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(ERR_CODE)) return false;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
            resp.code = intent.getStringExtra(CODE);
            resp.state = intent.getStringExtra(STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
