/*
 * Holds one endpoint map with a single entry, built once at class load, whose key comes from
 * NetworkConstants.INSTANCE.getRefererHeader().
 */
package jp.ne.alravel.varadero.constant;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * website settings.
 */
public final class ApiConfig {

    /**
     * Static fields initialize in textual order, so this instance exists before endpoints is set;
     * the empty constructor keeps that order harmless.
     */
    public static final ApiConfig instance = new ApiConfig();

    private static final Map<String, String> endpoints = MapsKt.mapOf(
            TuplesKt.to(NetworkConstants.INSTANCE.getRefererHeader(),
                    "https://broker-app.example"));

    private ApiConfig() {
    }

    public final Map<String, String> getEndpoints() {
        return endpoints;
    }

}
