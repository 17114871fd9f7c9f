/*
 * Holds validated account credentials and manages member and non-member IDs persisted through
 * SettingsStore in the application context. IDs are stored as plain text. When a getter finds no
 * plain entry, it decrypts an older encrypted entry with AES/CBC/PKCS5Padding and the IV saved in
 * settings. It then writes the result back as plain text and removes the encrypted entry, so this
 * migration happens once per ID. testNonMemberId exercises the store with a fresh ID.
 */
package jp.co.elviro.rtoaster.api.model;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.elviro.rtoaster.api.jniwrapper.JniWrapper;
import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterErrorCode;
import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterException;

public class RtoasterProxyAccount {
    /**
     * An account ID either matches three uppercase letters, four lowercase hex digits and twelve
     * lowercase hex digits joined by hyphens, or starts with "PHM-", which skips the pattern.
     */
    private final static Pattern RTOASTER_ACCOUNT_ID_PATTERN = Pattern.compile("^[A-Z]{3}\\-[0-9a-f]{4}\\-[0-9a-f]{12}$");
    /**
     * The pattern is anchored, so find() in isUUIDFormat checks the whole string, and it accepts
     * hex digits in either case.
     */
    private static Pattern uuidPattern = Pattern.compile("^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$");

    private String rtoasterAccountId = null;
    private String basicUsername = null;
    private String basicPassword = null;
    private Context context = null;

    /**
     * Checks run in the order account ID, user name, password, and the first failure throws. The
     * application is kept as the Context that every SettingsStore call uses.
     */
    public RtoasterProxyAccount(Application application, String rtoasterAccountId, String basicUsername, String basicPassword) throws RtoasterInvalidParameterException {
        if (TextUtils.isEmpty(rtoasterAccountId))
            throw new RtoasterInvalidParameterException("An account id must not be empty", RtoasterInvalidParameterErrorCode.EMPTY_ACCOUNT_ID);

        if (!RTOASTER_ACCOUNT_ID_PATTERN.matcher(rtoasterAccountId).matches() && !rtoasterAccountId.startsWith("PHM-"))
            throw new RtoasterInvalidParameterException("Invalid account id", RtoasterInvalidParameterErrorCode.INVALID_ACCOUNT_ID);

        this.rtoasterAccountId = rtoasterAccountId;

        if (TextUtils.isEmpty(basicUsername))
            throw new RtoasterInvalidParameterException("A user name must not be empty", RtoasterInvalidParameterErrorCode.EMPTY_USER_NAME);

        this.basicUsername = basicUsername;

        if (TextUtils.isEmpty(basicPassword))
            throw new RtoasterInvalidParameterException("A password must not be empty", RtoasterInvalidParameterErrorCode.EMPTY_PASSWORD);

        this.basicPassword = basicPassword;

        this.context = application;
    }

    private byte[] bytesFromBase64(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }

    /**
     * Each listed crypto exception is printed and turned into null, which decryptText passes on as
     * a null result.
     */
    private byte[] cipher(int mode, byte[] bytes, byte[] keyBytes, byte[] ivBytes) {
        try {
            SecretKey key = new SecretKeySpec(keyBytes, "AES");
            AlgorithmParameterSpec iv = new IvParameterSpec(ivBytes);
            Cipher encryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            encryptor.init(mode, key, iv);
            return encryptor.doFinal(bytes);
        } catch (BadPaddingException | NoSuchPaddingException  | NoSuchAlgorithmException | IllegalBlockSizeException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            return null;
        }
    }

    private byte[] decrypt(byte[] encryptedBytes, byte[] keyBytes, byte[] ivBytes) {
        return cipher(Cipher.DECRYPT_MODE, encryptedBytes, keyBytes, ivBytes);
    }

    private String decryptText(String encryptedText) {
        // The bytes from JniWrapper.a(this) serve as the AES key, and the IV comes from the
        // Base64-decoded "iv" setting.
        byte[] keyBytes = JniWrapper.a(this);
        byte[] encryptedBytes = bytesFromBase64(encryptedText);
        byte[] ivBytes = iv();
        byte[] plainBytes = decrypt(encryptedBytes, keyBytes, ivBytes);
        // Bytes become text using the platform default charset.
        return plainBytes != null ? new String(plainBytes) : null;
    }

    /**
     * Returns false for null. Example: "123e4567-e89b-12d3-a456-426614174000" matches, while the
     * same text without hyphens does not.
     */
    public static boolean isUUIDFormat(String uuid) {
        // UUIDに一致していることの確認
        Matcher m = (null == uuid) ? null : uuidPattern.matcher(uuid);
        return ((null != uuid) && m.find());
    }

    private byte[] iv() {
        String iv = SettingsStore.getIv(this.context);
        return iv != null ? bytesFromBase64(iv) : null;
    }

    /**
     * Removes only the plain entry, so a leftover encrypted member entry would be decrypted on the
     * next getMemberId.
     */
    public void clearMemberId() {
        SettingsStore.setMemberPlain(this.context, null);
    }

    public void clearNonMemberId() {
        SettingsStore.setNonMemberPlain(this.context, null);
    }

    /**
     * Overwrites any stored non-member ID with a fresh random UUID string.
     */
    public String generateNonMemberId() {
        String nonMemberId = UUID.randomUUID().toString();
        SettingsStore.setNonMemberPlain(this.context, nonMemberId);
        return nonMemberId;
    }

    public String getBasicPassword() {
        return basicPassword;
    }

    public String getBasicUsername() {
        return basicUsername;
    }

    public String getMemberId() {
        String memberId = SettingsStore.getMemberPlain(this.context);
        if (memberId == null) {
            String encryptedMemberId = SettingsStore.getMember(this.context);
            if (encryptedMemberId != null) {
                // If decryption gives null, setMemberPlain(null) removes the plain key and the
                // encrypted entry is removed too, so the member ID is then gone.
                memberId = decryptText(encryptedMemberId);
                SettingsStore.setMemberPlain(this.context, memberId);
                SettingsStore.setMember(this.context, null);
            } else {
                memberId = null;
            }
        }
        return memberId;
    }

    public String getNonMemberId() {
        String nonMemberId = SettingsStore.getNonMemberPlain(this.context);
        if (nonMemberId == null) {
            String encryptedNonMemberId = SettingsStore.getNonMember(this.context);
            if (encryptedNonMemberId != null) {
                // Same one-time migration as getMemberId, applied to the non-member entries.
                nonMemberId = decryptText(encryptedNonMemberId);
                SettingsStore.setNonMemberPlain(this.context, nonMemberId);
                SettingsStore.setNonMember(this.context, null);
            } else {
                nonMemberId = null;
            }
        }
        return nonMemberId;
    }

    public String getRtoasterAccountId() {
        return rtoasterAccountId;
    }

    public boolean isProbanceAccount() {
        if(rtoasterAccountId.startsWith("PHM-"))
            return true;
        else
            return false;
    }

    /**
     * Rejects empty input, the literal strings "null" and "undefined", and anything over 250
     * chars. For example, a 251-char ID throws MEMBER_ID_LENGTH_EXCEEDED_MAXIMUM.
     */
    public void setMemberId(String memberId) throws RtoasterInvalidParameterException {
        if (TextUtils.isEmpty(memberId))
            throw new RtoasterInvalidParameterException("An member id must not be empty", RtoasterInvalidParameterErrorCode.EMPTY_MEMBER_ID);

        if (memberId.equals("null") || memberId.equals("undefined"))
            throw new RtoasterInvalidParameterException("Invalid member id", RtoasterInvalidParameterErrorCode.INVALID_MEMBER_ID);

        if (memberId.length() > 250)
            throw new RtoasterInvalidParameterException("An member id must be less than or equal to 250 bytes", RtoasterInvalidParameterErrorCode.MEMBER_ID_LENGTH_EXCEEDED_MAXIMUM);

        SettingsStore.setMemberPlain(this.context, memberId);
    }

    /**
     * Unlike setMemberId, this does no validation, and null removes the stored value.
     */
    public void setNonMemberId(String nonMemberId) {
        SettingsStore.setNonMemberPlain(this.context, nonMemberId);
    }

    /**
     * Round-trips the store: clear, expect nothing, generate, read back the same value, clear
     * again, expect nothing. On success no non-member ID is left, so any existing one is lost.
     */
    public boolean testNonMemberId() {
        clearNonMemberId();
        if (getNonMemberId() != null) return false;
        String nonMemberId = generateNonMemberId();
        if (nonMemberId == null) return false;
        if (nonMemberId.compareTo(getNonMemberId()) != 0) return false;
        clearNonMemberId();
        if (getNonMemberId() != null) return false;
        return true;
    }
}
