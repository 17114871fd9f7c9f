package jp.ne.alravel.varadero.view.mixin;

public interface MixinInfoProvider {
    UserAuthenticatableFragmentMixin getDetail();
    /**
     * Label has no setter; only detail and message can be replaced.
     */
    String getLabel();
    String getMessage();
    void setDetail(UserAuthenticatableFragmentMixin userAuthenticatableFragmentMixin);
    void setMessage(String str);
}
