/*
 * Static accessors over one private SharedPreferences file, "_rtoaster.settings.pref". It holds
 * authorization status, device tokens, registration time, a push-track queue, the IV, and member
 * and non-member IDs under both plain and encrypted keys. String setters go through putSetting,
 * which treats null as removal. Getters return null, or -1 for the time, when a key is absent.
 */
package jp.co.elviro.rtoaster.api.model;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.elviro.rtoaster.api.Rtoaster;

public class SettingsStore {
    public static Rtoaster.AuthorizationStatus getAuthorizationStatus(Context context) {
        // setAuthorizationStatus stores the enum constant's name, and valueOf throws
        // IllegalArgumentException if the stored text names no constant.
        String s = getPreferences(context).getString("authorizationStatus", null);
        return s != null ? Rtoaster.AuthorizationStatus.valueOf(s) : null;
    }

    public static Long getDeviceRegisteredTime(Context context) {
        // -1 marks a time that was never stored, and the primitive result is boxed into a Long.
        return getPreferences(context).getLong("deviceRegisteredTime", -1);
    }

    public static String getMember(Context context){
        return getPreferences(context).getString("member", null);
    }

    static String getNonMember(Context context){
        return getPreferences(context).getString("nonMember", null);
    }

    public static String getIv(Context context) {
        return getPreferences(context).getString("iv", null);
    }

    public static String getMemberPlain(Context context){
        return getPreferences(context).getString("memberPlain", null);
    }

    static String getNonMemberPlain(Context context){
        return getPreferences(context).getString("nonMemberPlain", null);
    }

    /**
     * Getters have no null check, so unlike putSetting they need a non-null Context.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("_rtoaster.settings.pref", Context.MODE_PRIVATE);
    }

    public static String getPushTrackQueue(Context context) {
        return getPreferences(context).getString("PushTrackQueue", null);
    }

    public static String getRegisteredDeviceToken(Context context) {
        return getPreferences(context).getString("registeredDeviceToken", null);
    }

    public static String getUnregisteredDeviceToken(Context context) {
        return getPreferences(context).getString("unregisteredDeviceToken", null);
    }

    public static void setAuthorizationStatus(Context context, Rtoaster.AuthorizationStatus status) {
        // status must be non-null, since name() is called on it.
        putSetting(context, "authorizationStatus", status.name());
    }

    public static void setDeviceRegisteredTime(Context context, Long time) {
        // Bypasses putSetting, so it neither skips a null Context nor removes the key, and time
        // must be non-null to unbox.
        getPreferences(context).edit().putLong("deviceRegisteredTime", time).commit();
    }

    public static void setMember(Context context, String plainText){
        putSetting(context, "member", plainText);
    }

    public static void setNonMember(Context context, String plainText){
        putSetting(context, "nonMember", plainText);
    }

    public static void setMemberPlain(Context context, String plainText){
        putSetting(context, "memberPlain", plainText);
    }

    public static void setNonMemberPlain(Context context, String plainText){
        putSetting(context, "nonMemberPlain", plainText);
    }

    public static void setPushTrackQueue(Context context, String deviceTokenOperatingQueue) {
        putSetting(context, "PushTrackQueue", deviceTokenOperatingQueue);
    }

    public static void setRegisteredDeviceToken(Context context, String registeredDeviceToken) {
        putSetting(context, "registeredDeviceToken", registeredDeviceToken);
    }

    private static void putSetting(Context context, String key, String value) {
        // A null Context makes every string setter a silent no-op.
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Null removes the key, so the matching getter returns its null default.
        if (value != null) {
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }
        // commit() writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    public static void setUnregisteredDeviceToken(Context context, String unregisteredDeviceToken) {
        putSetting(context, "unregisteredDeviceToken", unregisteredDeviceToken);
    }
}
