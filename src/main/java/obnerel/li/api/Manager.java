package obnerel.li.api;

/**
 * Marker type for manager components.
 * 
 *
 */
public interface Manager extends Component
{
	/* Do nothing. */
}
