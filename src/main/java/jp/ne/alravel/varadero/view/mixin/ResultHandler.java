package jp.ne.alravel.varadero.view.mixin;

public interface ResultHandler {
    void setResult(Result result);
    /**
     * The getter for the value written by setResult is named getResult2.
     */
    Result getResult2();
}
