/*
 * Keeps the chart bar count as editable text, checks it against a numeric range, and moves it to
 * and from the stored chart target number. loadDefaultBarCount fills the subject from storage, and
 * the user's edits flow through the subject. isValid runs the validator over the subject, and
 * saveBarCount or resetBarCount write the value back to storage.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig;

import java.math.BigDecimal;

import jp.co.matsui.stockapp.R;
import jp.ne.alravel.varadero.models.ApplicationProperty;
import jp.ne.alravel.varadero.utils.ResourceMessages;

import simplex.laguna.core.rx.RxExtensionsKt;
import simplex.laguna.core.rx.RxField;
import simplex.laguna.core.rx.RxMarker;
import simplex.laguna.core.rx.RxSubjectExtensionsKt;
import simplex.laguna.core.utils.NumberFormats;
import simplex.laguna.core.validation.Validator;
import simplex.laguna.core.validation.rules.NumberValidationKt;

@RxMarker
public final class ChartBarCountViewModel {
    // region 変数

    @RxField
    private final Validator validator = new Validator();

    @RxField
    private final io.reactivex.subjects.BehaviorSubject<String> barCountSubject = RxSubjectExtensionsKt.stringSubject("");

    // endregion


    // region コンストラクタ
    public ChartBarCountViewModel() {
        // Registers the subject under "barCountText" with a number rule bounded by 1 and 400,
        // reporting the M4121 message.
        NumberValidationKt.addNumberRule(validator.addObservableTarget(barCountSubject, "barCountText"), ResourceMessages.INSTANCE.formatMessage(R.string.M4121), new BigDecimal(1), new BigDecimal(400), true, true, false, null);
    }

    // endregion

    public final io.reactivex.subjects.BehaviorSubject<String> getBarCountSubject() {
        return barCountSubject;
    }

    public final Validator getValidator() {
        return validator;
    }

    // region 公開関数

    public final void loadDefaultBarCount() {
        barCountSubject.onNext(String.valueOf(ApplicationProperty.Companion.getChartTargetNumber()));
    }

    public final void saveBarCount() {
        // A null parse leaves the stored value unchanged; intValue drops any fraction, so "12.7"
        // would store 12.
        BigDecimal barCount = NumberFormats.parseDecimal(RxExtensionsKt.someValue(barCountSubject));

        if (barCount != null) {
            ApplicationProperty.Companion.setChartTargetNumber(barCount.intValue());
        }
    }

    public final void resetBarCount() {
        // Sets the text to "60" and then saves it, so the field and storage hold the same value.
        barCountSubject.onNext(String.valueOf(60));
        saveBarCount();
    }

    public final boolean isValid() {
        return validator.validate(new java.util.ArrayList<>());
    }

    // endregion
}
