package jp.ne.alravel.varadero.view.mixin

/**
 * Holds the polling error mixin that usePollingSubscriberMixin installs.
 */
interface ResultHandler {
    var pollingSubscriberMixin: PollingErrorMixin
}
