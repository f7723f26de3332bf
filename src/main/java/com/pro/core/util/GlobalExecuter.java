/*
 * Exposes one static fixed pool of 50 threads for all callers to share.
 */
package com.pro.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlobalExecuter {
	public static ExecutorService pool = Executors.newFixedThreadPool(50);
}
