/*
 * Asks the server for its latest version. When the response succeeds and its versionCode is higher
 * than the installed one, a dialog appears whose update button opens the returned app URL. The
 * activity given to the constructor is used for the request, the package lookup and the dialog.
 */
package com.evdeto.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.CheckVersionReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.CheckVersionResp;
import com.evdeto.app.net.NetworkTask;

/**
 * 版本更新检测：服务器版本号比本机新时提示下载
 */
public class UpdateChecker {

	private Activity activity;

	public UpdateChecker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 后台检测最新版本，无新版本时不提示
	 */
	public void checkUpdate() {
		// The request goes out through executeSilently, and the answer is handled in
		// CheckVersionCallback.onSuccess.
		new CheckVersionCallback().executeSilently(activity, new CheckVersionReq());
	}

	private int currentVersionCode() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, the installed version counts as 0, so any positive
			// server version then offers an update.
			return 0;
		}
	}

	private void showUpdateDialog(final CheckVersionResp resp) {
		new AlertDialog.Builder(activity)
				.setTitle("发现新版本")
				.setMessage(resp.updateDesc)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The server's appUrl is parsed and opened with ACTION_VIEW in whatever
						// app handles that URI.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resp.appUrl)));
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	final class CheckVersionCallback extends NetworkTask {

		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			// The cast assumes the answer to a CheckVersionReq is a CheckVersionResp.
			CheckVersionResp res = (CheckVersionResp) resp;
			// An equal or lower server version shows nothing, and the isFinishing check keeps the
			// dialog off an activity that is closing.
			if (RespCode.checkCode(res.result) && res.versionCode > currentVersionCode()
					&& !activity.isFinishing()) {
				showUpdateDialog(res);
			}
		}
	}
}
