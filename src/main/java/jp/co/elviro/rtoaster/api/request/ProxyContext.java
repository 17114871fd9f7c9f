package jp.co.elviro.rtoaster.api.request;

/**
 * Who sends (the account id and the user id) and to which server URL, for one proxy.
 */
public final class ProxyContext {
    private final String accountId;
    private final String userId;
    private final String url;

    public ProxyContext(String accountId, String userId, String url) {
        this.accountId = accountId;
        this.userId = userId;
        this.url = url;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUrl() {
        return url;
    }
}
