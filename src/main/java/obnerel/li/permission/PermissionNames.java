package obnerel.li.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import obnerel.li.core.R;

/**
 * Maps runtime permission strings to the display names of their groups.
 */
public class PermissionNames {
    /**
     * Returns one name per group, in order of first appearance, with duplicates dropped;
     * permissions not listed add nothing. Example: [READ_CONTACTS, CAMERA, WRITE_CONTACTS] gives
     * [contacts, camera]. An empty list yields an empty result.
     */
    public static List<String> getPermissionNames(Context context, List<String> permissions) {
        List<String> permissionsName = new ArrayList<>();
        for (String permission : permissions) {
            switch (permission) {
                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR":
                    // Most names come from the permission library's strings; camera and storage
                    // use this module's own resources.
                    String calendar = context.getString(com.yanzhenjie.permission.R.string.permission_name_calendar);
                    if (!permissionsName.contains(calendar)) permissionsName.add(calendar);
                    break;
                case "android.permission.CAMERA":
                    String camera = context.getString(R.string.camera);
                    if (!permissionsName.contains(camera)) permissionsName.add(camera);
                    break;
                case "android.permission.READ_CONTACTS":
                case "android.permission.WRITE_CONTACTS":
                case "android.permission.GET_ACCOUNTS":
                    String contacts = context.getString(com.yanzhenjie.permission.R.string.permission_name_contacts);
                    if (!permissionsName.contains(contacts)) permissionsName.add(contacts);
                    break;
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION":
                    String location = context.getString(com.yanzhenjie.permission.R.string.permission_name_location);
                    if (!permissionsName.contains(location)) permissionsName.add(location);
                    break;
                case "android.permission.RECORD_AUDIO":
                    String microphone = context.getString(com.yanzhenjie.permission.R.string.permission_name_microphone);
                    if (!permissionsName.contains(microphone)) permissionsName.add(microphone);
                    break;
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.CALL_PHONE":
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                case "android.permission.USE_SIP":
                case "android.permission.PROCESS_OUTGOING_CALLS":
                    String phone = context.getString(com.yanzhenjie.permission.R.string.permission_name_phone);
                    if (!permissionsName.contains(phone)) permissionsName.add(phone);
                    break;
                case "android.permission.BODY_SENSORS":
                    String sensors = context.getString(com.yanzhenjie.permission.R.string.permission_name_sensors);
                    if (!permissionsName.contains(sensors)) permissionsName.add(sensors);
                    break;
                case "android.permission.SEND_SMS":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.READ_SMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                case "android.permission.RECEIVE_MMS":
                    String sms = context.getString(com.yanzhenjie.permission.R.string.permission_name_sms);
                    if (!permissionsName.contains(sms)) permissionsName.add(sms);
                    break;
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    String storage = context.getString(R.string.permission_name_storage);
                    if (!permissionsName.contains(storage)) permissionsName.add(storage);
                    break;
            }
        }
        return permissionsName;
    }
}
