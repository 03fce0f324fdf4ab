// Stand-in for AndPermission (com.yanzhenjie.permission.RequestExecutor, obfuscated f_2): a() goes on with the request, b() cancels it.
package com.yanzhenjie.permission;

public interface f_2 {
    void a();

    void b();
}
