package obnerel.li.api;

/**
 * Service for registering message listeners.
 *
 * @param <T> generic object type for storing in the collection of the registry
 */
public interface ListenerRegistry<T> 
{
	/**
	 * Registers a listener into the internal collection. Under implementation of weak reference,
	 * the instance is treated smartly (using WeakReference) automatically.
	 * 
	 * @param listener
	 * 	The listener.
	 */
	public void register(T listener);
	
	
	/**
	 * Unregisters a listener from the internal collection. Under implementation of weak reference,
	 * the instance is treated smartly (using WeakReference) automatically.
	 * 
	 * @param listener
	 * 	The listener.
	 */
	public void unregister(T listener);
}
