/*
 * Runs one HTTP POST on a pool thread and reports back through a Handler on the thread that
 * started it. Start checks connectivity and queues the task; run posts the request's parameters,
 * parses the JSON into the response class matched to the request's name, and sends numbered
 * messages that UiHandler turns into showProgress, onSuccess, onError, hideProgress or a jump to
 * login. Subclasses override those hooks.
 */
package com.evdeto.app.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.evdeto.app.activity.LoginActivity;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.util.ClassLoaderUtils;
import com.evdeto.app.util.DialogHelper;
import com.evdeto.app.util.HttpClientManager;
import com.evdeto.app.util.NetworkHelper;
import com.evdeto.app.util.ThreadPoolHelper;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class NetworkTask extends BaseTask {
	
	// The server address; the system property "evdeto.baseUrl" points it elsewhere (a local stand-in).
	protected String baseUrl = System.getProperty("evdeto.baseUrl", "https://wap.example/");
	
	protected Context context;
	protected Dialog progressDialog;
	protected UiHandler handler;
	protected BaseReq req;
	/**
	 * Checked once when run begins; setting it later does not stop a request in flight.
	 */
	protected volatile boolean cancelled = false;
	protected boolean showDialog = false;
	protected String loadingText = "加载中...";
	
	public final NetworkTask executeSilently(Activity context, BaseReq req) {
		return start(context, req, false);
	}
	
	public final NetworkTask execute(Activity context, BaseReq req) {
		return start(context, req, true);
	}
	
	public final NetworkTask executeWithText(Activity context, BaseReq req, String text) {
		this.loadingText = text;
		return start(context, req, true);
	}

	/**
	 * Call on a thread with a Looper: the UiHandler made here binds to it, so every callback lands
	 * there. With no network, onError(11) runs at once on the caller and no handler or dialog is
	 * created.
	 */
	private NetworkTask start(Activity context, BaseReq req, boolean showDialog) {
		this.context = context;
		this.req = req;
		this.showDialog = showDialog;
		// 判断网络状态
		if (NetworkHelper.isNetworkAvailable(context)) {
			handler = new UiHandler();
			ThreadPoolHelper.execute(this);
		} else {
			onError(11);
		}
		return this;
	}
	
	@Override
	public void run() {
		// Messages go in order 0, then one of 2, 3 or 5, then 4, so the dialog closes after the
		// result callback has run.
		if (!cancelled) {
			// 发送通知该线程开始执行
			handler.sendEmptyMessage(0);
			// 开始执行线程
			try {
				// 取得各个子类请求参数
				req.initReq();
				// 请求网络
				String json = HttpClientManager.getInstance().request(baseUrl + req.uri(), "post", req.paramsMap);
				
				// 解析请求返回的数据：将请求类名末尾的 "Req" 换成 "Resp"
				String reqName = req.getClass().getSimpleName();
				// The response class is found by replacing the trailing "Req" with "Resp", e.g.
				// LoginReq becomes LoginResp in com.evdeto.app.bean.resp. Request class names must
				// end in "Req".
				String respString = reqName.substring(0, reqName.length() - 3) + "Resp";
				Class<?> clazz = ClassLoaderUtils.forName("com.evdeto.app.bean.resp." + respString);
				// A body starting with [ is parsed as a list of the response class, anything else
				// as one object.
				boolean plural = json.startsWith("["); // 判断是单个字段还是数组
				Object obj;
				if (plural) {
					obj = JSON.parseArray(json, clazz);
				} else {
					obj = JSON.parseObject(json, clazz);
				}

				// 验证请求结果
				boolean sendSuccess = true;
				// A null parse result is reported as error 10, the same code as an unexpected
				// exception.
				if(obj == null) {
					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = 10;
					handler.sendMessage(msg);
					
					sendSuccess = false;
				} else {
					String respCode = ((BaseResp) obj).respCode;
					// A rejected token skips onSuccess; message 5 logs the user out instead.
					if (RespCode.ACCESS_TOKEN_ERROR.equals(respCode)) {
						Message msg = new Message();
						msg.what = 5;
						handler.sendMessage(msg);
						sendSuccess = false;
					}
				}
				// 请求成功，通知请求返回的数据
				if (sendSuccess) {
					// Bundled so both travel in the one obj field of a message.
					ResultPair result = new ResultPair(req, obj);
					Message msg = new Message();
					msg.what = 2;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				int errorType;
				// Error codes: 12 for a failed connect, 13 for a read timeout, 10 for any other
				// exception; 11 is used by start for no network.
				if (e instanceof ConnectTimeoutException) {
					errorType = 12;
				} else if (e instanceof SocketTimeoutException) {
					errorType = 13;
				} else {
					errorType = 10;
				}
				// 请求失败，通知错误
				Message msg = new Message();
				msg.what = 3;
				msg.arg1 = errorType;
				handler.sendMessage(msg);
			}
			// 线程执行完毕，通知关闭加载对话框
			handler.sendEmptyMessage(4);
		}
	}
	
	@SuppressLint("HandlerLeak") 
	final class UiHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
        	
        	// Runs on the starting thread; message 3 carries its error code in arg1.
        	switch (msg.what) {
				case 0:
					NetworkTask.this.showProgress();
					break;
				case 1:
					NetworkTask.onBeforeRequest();
					break;
				case 2: 
					ResultPair result = (ResultPair) msg.obj;
					// 处理请求成功的实现
					NetworkTask.this.onSuccess((BaseReq)result.request, (BaseResp)result.response);
					break;
				case 3: 
					// 处理错误异常的实现
					NetworkTask.this.onError(msg.arg1);
					break;
				case 4:
					// 隐藏加载对话框
					NetworkTask.this.hideProgress();
					break;
				case 5:
					// 清除用户信息并跳转到登录界面
					Context context = NetworkTask.this.context; 
					new UserInfoPrefs(context).clear();
					Intent intent = new Intent();
					intent.putExtra("loginIndex", true);
					intent.putExtra("loginNeedTips", true);
					intent.putExtra("loginCanBack", false);
					intent.setClass(context, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					break;
			}
            
            super.handleMessage(msg);
        }
    }

	/**
	 * Builds a fresh dialog on each call; silent tasks show none.
	 */
	protected void showProgress() {
		if (showDialog) {
			progressDialog = DialogHelper.createLoadingDialog(context, loadingText);
			progressDialog.show();
		}
	}
	
	protected static void onBeforeRequest() {}
	
	protected void onSuccess(BaseReq req, BaseResp resp) {}
	
	protected void onError(int errorType) {}
	
	protected void hideProgress() {
		// The dialog exists only when showDialog is true, since showProgress creates it only then.
		if (showDialog) progressDialog.dismiss();
	}
}
