package obnerel.li.permission;

public interface PermissionCallback {
    void callback(boolean isGranted);
}
