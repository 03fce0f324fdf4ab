package obnerel.li.base.api;

import obnerel.li.api.Component;

/** Data component: the registry makes a new one on every request (the counterpart of Worker). */
public interface Entity extends Component {
}
