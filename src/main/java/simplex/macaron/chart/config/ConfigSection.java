/*
 * Marker subtype of ConfigReader that adds no methods of its own.
 */
package simplex.macaron.chart.config;

public interface ConfigSection extends ConfigReader {}
