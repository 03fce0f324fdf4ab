package obnerel.li.http.api;

import obnerel.li.api.Component;

/** Result of one HTTP request (a fresh one per request). */
public interface HttpResult extends Component {

    boolean isSuccess();

    byte[] getBody();

    String getMessage();
}
