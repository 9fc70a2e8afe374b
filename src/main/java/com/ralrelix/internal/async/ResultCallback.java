package com.ralrelix.internal.async;

import java.util.concurrent.CountDownLatch;

/**
 * The outcome of an asynchronous call, which a caller may wait for.
 */
public class ResultCallback<T> {
	/**
	 * A count of one means the first outcome releases every waiter. A later call only changes the
	 * fields.
	 */
	private final CountDownLatch done = new CountDownLatch(1);
	private volatile T result;
	private volatile Exception failure;

	public void onSuccess(T result) {
		this.result = result;
		done.countDown();
	}

	public void onFailure(Exception failure) {
		this.failure = failure;
		done.countDown();
	}

	/**
	 * Blocks until the call has succeeded or failed.
	 *
	 * @throws Exception the failure
	 */
	public T await() throws Exception {
		// There is no timeout. An interrupt ends the wait with InterruptedException.
		done.await();
		// If both callbacks ran, the failure wins. onFailure(null) reads as success with the
		// stored result.
		if (failure != null) {
			throw failure;
		}
		return result;
	}
}
