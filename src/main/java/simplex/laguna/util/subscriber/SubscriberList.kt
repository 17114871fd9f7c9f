/*
 * Holds an ordered, mutable list of subscription markers that callers append to.
 */
package simplex.laguna.util.subscriber

open class SubscriberList {
    val subscribers: MutableList<SubscriptionMarker> = mutableListOf()

    fun addSubscriber(subscriber: SubscriptionMarker) {
        subscribers.add(subscriber)
    }
}
