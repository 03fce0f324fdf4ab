package obnerel.li.impl;

import java.util.ArrayList;
import java.util.List;

import com.elvalio.filemanager.core.ServiceRegistry;
import obnerel.li.api.Dispatcher;
import obnerel.li.api.Manager;

/**
 * Manager component holding the shared dispatcher and a list of pending events.
 */
public class EventManager implements Manager
{
	/** Dispatcher used for all tasks.
	 */
	private Dispatcher dispatcher = null;
	
	/** State of running, on/off.
	 */
	private boolean active = false;
	
	/** Marks the event running is suspended.
	 */
	private boolean suspended = false;
	
	/** Pending events for dispatching in the next loop.
	 */
	private List<Object> pending = null;
	
	
	public EventManager() {
		initialize();
	}
	
	
	private void initialize()
	{
		// This is the shared Worker instance, or null when the registry has no Dispatcher.
		dispatcher = (Dispatcher)ServiceRegistry.getInstance().getComponent(Dispatcher.class);
		pending = new ArrayList<Object>();
	}
}
