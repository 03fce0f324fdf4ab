// Stand-in for AndPermission (com.yanzhenjie.permission.Action): receives the granted or denied permissions.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
