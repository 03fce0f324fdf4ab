// Stand-in for AndPermission (com.yanzhenjie.permission.Rationale): shows why permissions are asked.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
