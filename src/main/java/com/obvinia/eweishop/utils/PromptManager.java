/*
 * Shows toasts, a confirm dialog and a loading dialog. The loading dialog lives in a static field,
 * so showLoadingDialog and closeLoadingDialog act on the same dialog wherever they are called
 * from.
 */
package com.obvinia.eweishop.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obvinia.eweishop.InitApp;

import es.dmoral.toasty.Toasty;

/**
 * 提示: toast, 确认对话框, 加载中对话框 (同一时间只有一个)
 */
public class PromptManager {
    private static MaterialDialog sLoadingDialog;

    public static void toastInfo(String msg) {
        // Toasts use the application context, so they can be shown without an activity.
        Toasty.info(InitApp.AppContext, msg).show();
    }

    public static void toastError(String msg) {
        Toasty.error(InitApp.AppContext, msg).show();
    }

    public static void toastWarn(String msg) {
        Toasty.warning(InitApp.AppContext, msg).show();
    }

    /**
     * The callback gets the pressed button: DialogAction.POSITIVE for 确定, NEGATIVE for 取消.
     */
    public static void showPromptDialog(Context context, String content, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(context)
                .title("提示")
                .content(content)
                .positiveText("确定")
                .negativeText("取消")
                .onAny(callback)
                .show();
    }

    public static void showLoadingDialog(Context context) {
        // Closing first keeps at most one loading dialog on screen; the new one replaces the old.
        closeLoadingDialog();
        sLoadingDialog = new MaterialDialog.Builder(context)
                .content("加载中...")
                .progress(true, 0)
                .show();
    }

    public static void closeLoadingDialog() {
        if (sLoadingDialog != null) {
            sLoadingDialog.dismiss();
            // Clearing the field makes a second close call do nothing.
            sLoadingDialog = null;
        }
    }
}
