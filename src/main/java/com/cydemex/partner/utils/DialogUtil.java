/*
 * Shows two confirm dialogs built with MaterialDialog. One dials the stored customer-service
 * number and the other opens LoginActivity. Each registers an onAny callback and acts only when
 * the positive button was pressed.
 */
package com.cydemex.partner.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.cydemex.partner.activity.LoginActivity;
import com.steven.baselibrary.utils.Preferences;
import com.steven.baselibrary.utils.StringUtils;
import com.steven.baselibrary.widget.MyToast;
import com.steven.baselibrary.widget.dialog.DialogAction;
import com.steven.baselibrary.widget.dialog.MaterialDialog;

public class DialogUtil {
    public static void showTelDialog(final Context context) {
        // If no number is stored, the dialog is never shown and the user sees an error toast
        // instead.
        if (StringUtils.isEmpty(Preferences.getServiceTel())){
            MyToast.showError("客服电话暂未设置");
            return;
        }

        new MaterialDialog.Builder(context)
                .content("确定要拨打客服电话？")
                .positiveText("确定")
                .negativeText("取消")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // onAny fires for every button. This enum comparison is zero only for
                        // POSITIVE, so it filters out cancel.
                        if (which.compareTo(DialogAction.POSITIVE) == 0) {
                            // The number is read again at click time, so a change made while the
                            // dialog is open is used. ACTION_DIAL only fills in the dialer and
                            // does not place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Preferences.getServiceTel()));
                            // NEW_TASK lets this start from a context that is not an activity,
                            // such as the application context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                })
                .show();
    }

    public static void showLoginDialog(final Context context) {
        new MaterialDialog.Builder(context)
                .content("您还未登录，是否去登录？")
                .positiveText("去登录")
                .negativeText("取消")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which.compareTo(DialogAction.POSITIVE) == 0) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                })
                .show();
    }
}
