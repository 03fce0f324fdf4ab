package obnerel.li.common.contract;

import obnerel.li.api.Component;
import obnerel.li.api.ListenerRegistry;

/**
 * Marker type joining Component with a ListenerRegistry of plain Objects; it adds no members of
 * its own.
 */
public interface Contract extends Component, ListenerRegistry<Object> {
}
