/*
 * Static bitmap helpers. They shrink an image so its longer side is at most 480 px, download with
 * 15-second timeouts, write PNGs under external storage, and crop the centre square into a circle.
 * Download and save return null on any failure instead of throwing.
 */
package com.evdeto.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：压缩、下载、保存到 SD 卡、裁成圆形
 */
public class BitmapUtils {

	/** 压缩后长边的最大像素 */
	private static final int MAX_SIDE = 480;

	/**
	 * 等比缩小到长边不超过 MAX_SIDE，已够小则原样返回
	 */
	public static Bitmap compressBitmap(Bitmap bitmap) {
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= MAX_SIDE) {
			return bitmap;
		}
		// Example: 1920x1080 gives a scale of 0.25, so the result is 480x270. The aspect ratio is
		// kept, and a new bitmap is returned rather than the input.
		float scale = (float) MAX_SIDE / side;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}

	/**
	 * 下载图片（须在子线程调用），失败返回 null
	 */
	public static Bitmap downloadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, which callers see the same way
			// as a failed download.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	/**
	 * SD 卡是否可用
	 */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 以 PNG 保存到 SD 卡的 dirName 目录下，返回文件路径，失败返回 null
	 */
	public static String saveBitmapToSdCard(Bitmap bitmap, String dirName, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		// The mkdirs result is ignored. If the directory still does not exist, FileOutputStream
		// throws and null is returned.
		dir.mkdirs();
		File file = new File(dir, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 取中间的正方形裁成圆形，bitmap 为 null（文件读不出）时返回 null
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// These offsets centre the square: for 300x200 the side is 200, left is 50 and top is 0.
		int left = (bitmap.getWidth() - side) / 2;
		int top = (bitmap.getHeight() - side) / 2;
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		// SRC_IN keeps bitmap pixels only where the circle was drawn, so the corners of the
		// ARGB_8888 output stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
		return output;
	}
}
