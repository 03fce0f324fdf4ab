package obnerel.li.http.api;

import obnerel.li.api.Component;

/** Limits how often a request may be made. */
public interface HeartbeatTimer extends Component {

    void setInterval(long millis);

    boolean tryAcquire(boolean isTouch);

    void touch();
}
