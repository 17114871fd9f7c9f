package jp.ne.alravel.varadero.view.mixin;

/**
 * The paired getter and setter let implementers replace their OrderState.
 */
public interface OrderStateOwner {
    OrderState getOrderState();

    void setOrderState(OrderState orderState);
}
