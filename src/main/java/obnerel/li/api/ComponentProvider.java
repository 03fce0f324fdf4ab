package obnerel.li.api;

/**
 * Component providing service.
 *
 */
public interface ComponentProvider 
{
	/**
	 * Gets a concrete component.
	 * @param name
	 * 	Name of the component.
	 * @return
	 * 	Component. Null if there is no such a component.
	 */
	public Component getComponent(Class<?> name);
	
	
	/**
	 * Gets a concrete implementation of a component.
	 * @param name
	 * 	Name of the component.
	 * @param implementation
	 * 	Implementation of the component.
	 * @return
	 * 	Component, according to arguments given. Null if there is no such a component.
	 */
	public Component getComponentVariant(Class<?> name, Class<?> implementation);
	
	
	/**
	 * Tests if the registry has a component with particular <b>name</b>.
	 * 
	 * @param name
	 * 	Name of the component.
	 * @return
	 * 	True if has, otherwise false.
	 */
	public boolean hasComponent(Class<?> name);
}
