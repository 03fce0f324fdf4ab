package obnerel.li.api;

/**
 * Component whose instances are shared: the registry keeps one instance per implementation.
 */
public interface Worker extends Component
{
	
}
