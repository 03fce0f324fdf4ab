package obnerel.li.impl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import obnerel.li.api.ListenerRegistry;
import obnerel.li.api.Receiver;

/**
 * Implements weak observers' registry. Being as a component, this class does not act like a
 * singleton. It is better be treated as a foundation of event systems or other generic weak 
 * reference collections.
 * 
 * <p>
 * Remarks: in this implementation, there are 3 collections share same resource data which is the 
 * container of WeakReference instances.
 * 1. container of generic weak-reference instances.
 * 2. Dispatching snapshot, which is used for scanning the source data.
 * 3. Observers list used for scanning and dispatching events.
 * It means, this implementation is optimized just for dispatching events with maximum consistency.
 * When additions or deletions being run enmasse, the source data will be
 * approached frequently with depletion of mapping into the snapshot - purging null reference first,
 * then instantiating snapshot by scanning over the source data.
 * 
 *
 * @param <T> observer type
 */
public abstract class WeakObserverList<T> implements ListenerRegistry<T> 
{
	/** Observable subjects with weak reference.
	 */
	protected List<WeakReference<T>> refs = null;
	
	
	public WeakObserverList() {
		refs = new ArrayList<WeakReference<T>>();
	}
	
	
	@Override
	public void register(T observer)
	{
		// At most one reference per equal observer is kept, so unregister only needs to remove the
		// first match.
		if (null == observer) return;
		
		synchronized (refs) {
			
			if (!containsObserver(observer)) {
				
				WeakReference<T> ref = new WeakReference<T>(observer);
				refs.add(ref);
			}
		}
	}

	
	@Override
	public void unregister(T observer)
	{
		if (null == observer) return;
		
		synchronized (refs) {
			
			for (int i = 0; i < refs.size(); ++i) {
				
				WeakReference<T> ref = refs.get(i);
				T ob = ref.get();
				
				// Cleared references are skipped here and removed by the next snapshot.
				if (null != ob && ob.equals(observer)) {
					refs.remove(i);
					return;
				}
			}
		}
	}
	
	
	/**
	 * Dispatching message to observers according to "receiver's rules". For example, dispatch to
	 * observers of an Activity might be done by calling with Activity.runOnUiThread(), main looper
	 * thread of main thread dispatching is obtained in generic way.
	 * 
	 * @param receiver
	 * 	Specifies details of the dispatching for "message callback".
	 */
	public void dispatchAll(Receiver<T> receiver) 
	{
		if (null == receiver) return;
		
		// dispatchAll runs outside the lock on strong references, so observers cannot be collected
		// mid-dispatch and receivers may register or unregister.
		List<T> list = snapshot();
		
		for (T ob : list) {		
			if (null != ob) receiver.dispatch(ob);
		}
	}
	
	
	/**
	 * In most cases, copy of the observer list will be dispatched. The snapshot also performs
	 * clean operation for the null reference wrappers in referencing data.
	 * 
	 * @return
	 * 	Copy of observer list.
	 */
	protected List<T> snapshot() 
	{	
		synchronized (refs) {

			// Cleared references are dropped first, so the list does not grow with dead entries.
			purgeCleared();

			List<T> copies = new ArrayList<T>();

			for (WeakReference<T> ref : refs) {

				T ob = ref.get();
				if (null == ob) continue;

				copies.add(ob);
			}

			return copies;
		}
	}
	
	
	/**
	 * Tests if the registry contains a specific listener. This method is best used in try register
	 * behavior.
	 * <p>Security with multi-threading: ensure thread safe when running with blocking!
	 * 
	 * @param observer
	 * 	Listener of an observable entity.
	 * @return
	 * 	True for existing in container, false for others.
	 */
	private boolean containsObserver(T observer) 
	{
		if (null == observer) return false;
		
		// Intrinsic locks are re-entrant, so calling this from register while it holds refs does
		// not block.
		synchronized (refs) {

			for (WeakReference<T> ref : refs) {

				T ob = ref.get();
				if (null != ob && ob.equals(observer))
					return true;
			}

			return false;
		}
	}
	
	
	/**
	 * Removes references that has been nulled.
	 * <p>Security with multi-threading: ensure thread safe when running with blocking!
	 */
	private void purgeCleared() 
	{
		synchronized (refs) {

			for (int i = 0; i < refs.size();) {

				WeakReference<T> ref = refs.get(i);
				T ob = ref.get();

				// The index advances only when nothing is removed, so the element shifted into
				// slot i is still checked.
				if (null == ob) refs.remove(i);
				else ++i;
			}
		}
	}
}
