/*
 * Contract for loading and saving a ChartSetting, and for finding a setting's index.
 */
package jp.co.alravel.pharos.store;

import jp.co.alravel.pharos.models.ChartSetting;

/**
 * ChartSettingの設定値をその保存先から復帰／保存するためのInterface
 *
 */
public interface ChartSettingStore {

  public ChartSetting load();

  public void save(ChartSetting setting);

  public int indexOf(ChartSetting setting);
}
