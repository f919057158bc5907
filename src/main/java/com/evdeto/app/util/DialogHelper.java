/*
 * Static factories and shortcuts for the app's dialogs. There is a transparent loading dialog,
 * plus MessageDialog variants that only close, close and finish the activity, or ask and then
 * start an Intent. Every MessageDialog path calls init before setConfirmListener, showCancelButton
 * and show, because init creates the buttons those calls use. The asking variants share
 * showAskDialog, which adds a cancel button and starts the given Intent on confirm.
 */
package com.evdeto.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.activity.AddIdentityActivity;
import com.evdeto.app.activity.AddPayPwdActivity;
import com.evdeto.app.dialog.MessageDialog;

/**
 * 常用对话框
 * 
 */
public class DialogHelper {
	// 客服电话
	private static final String SERVICE_PHONE = "4000000000";

	/** 加载中对话框,文字为text */
	public static Dialog createLoadingDialog(Context context, String text) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_loading);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Only outside touches are blocked. Back can still cancel the loading dialog, because
		// setCancelable keeps its default here.
		dialog.setCanceledOnTouchOutside(false);
		((TextView) dialog.findViewById(R.id.loading_tv)).setText(text);
		return dialog;
	}

	/** 加载中对话框,文字为字符串资源 */
	public static Dialog createLoadingDialogByResId(Context context, int resId) {
		return createLoadingDialog(context, context.getString(resId));
	}

	/** 创建提示对话框,调用方需先init()再设置和显示 */
	public static MessageDialog prepareMessageDialog(Context context, String title, String message) {
		return new MessageDialog(context, title, message);
	}

	/** 显示提示,点确定关闭;title为null时不显示标题 */
	public static void showMessageDialog(Context context, String title, String message) {
		MessageDialog dialog = prepareMessageDialog(context, title, message);
		dialog.init();
		dialog.show();
	}

	/** 显示提示,点确定关闭当前页面 */
	public static void showFinishDialog(final Activity activity, String message) {
		final MessageDialog dialog = prepareMessageDialog(activity, activity.getString(R.string.dialog_title), message);
		dialog.init();
		// Back cannot close this dialog, so confirming is the only way out, and confirming always
		// finishes the activity.
		dialog.setCancelable(false);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This listener replaces the dismiss listener set up by init, so it has to dismiss
				// the dialog itself before finishing.
				dialog.dismiss();
				activity.finish();
			}
		});
		dialog.show();
	}

	/** 意见反馈提交成功,点确定关闭反馈页 */
	public static void showFeedbackDialog(Activity activity) {
		showFinishDialog(activity, "感谢您的反馈,我们会尽快处理!");
	}

	/** 未设置支付密码,确定后去设置 */
	public static void showPayPwdDialog(Activity activity) {
		showAskDialog(activity, "您还未设置支付密码,是否现在设置?", new Intent(activity, AddPayPwdActivity.class));
	}

	/** 未实名认证,确定后去认证 */
	public static void showRealNameDialog(Activity activity) {
		showAskDialog(activity, "您还未实名认证,是否现在认证?", new Intent(activity, AddIdentityActivity.class));
	}

	/** 联系客服,确定后打开拨号界面 */
	public static void showCallServiceDialog(Activity activity) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		showAskDialog(activity, "是否拨打客服电话 " + SERVICE_PHONE + "?",
				new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE)));
	}

	/** 带取消按钮的询问对话框,确定后启动intent */
	private static void showAskDialog(final Activity activity, String message, final Intent intent) {
		final MessageDialog dialog = prepareMessageDialog(activity, activity.getString(R.string.dialog_title), message);
		dialog.init();
		dialog.showCancelButton();
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				activity.startActivity(intent);
			}
		});
		dialog.show();
	}
}
