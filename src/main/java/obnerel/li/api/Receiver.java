package obnerel.li.api;

/**
 * Message receiver.
 * 
 *
 * @param <T> observer type
 */
public interface Receiver<T> 
{
	/**
	 * Content of the dispatch. The dispatch logic depends on the implementation of a concrete
	 * Receiver.
	 * 
	 * @param observer
	 * 	The observer.
	 */
	public void dispatch(T observer);
}
