package obnerel.li.api;

import android.os.Message;

/**
 * The callback, for dispatching messages and processing them on UI thread.
 * 
 *
 */
public interface TaskCallback
{
	/**
	 * Runs on a pool thread, and onMessage and onComplete run on the main thread.
	 */
	public void onRun();
	
	public void onMessage(Message msg);
	
	public void onComplete();
}
