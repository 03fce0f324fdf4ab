package obnerel.li.impl;

import java.util.Map;

import obnerel.li.api.Component;
import obnerel.li.api.ComponentProvider;
import obnerel.li.api.Worker;

/**
 * Defines functionality of component registry. This class provides all the necessary base
 * implementations but one. The concrete class is required to populate field components (map) with
 * all supported components. By default, the field is null (implementation not necessary to provide
 * implicitly).
 * 
 */
public abstract class ComponentRegistry implements ComponentProvider
{
	/**
	 * Holds implementations of a component. Implementation with index of zero is the default one.
	 * The component interface, which this class describes should be the key of the registry.
	 * Workers in particular, hold policy to be singleton for their default implementation. 
	 * 
	 */
	public class ComponentGroup 
	{
		/**
		 * Instances of component to be created.
		 */
		public Class<?>[] implementations = null;
		
		/**
		 * Pre-created worker instances, in case of workers, should be singleton for the default 
		 * implementation (index of zero).
		 */
		public Component[] instances = null;
		
		
		public ComponentGroup(Class<?>[] classes, Component[] workers) 
		{
			implementations = classes;
			instances = workers;
		}
	}
	
	
	
	/** Components implementations.
	 */
	protected Map<Class<?>, ComponentGroup> components = null;
	
	
	
	@Override
	public Component getComponent(Class<?> name) {
		return getComponentVariant(name, null);
	}
	
	
	/**
	 * Gets concrete implementation of a component.
	 * 
	 * @param name
	 * 	Name of the component.
	 * @param implementation
	 * 	Implementation of the component. If null, default one will be created.
	 * @return
	 * 	Component instance. Null if there is no such a component.
	 */
	@Override
	public Component getComponentVariant(Class<?> name, Class<?> implementation) 
	{
		// Only Component subtypes are looked up, so any other class yields null.
		if (null == name || !Component.class.isAssignableFrom(name)) return null;
		
		ComponentGroup group = findGroup(name);
		if (null == group) return null;
		
		// A null implementation selects index 0, which is the default.
		int index = indexOfImplementation(group, implementation);
		if (-1 == index) return null;
		
		Component instance = null;
		
		// A Worker instance is created once per implementation index and then reused; other
		// components get a new instance on every call.
		if (Worker.class.isAssignableFrom(name)) {
			
			// The lock is the class object, so it is shared by every registry instance and covers
			// both the check and the store.
			synchronized (ComponentRegistry.class) {

				// Worker groups need an instances array as long as implementations.
				if (null != group.instances[index])
					instance = group.instances[index];
				else {

					try {
						instance = (Component)group.implementations[index].newInstance();
						// The instance is stored only on success, so a failed creation leaves the
						// slot empty and the next call tries again.
						group.instances[index] = instance;
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		else {

			synchronized (ComponentRegistry.class) {

				try {
					instance = (Component)group.implementations[index].newInstance();
				}
				catch (Exception e) {
					e.printStackTrace();
					instance = null;
				}
			}
		}
		
		return instance;
	}
	
	
	/**
	 * Tests if the registry has a component with particular <b>name</b>.
	 * 
	 * @param name
	 * 	Name of the component.
	 * @return
	 * 	True if has, otherwise false. If component name is null, returns false.
	 */
	@Override
	public boolean hasComponent(Class<?> name) {
		if (null == name) return false;
		// The components map must be filled by the subclass before any lookup.
		return components.containsKey(name);
	}

	
	/**
	 * Finds component implementation group by a name.
	 * 
	 * @param name
	 * 	Name of the component.
	 * @return
	 * 	Implementation group. Null if not found.
	 */
	private ComponentGroup findGroup(Class<?> name)
	{
		if (null == name) return null;
		
		return components.get(name);
	}
	
	
	/**
	 * Finds index of a component implementation.
	 * 
	 * @param group
	 * 	Component group.
	 * @param implementation
	 * 	Implementation. If null, then index of zero (default implementation) is returned.
	 * @return
	 * 	Index of <b>implementation</b> or -1 if not found.
	 */
	private int indexOfImplementation(ComponentGroup group, Class<?> implementation) 
	{
		if (null == group || null == group.implementations || 0 == group.implementations.length)
			return -1;
		
		if (null == implementation) return 0;
		
		for (int i = 0; i < group.implementations.length; ++i) {
			// Class objects are compared by identity, not by assignability.
			if (implementation == group.implementations[i])
				return i;
		}
		
		return -1;
	}
}
