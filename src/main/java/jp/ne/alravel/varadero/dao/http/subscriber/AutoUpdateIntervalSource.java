/*
 * Lets a source expose slow and fast auto-update intervals, with getInterval choosing between them
 * by a flag; both getters default to null, so an implementer overrides the ones it supports.
 */
package jp.ne.alravel.varadero.dao.http.subscriber;

public interface AutoUpdateIntervalSource {
    default Long getSlowInterval() {
        return IntervalDefaults.noPeriod(this);
    }

    default Long getFastInterval() {
        return IntervalDefaults.noPeriod(this);
    }

    default Long getInterval(boolean useFastInterval) {
        return IntervalDefaults.pickPeriod(this, useFastInterval);
    }

    // Default implementations for the interval getters
    final class IntervalDefaults {
        public static Long noPeriod(AutoUpdateIntervalSource src) {
            return null;
        }

        public static Long defaultPeriod(AutoUpdateIntervalSource src) {
            return 30000L;
        }

        /**
         * Calls back into the source's own getters, so their overrides take effect here; with
         * neither overridden the result is null.
         */
        public static Long pickPeriod(AutoUpdateIntervalSource src, boolean useFastInterval) {
            return useFastInterval ? src.getFastInterval() : src.getSlowInterval();
        }
    }
}
