/*
 * Checks and requests two permissions: drawing over other apps (overlay) and, separately, the
 * foreground service permission. An overlay request passes through showConfirmDialog, which may
 * ask the user first. On confirm it opens this app's overlay settings page, either through a ROM
 * helper when RomUtils's ROM check is true or through the Settings action read by reflection. Each
 * confirm or refusal is reported to GameQueueEventManager, and the overlay check follows the same
 * ROM branch. The foreground service check and request act only on API 34 and above; below that
 * the permission counts as granted.
 */
package com.lorranex.cloudgame.gamequeue.flow.other;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorranex.cloudgame.R;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComLoggerUtils;
import com.lorranex.cloudgame.common.utils.ComToastUtils;
import com.lorranex.cloudgame.gamequeue.event.GameQueueEventManager;
import com.lorranex.cloudgame.gamequeue.flow.other.permission.GQPermissionDialog;
import com.lorranex.cloudgame.gamequeue.flow.other.permission.GQPermissionDialogCallback;
import com.lorranex.cloudgame.gamequeue.rom.HuaweiUtils;
import com.lorranex.cloudgame.gamequeue.rom.MeizuUtils;
import com.lorranex.cloudgame.gamequeue.rom.MiuiUtils;
import com.lorranex.cloudgame.gamequeue.rom.OppoUtils;
import com.lorranex.cloudgame.gamequeue.rom.QikuUtils;
import com.lorranex.cloudgame.gamequeue.rom.RomUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GQPermissionManager {
    /**
     * Log tag for most log calls here; the dialog confirm log in showPermissionDialog uses its own
     * tag.
     */
    private static final String TAG = "tag_gq_permission";

    /**
     * isShowDialog decides two things: whether the user sees the confirm dialog, and whether an
     * apply event is sent when the request goes ahead.
     */
    public static void applyAlertPermission(Context context, boolean isShowDialog) {
        commonROMPermissionApply(context, isShowDialog);
    }

    /**
     * True when the app may draw overlays; see commonROMPermissionCheck for the ROM branch and for
     * the result when reflection fails.
     */
    public static boolean checkAlertPermission(Context context) {
        return commonROMPermissionCheck(context);
    }

    /**
     * 检查前台服务权限
     */
    public static boolean checkForegroundServicePermission(Context context) {
        // A null context counts as not granted rather than throwing.
        if (context == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "Context为空，无法检查前台服务权限");
            return false;
        }

        // Android 14+ 需要检查FOREGROUND_SERVICE权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // On API 34+ only the runtime grant state decides; any value other than
            // PERMISSION_GRANTED counts as false.
            boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE) 
                    == PackageManager.PERMISSION_GRANTED;
            ComLoggerUtils.getInstance().DShort(TAG, "前台服务权限检查结果: " + hasPermission + " (Android " + Build.VERSION.SDK_INT + ")");
            return hasPermission;
        } else {
            // Android 14以下版本，前台服务权限在AndroidManifest.xml中声明即可
            ComLoggerUtils.getInstance().DShort(TAG, "Android版本低于14，前台服务权限在manifest中声明即可");
            return true;
        }
    }

    /**
     * 申请前台服务权限
     */
    public static void applyForegroundServicePermission(Context context, Activity activity) {
        // Both are needed: context for the check, and activity because the request result is
        // delivered to that activity.
        if (context == null || activity == null) {
            ComLoggerUtils.getInstance().DShort(TAG, "Context或Activity为空，无法申请前台服务权限");
            return;
        }

        // Android 14+ 需要申请FOREGROUND_SERVICE权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            
            // 检查是否已有权限
            if (checkForegroundServicePermission(context)) {
                ComLoggerUtils.getInstance().DShort(TAG, "已有前台服务权限，无需申请");
                return;
            }

            ComLoggerUtils.getInstance().DShort(TAG, "申请前台服务权限");
            
            // Asynchronous: this returns at once, and the outcome arrives in the activity's
            // onRequestPermissionsResult with request code 1001, which the activity has to match.
            ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.FOREGROUND_SERVICE},
                1001 // 请求码
            );
            
        } else {
            ComLoggerUtils.getInstance().DShort(TAG, "Android版本低于14，前台服务权限在manifest中声明即可");
        }
    }

    /**
     * On refusal, and on a confirm whose settings page fails to open, this sends a cancel event. A
     * confirm with isShowDialog false that opens settings without error sends no event at all.
     */
    private static void commonROMPermissionApply(Context context, boolean isShowDialog) {
        // This ROM gets its own settings helper; all other ROMs use the standard Settings action
        // below.
        if (RomUtils.checkIsMeizuRom()) {
            meizuROMPermissionApply(context, isShowDialog);
        } else {
            OnConfirmResult result = new OnConfirmResult() {
                @Override
                public void confirmResult(boolean confirm) {
                    if (confirm) {
                        try {
                            // The apply event is sent before opening settings and only when the
                            // dialog was shown; a silent request sends none.
                            if (isShowDialog) {
                                GameQueueEventManager.sendGameQueueApplyEventByPer();
                            }
                            commonROMPermissionApplyInternal(context);
                        } catch (Exception e) {
                            // If the settings page can't be opened, for example the field is
                            // missing or no activity handles the intent, the user gets a toast and
                            // the request is reported as cancelled.
                            Log.e(TAG, Log.getStackTraceString(e));
                            ComToastUtils.makeText(context,
                                ComBaseUtils.getString(R.string.gq_permission_error_default),
                                Toast.LENGTH_SHORT)
                                .show();
                            GameQueueEventManager.sendGameQueueCancleEventByPer();
                        }
                    } else {
                        Log.d(TAG, "user manually refuse OVERLAY_PERMISSION");
                        GameQueueEventManager.sendGameQueueCancleEventByPer();
                    }
                }
            };

            showConfirmDialog(context, result, isShowDialog);
        }
    }

    /**
     * Reads the ACTION_MANAGE_OVERLAY_PERMISSION constant by reflection, so a missing field
     * surfaces as NoSuchFieldException; commonROMPermissionApply turns that into a toast and a
     * cancel event.
     */
    public static void commonROMPermissionApplyInternal(Context context) throws NoSuchFieldException, IllegalAccessException {
        Class clazz = Settings.class;
        Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

        // The field is static, so get(null) reads it without an instance.
        Intent intent = new Intent(field.get(null).toString());
        // NEW_TASK is needed because context may not be an Activity, and starting an activity from
        // a non-Activity context without it throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package: URI narrows the settings page to this app only, e.g. "package:" followed by
        // this app's package name.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Uses the same ROM check as the apply path, so check and apply always agree on which
     * mechanism is used.
     */
    private static boolean commonROMPermissionCheck(Context context) {
        if (RomUtils.checkIsMeizuRom()) {
            return meizuPermissionCheck(context);
        } else {
            // Starts as true, so if the reflective call fails the error is only logged and the
            // permission is reported as granted.
            Boolean result = true;
            try {
                Class clazz = Settings.class;
                // Settings.canDrawOverlays is static and takes a Context, hence invoke(null,
                // context).
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                ComLoggerUtils.getInstance().EShort(TAG, e.getLocalizedMessage());
            }
            return result;
        }
    }


    /**
     * Same confirm-then-apply flow as the other ROM variants: an apply event on confirm only if
     * the dialog was shown, a cancel event on refusal, with the settings page opened by the ROM
     * helper.
     */
    private static void ROM360PermissionApply(final Context context, final boolean isShowDialog) {
        OnConfirmResult result = new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    if (isShowDialog) {
                        GameQueueEventManager.sendGameQueueApplyEventByPer();
                    }
                    QikuUtils.applyPermission(context);
                } else {
                    Log.e(TAG, "ROM:360, user manually refuse OVERLAY_PERMISSION");
                    GameQueueEventManager.sendGameQueueCancleEventByPer();

                }
            }
        };
        showConfirmDialog(context, result, isShowDialog);
    }

    /**
     * Delegates the overlay check to the matching ROM helper; the other *PermissionCheck methods
     * below follow the same pattern.
     */
    private static boolean qikuPermissionCheck(Context context) {
        return QikuUtils.checkFloatWindowPermission(context);
    }

    private static void huaweiROMPermissionApply(final Context context, final boolean isShowDialog) {
        OnConfirmResult result = new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    if (isShowDialog) {
                        GameQueueEventManager.sendGameQueueApplyEventByPer();
                    }
                    HuaweiUtils.applyPermission(context);
                } else {
                    Log.e(TAG, "ROM:huawei, user manually refuse OVERLAY_PERMISSION");
                    GameQueueEventManager.sendGameQueueCancleEventByPer();
                }
            }
        };
        showConfirmDialog(context, result, isShowDialog);
    }

    private static boolean huaweiPermissionCheck(Context context) {
        return HuaweiUtils.checkFloatWindowPermission(context);
    }


    /**
     * Chosen by commonROMPermissionApply when the ROM check is true; the helper call opens the
     * settings page in place of the reflective Settings intent.
     */
    private static void meizuROMPermissionApply(final Context context, final boolean isShowDialog) {
        OnConfirmResult result = new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    if (isShowDialog) {
                        GameQueueEventManager.sendGameQueueApplyEventByPer();
                    }
                    MeizuUtils.applyPermission(context);
                } else {
                    Log.e(TAG, "ROM:meizu, user manually refuse OVERLAY_PERMISSION");
                    GameQueueEventManager.sendGameQueueCancleEventByPer();
                }
            }
        };
        showConfirmDialog(context, result, isShowDialog);
    }

    private static boolean meizuPermissionCheck(Context context) {
        return MeizuUtils.checkFloatWindowPermission(context);
    }


    /**
     * Same flow as the other ROM variants, handing off to the helper's own apply method on
     * confirm.
     */
    private static void miuiROMPermissionApply(final Context context, final boolean isSHowDialog) {
        OnConfirmResult result = new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    if (isSHowDialog) {
                        GameQueueEventManager.sendGameQueueApplyEventByPer();
                    }
                    MiuiUtils.applyMiuiPermission(context);
                } else {
                    Log.e(TAG, "ROM:miui, user manually refuse OVERLAY_PERMISSION");
                    GameQueueEventManager.sendGameQueueCancleEventByPer();
                }
            }
        };
        showConfirmDialog(context, result, isSHowDialog);


    }

    private static boolean miuiPermissionCheck(Context context) {
        return MiuiUtils.checkFloatWindowPermission(context);
    }


    /**
     * Same flow as the other ROM variants, with the settings page opened by its helper on confirm.
     */
    private static void oppoROMPermissionApply(final Context context, final boolean isShowDialog) {
        OnConfirmResult result = new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    if (isShowDialog) {
                        GameQueueEventManager.sendGameQueueApplyEventByPer();
                    }
                    OppoUtils.applyOppoPermission(context);
                } else {
                    Log.e(TAG, "ROM:miui, user manually refuse OVERLAY_PERMISSION");
                    GameQueueEventManager.sendGameQueueCancleEventByPer();
                }
            }
        };
        showConfirmDialog(context, result, isShowDialog);


    }

    private static boolean oppoROMPermissionCheck(Context context) {
        return OppoUtils.checkFloatWindowPermission(context);
    }


    /**
     * Single gate for every apply variant: with showDialog false the callback runs synchronously
     * with true, so the settings page opens without asking.
     */
    private static void showConfirmDialog(Context context, OnConfirmResult result, boolean showDialog) {
        if (showDialog) {
            showPermissionDialog(context,
                ComBaseUtils.getString(R.string.gq_permission_no_overlay),
                result);
        } else {
            result.confirmResult(true);
        }
    }


    private static void showPermissionDialog(Context context, String content, OnConfirmResult result) {
        // Cancel reports false and confirm reports true; the dialog dismisses itself after either
        // button, so nothing here needs to dismiss it.
        GQPermissionDialog mGamePopDialog = new GQPermissionDialog(context, content, new GQPermissionDialogCallback() {

            @Override
            public void onClickCancle() {
                // The toast appears before the refusal is reported, so it shows even while the
                // cancel event is being handled.
                ComToastUtils.makeText(context, ComBaseUtils.getString(R.string.gq_permission_default_queue), Toast.LENGTH_SHORT).show();
                result.confirmResult(false);

            }

            @Override
            public void onClickConfirm() {
                ComLoggerUtils.getInstance().EShort("tag_gamequeue_per", "------onClickConfirm---------");
                result.confirmResult(true);
            }
        });

        // The left button is the refuse button (onClickCancle) and the right one confirms; the
        // labels can be set right away because the constructor has already inflated the layout.
        mGamePopDialog.setDialogParams(
            ComBaseUtils.getString(R.string.gq_permission_not_now),
            ComBaseUtils.getString(R.string.gq_permission_enable_now)
        );
        mGamePopDialog.show();
    }

    /**
     * Receives the user's decision: true means go to the settings page, false means the user
     * refused.
     */
    public interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }

}
