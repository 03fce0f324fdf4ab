package obnerel.li.api;

import android.os.Message;

/**
 * Runs tasks on a thread pool and delivers their callbacks on the main thread.
 * 
 *
 */
public interface Dispatcher extends Worker 
{
	/** A hint message to tell worker working that the runnable messages was end.
	 */
	public final int END_OF_EXECUTION_MESSAGE = 0x9999;
	
	
	/**
	 * Runs onRun on a pool thread, then onComplete on the main thread once onRun returns.
	 */
	public void post(TaskCallback callback);
	
	
	/**
	 * Delivers msg to onMessage on the main thread; msg.what must differ from
	 * END_OF_EXECUTION_MESSAGE.
	 */
	public void postMessage(TaskCallback callback, Message msg);
}
