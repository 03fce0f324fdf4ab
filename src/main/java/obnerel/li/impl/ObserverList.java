package obnerel.li.impl;

import java.util.ArrayList;
import java.util.List;

import obnerel.li.api.ListenerRegistry;

/**
 * Implement observers' registry. Being as a component, this class does not act like a singleton. It
 * is better be treated as a foundation of event systems.
 * 
 *
 * @param <T> observer type
 */
public abstract class ObserverList<T> implements ListenerRegistry<T>
{
	/** Registered observers.
	 */
	protected List<T> items = null;
	
	
	
	public ObserverList() {
		items = new ArrayList<T>();
	}
	
	
	@Override
	public void register(T item)
	{
		if (item == null) return;
		
		// Lookups use equals, so an equal observer is added only once.
		synchronized (items) {
			
			if(!items.contains(item))
				items.add(item);
		}
	}
	
	
	@Override
	public void unregister(T item)
	{
		if (item == null) return;
		
		synchronized (items) {
			
			if(items.contains(item))
				items.remove(item);
		}
	}
	
	
	/**
	 * In most cases, copy of the observer list will be dispatched with "event" content. Separate
	 * definition operation from dispatching will make sure that context content of the "event" to
	 * be dispatched and context content of the observer list to resist consistency and no
	 * conflicts (processing the list with register/unregister actions).
	 * 
	 * @return
	 * 	Copy of observer list.
	 */
	protected List<T> snapshot() 
	{	
		synchronized (items) {
			// The copy lets callers iterate without the lock, while others register or unregister
			// without a ConcurrentModificationException.
			return new ArrayList<T>(items);
		}
	}
}
