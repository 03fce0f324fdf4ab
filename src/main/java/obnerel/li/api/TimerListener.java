package obnerel.li.api;

/**
 * Listener of a timer.
 * 
 *
 */
public interface TimerListener 
{
	
	
	
	/**
	 * HandlerScheduler and TimerScheduler call both methods on the main thread.
	 */
	public void onTick();
	
	public void onFinish();
}
