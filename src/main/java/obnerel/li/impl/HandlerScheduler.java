package obnerel.li.impl;

import android.os.Handler;
import android.os.Looper;

import obnerel.li.api.Scheduler;
import obnerel.li.api.TimerListener;

/**
 * Scheduler backed by a Handler on the main looper.
 */
public class HandlerScheduler implements Scheduler
{
	/** Timer scheduler handler.
	 */
	private Handler handler = null;
	
	/** Runnable tick notifier for timer task.
	 */
	private Runnable ticker = null;
	
	/** Timer scheduler listener.
	 */
	private TimerListener listener = null;
	
	/** Tells if the hot state of scheduler.
	 */
	private boolean scheduled = false;
	
	/** Repeat period in milliseconds; 0 means the task runs once.
	 */
	private long interval = 0;
	
	
	public HandlerScheduler() {
		setUp();
	}
	
	
	private void setUp()
	{
		handler = new Handler(Looper.getMainLooper());
		
		ticker = new Runnable() {
			
			@Override
			public void run()
			{
				// An interval of 0 marks a one-shot run, so scheduleRepeating rejects a period of
				// 0 or less.
				if (0 == interval) {
					
					if (null != listener) listener.onFinish();
					reset();
				}
				else {
					
					if (null != listener) listener.onTick();
					// The ticker reposts itself, so each tick comes one period after the previous
					// tick ran.
					handler.postDelayed(this, interval);
				}
			}
		};
	}
	
	
	@Override
	public boolean scheduleOnce(long delayInMillis, TimerListener listener) 
	{
		// Only one schedule may be active, and it has to finish or be cancelled before another one
		// is accepted.
		if (scheduled || null == listener) return false;
		
		scheduled = true;
		this.interval = 0;
		this.listener = listener;
		
		handler.postDelayed(ticker, delayInMillis);
		
		return true;
	}

	@Override
	public boolean scheduleRepeating(
			long delayInMillis, long periodInMillis, TimerListener listener)
	{
		if (scheduled || periodInMillis <= 0 || null == listener) return false;
		
		scheduled = true;
		this.interval = periodInMillis;
		this.listener = listener;
		
		handler.postDelayed(ticker, delayInMillis);
		
		return true;
	}

	@Override
	public void cancel()
	{
		if (scheduled) handler.removeCallbacks(ticker);
		reset();
	}
	
	private void reset() 
	{
		// Clearing scheduled lets a new schedule start after a one-shot run finishes.
		scheduled = false;
		listener = null;
	}
}
