/*
 * Empty marker interface; implementing it adds no methods.
 */
package simplex.laguna.util.subscriber;

public interface SubscriptionMarker {
}
