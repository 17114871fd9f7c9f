package jp.co.elviro.rtoaster.api.proxy;

/**
 * HttpTaskCallback
 * コールバック用インターフェース
 */
public interface HttpTaskCallback {

	/**
	 * onStart
	 * 非同期処理開始時
	 */
	public void onStart();

	/**
	 * タスク終了時
	 * 
	 * @param result
	 *            the result
	 */
	public void onComplete(ResultInfo result);

	/**
	 * onProgress(Integer ... progress)
	 * process状態更新時
	 * progress 値
	 */
	public void onProgress(Integer... progress);

	/**
	 * cancel
	 */
	public void cancel();
}
