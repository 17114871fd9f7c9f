/*
 * Contract for reading technical settings: list them all, look one up by interval, indicator type
 * and key, or get a setting's index.
 */
package jp.co.alravel.pharos.store;

import java.util.List;

import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.models.TechnicalSetting;

import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * テクニカルパラメタがそのソースから復帰するためのInterface
 *
 */
public interface TechnicalSettingStore {

  public List<TechnicalSetting> getAll();

  /**
   * Lookup is keyed by all three of interval, indicator type and setting key.
   */
  public TechnicalSetting find(AbstractTimeDataset.Interval chartType, IndicatorType indicatorType, String key);

  public int indexOf(TechnicalSetting value);
}
