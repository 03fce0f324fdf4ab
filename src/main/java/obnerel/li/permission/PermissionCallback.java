package obnerel.li.permission;

public interface PermissionCallback {
    /**
     * isGranted is true for the positive button and false for the negative one.
     */
    void onResult(boolean isGranted);
}
