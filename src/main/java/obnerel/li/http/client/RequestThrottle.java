package obnerel.li.http.client;

import obnerel.li.http.api.HeartbeatTimer;

/**
 * 限定请求的时间间隔
 */
public class RequestThrottle implements HeartbeatTimer {

    private long lastTime = 0;
    private long interval = 0;

    public RequestThrottle() {
        this.initialize();
    }

    private void initialize() {

    }

    @Override
    public void setInterval(long millis) {
        this.interval = millis;
    }

    @Override
    public boolean tryAcquire(boolean isTouch) {
        long now = System.currentTimeMillis();
        if (now - lastTime > interval) {
            if (isTouch) {
                lastTime = now;
            }
            return true;
        }
        return false;
    }

    @Override
    public void touch() {
        lastTime = System.currentTimeMillis();
    }
}
