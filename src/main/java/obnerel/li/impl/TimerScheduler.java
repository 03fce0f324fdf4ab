/*
 * Runs one-shot or repeating timer events on a background java.util.Timer and forwards each one as
 * a message to a main-looper Handler, which calls the listener on the main thread. Only one
 * schedule is held at a time: scheduleOnce and scheduleRepeating set the scheduled flag and return
 * false until cancel, or a finish message, resets the state.
 */
package obnerel.li.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import obnerel.li.api.Scheduler;
import obnerel.li.api.TimerListener;

/**
 * Scheduler backed by a java.util.Timer; listener events are delivered on the main thread.
 */
public class TimerScheduler implements Scheduler 
{
	/** Timer for scheduled task.
	 */
	private Timer timer = null;
	
	/** The event listener.
	 */
	private TimerListener listener = null;
	
	/** Use a handler to dispatch the event.
	 */
	private Handler handler = null;
	
	/** Tells if the scheduler is hot.
	 */
	private boolean scheduled = false;
	
	
	public TimerScheduler() {
		setUpHandler();
	}
	
	
	private void setUpHandler() 
	{
		handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (Scheduler.TIMER_FINISH_MESSAGE == msg.what) {
					
					if (null != listener) listener.onFinish();
					
					// Cancelling after the finish stops the timer thread, drops queued messages
					// and clears the state, so a new schedule is accepted.
					cancel();
				}
				else if (Scheduler.TIMER_TICK_MESSAGE == msg.what) {
					
					if (null != listener) listener.onTick();
				}
			}
		};
	}
	
	
	@Override
	public boolean scheduleOnce(long delayInMillis, TimerListener listener) 
	{
		if (scheduled || null == listener) return false;
		
		scheduled = true;
		this.listener = listener;
		
		timer = new Timer();
		
		TimerTask task = new TimerTask() {
			
			@Override
			public void run()
			{
				Message msg = new Message();
				msg.what = Scheduler.TIMER_FINISH_MESSAGE;

				handler.sendMessage(msg);
			}
		};
		
		timer.schedule(task, delayInMillis);
		
		return true;
	}

	
	@Override
	public boolean scheduleRepeating(
			long delayInMillis, long periodInMillis, TimerListener listener)
	{
		if (scheduled || periodInMillis <= 0 || null == listener) return false;
		
		scheduled = true;
		this.listener = listener;
		
		timer = new Timer();
		
		TimerTask task = new TimerTask() {
			
			@Override
			public void run()
			{
				Message msg = new Message();
				msg.what = Scheduler.TIMER_TICK_MESSAGE;

				handler.sendMessage(msg);
			}
		};
		
		// Each period sends only a tick message, never a finish message, so a repeating schedule
		// runs until cancel is called.
		timer.schedule(task, delayInMillis, periodInMillis);
		
		return true;
	}

	
	@Override
	public void cancel() 
	{
		if (scheduled && null != timer) timer.cancel();
		// Drops ticks that the timer thread queued before it was cancelled, so none is delivered
		// after cancel returns.
		handler.removeCallbacksAndMessages(null);
		reset();
	}
	
	
	private void reset() 
	{
		scheduled = false;
		timer = null;
		listener = null;
	}
}
