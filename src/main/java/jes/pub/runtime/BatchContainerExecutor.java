/*
 * Runs a list of Callables in parallel and returns their results in list order.
 */
package jes.pub.runtime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 并行运行一批任务，全部完成后按任务顺序返回结果
 */
public class BatchContainerExecutor {

	public List<Object> execute(List<Callable<Object>> tasks) throws Exception {
		List<Object> results = new ArrayList<Object>(tasks.size());
		if (tasks.isEmpty()) {
			return results;
		}
		// Pool size is the smaller of the task count and the processor count, so 3 tasks on 8
		// cores use 3 threads. The empty check above keeps the size from being zero.
		ExecutorService pool = Executors.newFixedThreadPool(Math.min(tasks.size(),
				Runtime.getRuntime().availableProcessors()));
		try {
			for (Future<Object> future : pool.invokeAll(tasks)) {
				// invokeAll waits for every task. get rethrows the first failure, in list order,
				// wrapped in ExecutionException, and the other results are discarded.
				results.add(future.get());
			}
		} finally {
			// Shut down even on failure, so the pool's threads do not linger.
			pool.shutdown();
		}
		return results;
	}
}
