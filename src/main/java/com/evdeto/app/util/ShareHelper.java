/*
 * Sends a plain-text ACTION_SEND intent through the system chooser. The title serves as both the
 * subject and the chooser heading, and the body holds the title, text and url on separate lines.
 */
package com.evdeto.app.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享：用系统分享面板分享文字和链接
 */
public class ShareHelper {

	/**
	 * 打开系统分享面板，内容为 title、text 和 url；icon 是分享图标，系统面板不显示它
	 */
	public static void shareToPlatforms(Activity activity, int icon, String title, String text, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Because of string concatenation, a null title, text or url appears in the body as the
		// text "null".
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
