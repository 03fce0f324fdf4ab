package obnerel.li.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import obnerel.li.api.Dispatcher;
import obnerel.li.api.TaskCallback;

/**
 * This class is for complete instantiation of a worker to finish an asynchronous task (obtained by
 * post()/postMessage() by specifying a TaskCallback).
 * 
 *
 */
public class TaskDispatcher implements Dispatcher 
{
	/** Decorates TaskCallback with payload - messages that are produced by developer indeed.
	 */
	class PendingCallback 
	{
		/** Original task callback so client developer can follow up with a task.
		 */
		public TaskCallback callback = null;
		
		/** The original message objects that are defined by client developer.
		 */
		public Object payload = null;
	}
	
	
	/** Thread pool running the tasks.
	 */
	private ThreadPoolExecutor executor = null;
	
	/** Handler on the main looper delivering the callbacks.
	 */
	private Handler mainHandler = null;
	
	
	public TaskDispatcher() {
		initialize();
	}
	
	
	private void initialize() 
	{
		// The pool uses twice the core count, so 4 cores give 8 threads.
		int num_pool_thread = Runtime.getRuntime().availableProcessors();
		num_pool_thread *= 2;
		
		// The core and maximum sizes are equal and the queue is unbounded, so tasks beyond 8 wait
		// in the queue and no extra threads start.
		executor = new ThreadPoolExecutor(
				num_pool_thread, num_pool_thread, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		
		mainHandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				PendingCallback pendingCallback = (PendingCallback)msg.obj;
				
				if (Dispatcher.END_OF_EXECUTION_MESSAGE == msg.what) {
					
					final TaskCallback cb = pendingCallback.callback;
					if (null != cb) cb.onComplete();
				}
				else {
					
					final TaskCallback cb = pendingCallback.callback;
					
					// obj is set back to the caller's payload before onMessage, so the wrapper is
					// never seen.
					msg.obj = pendingCallback.payload;
					if (null != cb) cb.onMessage(msg);
				}
			}
		};
	}
	
	
	@Override
	public void post(final TaskCallback callback) 
	{
		if (null == callback) return;
		
		Runnable task = new Runnable() {
			
			@Override
			public void run()
			{
				callback.onRun();
				
				// If onRun throws, this message is never sent and onComplete does not run.
				Message end = new Message();
				end.what = Dispatcher.END_OF_EXECUTION_MESSAGE;
				
				PendingCallback cb = new PendingCallback();
				cb.callback = callback;
				
				end.obj = cb;
				
				mainHandler.sendMessage(end);
			}
		};
		
		executor.execute(task);
	}
	
	
	@Override
	public void postMessage(TaskCallback callback, Message msg) 
	{
		// Codes equal to the completion code are refused because handleMessage would treat them as
		// completion.
		if(null == msg || Dispatcher.END_OF_EXECUTION_MESSAGE == msg.what) return;
		
		PendingCallback cb = new PendingCallback();
		
		cb.callback = callback;
		// A null callback is allowed; the message is still delivered and then dropped.
		cb.payload = msg.obj;
		
		msg.obj = cb;
		mainHandler.sendMessage(msg);
	}
}
