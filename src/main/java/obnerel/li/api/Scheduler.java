package obnerel.li.api;

/**
 * Timer scheduler.
 * 
 *
 */
public interface Scheduler extends Component
{
	/**
	 * These what codes carry TimerScheduler events from its timer thread to the main thread.
	 */
	public final static int TIMER_TICK_MESSAGE = 0x00009001;
	
	/**
	 * They must stay distinct from each other and from other codes sent to the same handler.
	 */
	public final static int TIMER_FINISH_MESSAGE = 0x00009000;
	
	
	/**
	 * Schedules a timer task with fixed delay time.
	 * 
	 * <br>this will add a task that schedule ONCE
	 * 
	 * @param delayInMillis
	 * 	Delay time in milliseconds.
	 * @param listener
	 * 	Listener of the timer event.
	 * @return
	 * 	True for successful scheduling.
	 */
	public boolean scheduleOnce(long delayInMillis, TimerListener listener);
	
	
	/**
	 * Schedules a timer task with fixed repeating time.
	 * 
	 * <br>this will add a task that schedule REPEATEDLY
	 * 
	 * @param delayInMillis
	 * 	Delay time in milliseconds before running. A little bit different from <b>periodInMillis</b>.
	 * @param periodInMillis
	 * 	Tick rate in milliseconds.
	 * @param listener
	 * 	Listener of the timer event.
	 * @return
	 * 	True for successful scheduling.
	 */
	public boolean scheduleRepeating(long delayInMillis, long periodInMillis, TimerListener listener);
	
	
	/**
	 * Cancels current schedule.
	 */
	public void cancel();
}
