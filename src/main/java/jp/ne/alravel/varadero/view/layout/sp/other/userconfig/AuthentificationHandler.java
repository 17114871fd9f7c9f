/*
 * Base for authentication handlers: subclasses add their subscriptions to a caller's
 * CompositeDisposable and free their resources in release.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig;

import org.jetbrains.annotations.NotNull;

public abstract class AuthentificationHandler {
    public AuthentificationHandler() {
    }

    public abstract void bindDisposables(@NotNull io.reactivex.disposables.CompositeDisposable bag);

    public abstract void release();
}
