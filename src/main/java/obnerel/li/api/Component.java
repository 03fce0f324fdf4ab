package obnerel.li.api;

/**
 * Generic component provided by the component registry.
 * 
 *
 */
public interface Component
{
	/* Do nothing. */
}
