/*
 * Reads a whole asset file into a UTF-8 string, returning null if opening or reading fails.
 */
package com.evdeto.app.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets中的文本文件
 */
public class AssetReader {

	/**
	 * 以UTF-8读出整个文件，读取失败返回null
	 */
	public static String readAssetFile(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Bytes are collected first and decoded once at the end, so a multibyte character
			// split across 4096-byte chunks still decodes correctly.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// 关闭失败不影响已读出的内容
				}
			}
		}
	}
}
