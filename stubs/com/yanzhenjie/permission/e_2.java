// Stand-in for AndPermission (com.yanzhenjie.permission.Rationale, obfuscated e_2): shows why permissions are asked.
package com.yanzhenjie.permission;

import android.content.Context;

public interface e_2<T> {
    void a(Context context, T data, f_2 executor);
}
