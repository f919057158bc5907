/*
 * Abstract runnable base whose inner pair carries a finished request together with its parsed
 * response.
 */
package com.evdeto.app.net;

public abstract class BaseTask implements Runnable {

	/** 请求和返回结果的对 */
	protected final class ResultPair {
		
		public Object /* BaseReq */ request;
		public Object /* BaseResp */ response;
		
		public ResultPair(Object request, Object response) {
			this.request = request;
			this.response = response;
		}
	}
}
