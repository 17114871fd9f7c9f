package jp.ne.alravel.varadero.view.mixin;

/**
 * The paired getter and setter let implementers replace their OrderInterceptionMixin.
 */
public interface OrderInterceptionHolder {
    OrderInterceptionMixin getOrderInterception();

    void setOrderInterception(OrderInterceptionMixin orderInterceptionMixin);
}
