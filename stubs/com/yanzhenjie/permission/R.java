// Stand-in for AndPermission (com.yanzhenjie.permission.R): ids of the permission group names (0 here: the library's strings are not in this app).
package com.yanzhenjie.permission;

public final class R {
    public static final class string {
        public static int permission_name_calendar;
        public static int permission_name_contacts;
        public static int permission_name_location;
        public static int permission_name_microphone;
        public static int permission_name_phone;
        public static int permission_name_sensors;
        public static int permission_name_sms;
    }
}
