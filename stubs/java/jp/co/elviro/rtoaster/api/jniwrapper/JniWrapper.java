// Stand-in for the marketing SDK's native key library (its .so is not in the tree). The key only
// decrypts member ids that an older SDK stored encrypted; this app never stores them, and there is
// no key here, so asking for it fails.
package jp.co.elviro.rtoaster.api.jniwrapper;

public final class JniWrapper {
    private JniWrapper() {
    }

    public static byte[] a(Object account) {
        throw new IllegalStateException("The SDK's native key library is not available in this build.");
    }
}
