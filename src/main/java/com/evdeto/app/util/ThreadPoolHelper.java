/*
 * Runs tasks on one shared cached thread pool, which reuses idle threads and creates new ones with
 * no fixed limit.
 */
package com.evdeto.app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadPoolHelper {

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	/**
	 * 在线程池中执行
	 */
	public static void execute(Runnable task) {
		pool.execute(task);
	}
}
