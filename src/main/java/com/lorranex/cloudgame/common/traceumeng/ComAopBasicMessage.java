/*
 * Builds the common header attached to every trace record: device, package, user and game
 * sections, each filled from device helpers, shared-preference helpers and the app Context, then
 * stored on one ComCommonInfo. ComAopBasicInto fills the four sections in a fixed order and
 * returns the same ComCommonInfo object each time. Calling it again on one instance replaces every
 * section with fresh values instead of creating a new header.
 */
package com.lorranex.cloudgame.common.traceumeng;

import android.content.Context;

import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.traceumeng.base.ComCommonInfo;
import com.lorranex.cloudgame.common.utils.ComDeviceUtils;
import com.lorranex.cloudgame.common.utils.ComSystemUtils;

import java.text.SimpleDateFormat;

public class ComAopBasicMessage {
    /**
     * Kept for the lookups that need a Context: the UUID, network state, application id, app name
     * and channel.
     */
    private Context mContext;
    private ComCommonInfo comCommonInfo;

    public ComAopBasicMessage(Context context) {
        mContext = context;
        comCommonInfo = new ComCommonInfo();
    }

    private void setDeviceBean() {
        ComCommonInfo.DeviceBean deviceBean = new ComCommonInfo.DeviceBean();
        deviceBean.date = ComDeviceUtils.getDevice();
        deviceBean.device = ComDeviceUtils.getVendor();
        deviceBean.os_version = ComDeviceUtils.getOSVersion();
        // The timestamp is the moment the header is built, formatted to the second with the
        // default locale and time zone of SimpleDateFormat.
        deviceBean.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        deviceBean.uuid = ComAopBasicMessageUtils.getUUID(mContext);
        deviceBean.platform = "android";
        comCommonInfo.device_info = deviceBean;
    }

    private void setGameBean() {
        ComCommonInfo.GameBean gameBean = new ComCommonInfo.GameBean();
        gameBean.gameid = ComSPHelper.getSPComGameId();
        String network = ComAopBasicMessageUtils.checkNetworkConnection(mContext);
        gameBean.network = network;
        comCommonInfo.game_info = gameBean;
    }

    private void setPackageBean() {
        ComCommonInfo.PackageBean packageBean = new ComCommonInfo.PackageBean();
        packageBean.appid = ComSystemUtils.getApplicationId(mContext);
        packageBean.app_name = ComAopBasicMessageUtils.getAppName(mContext);
        packageBean.app_version = ComSPHelper.getVersionName();
        packageBean.app_build = "release";
        // The channel lookup is given the application context rather than the stored Context
        // itself.
        packageBean.channel = ComAopBasicMessageUtils.getChannelByXML(mContext.getApplicationContext());
        comCommonInfo.package_info = packageBean;
    }

    private void setUserBean() {
        ComCommonInfo.UserBean userBean = new ComCommonInfo.UserBean();
        userBean.token = ComSPHelper.getSPComToken();
        // uid is set only when the stored account id is positive; for zero or a negative id the
        // UserBean keeps whatever default its uid field has.
        if(ComSPHelper.getSpComUserAccountId()>0) {
            userBean.uid = ComSPHelper.getSpComUserAccountId();
        }
        comCommonInfo.user_info = userBean;

    }


    /**
     * Each setter builds a new section object and assigns it to comCommonInfo, so the returned
     * header always reflects values read during this call.
     */
    public ComCommonInfo ComAopBasicInto() {
        setDeviceBean();
        setPackageBean();
        setUserBean();
        setGameBean();
        return comCommonInfo;
    }
}
