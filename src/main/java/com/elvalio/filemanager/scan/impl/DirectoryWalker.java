/*
 * Walks a directory tree level by level on a thread pool, calling an optional visitor for files
 * and directories it reaches, and returns the total byte length of the regular files found under
 * the root. Each round submits one task per pending batch of directories, waits for every result,
 * then queues the subdirectories those results collected as the next batch. Once a depth limit is
 * set, each batch carries a countdown that ends the walk when it reaches zero. A single shared
 * instance serves all callers, so maxDepth, the visitor and the executor are shared state.
 */
package com.elvalio.filemanager.scan.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 使用队列+线程池+超时实现树遍历
 */

public class DirectoryWalker {

    /**
     * Default depth countdown, consulted only after setMaxDepth has switched depthLimitEnabled on.
     */
    private int maxDepth = 0x3;
    private boolean depthLimitEnabled = false;

    public void setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
        // The flag is never cleared, so once any caller sets a depth, every later walk on the
        // singleton is limited.
        this.depthLimitEnabled = true;
    }

    public interface FileVisitor {
        void visit(File file);
    }

    private FileVisitor visitor;

    public DirectoryWalker setVisitor(FileVisitor visitor) {
        this.visitor = visitor;
        return this;
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DirectoryWalker instance;

    private DirectoryWalker() {

    }

    public static DirectoryWalker getInstance() {
        if (null == instance) {
            synchronized (DirectoryWalker.class) {
                if (null == instance) {
                    instance = new DirectoryWalker();
                }
            }
        }
        return instance;
    }

    /**
     * One batch to expand; in a result, files holds the subdirectories found and the counters
     * cover the regular files found.
     */
    private class WalkTask {
        /**
         * Read from the outer maxDepth when the task is created, so a root task starts at the
         * current limit; processNode overwrites it for results.
         */
        int depth = maxDepth;
        long totalSize;
        long fileCount;
        final List<File> files;

        public WalkTask(long fileCount, List<File> subFiles, long totalSize) {
            this.fileCount = fileCount;
            this.files = Collections.unmodifiableList(subFiles);
            this.totalSize = totalSize;
        }

        public WalkTask(List<File> files) {
            this.files = files;
        }

        public int getDepth() {
            return depth;
        }

        public void setDepth(int depth) {
            this.depth = depth;
        }
    }


    private ExecutorService executor;

    /**
     * Stops the executor of the walk in progress; walk then skips further submissions through its
     * isShutdown check and ignores any rejection.
     */
    public void shutdown() {
        if (this.executor != null)
            this.executor.shutdownNow();
    }

    /**
     * Breadth-first: with maxDepth 4 the root batch (depth 4) lists level 1, and the results then
     * carry depths 3, 2, 1 and 0. Files are therefore counted down to level 4, while directories
     * are visited down to level 3. Throws TimeoutException if any batch takes more than 100
     * seconds.
     */
    public long walk(File file) throws InterruptedException, ExecutionException, TimeoutException {
        int threadCount = 100;
        // A new pool per call replaces the field, so shutdown() only reaches the most recent walk.
        executor = Executors.newFixedThreadPool(threadCount);

        long totalSize = 0;
        long totalNum = 0;
        try {
            List<WalkTask> tasks = new ArrayList<>();
            // The root itself is the first batch; if it is a plain file it is visited but not
            // added to the total.
            tasks.add(new WalkTask(Arrays.asList(file)));

            while (!tasks.isEmpty()) {
                List<Future<WalkTask>> futures = new ArrayList<>();
                for (final WalkTask task : tasks) {
                    // Empty batches, and under a limit those with an exhausted countdown, are not
                    // submitted.
                    if (0 != task.files.size() && (!depthLimitEnabled || task.getDepth() != 0)) {
                        try {
                            if (!executor.isShutdown()) {
                                Future<WalkTask> future = executor.submit(new Callable<WalkTask>() {
                                    @Override
                                    public WalkTask call() throws Exception {
                                        return process();
                                    }

                                    public WalkTask process() {
                                        return processNode(task);
                                    }
                                });
                                futures.add(future);
                            }
                        } catch (RejectedExecutionException e) {

                        }
                    }
                }
                tasks.clear();

                for (Future<WalkTask> future : futures) {
                    // Blocks on each task of the round in turn, so rounds never overlap.
                    WalkTask result = future.get(100, TimeUnit.SECONDS);
                    totalNum = totalNum + result.fileCount;
                    totalSize = totalSize + result.totalSize;
                    if (0 != result.files.size() && (!depthLimitEnabled || result.getDepth() != 0)) {
                        tasks.add(result);
                    }

                }
            }
        } finally {
            executor.shutdown();
        }
        return totalSize;
    }

    /**
     * Visits each entry of the batch and lists each directory's children. Regular children are
     * counted and visited, while child directories are deferred to the next batch with the
     * countdown lowered by one. Runs on pool threads, so the visitor can be called from several
     * threads at once.
     */
    final private WalkTask processNode(WalkTask dirNode) {
        List<File> subDirs = new ArrayList<>();
        WalkTask result = new WalkTask(0, subDirs, 0);
        if (depthLimitEnabled) {
            if (0 == dirNode.getDepth())
                return result;
        }

        for (File file : dirNode.files) {
            if (this.visitor != null) {
                this.visitor.visit(file);
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null for an unreadable directory; it is still visited but
                // contributes nothing.
                if (files != null) {
                    for (File child : files) {
                        if (child.isDirectory()) {
                            subDirs.add(child);
                        } else {
                            result.totalSize += child.length();
                            result.fileCount++;
                            if (this.visitor != null) {
                                this.visitor.visit(child);
                            }
                        }
                    }
                }
            }
        }
        // Replaces the maxDepth value the constructor used, tying the result's countdown to its
        // parent's.
        result.setDepth(dirNode.getDepth() - 1);
        return result;
    }
}
