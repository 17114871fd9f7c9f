package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order

/**
 * Column sizes of the order inquiry rows. The four value columns share the row equally, as the
 * four 1f columns of the list header in InquiryOrderFragment do; the shortcut column is a fixed
 * 40 dp, the same as in the execution inquiry rows.
 */
internal object StackInquiryColumnWidth {
    const val firstColumnFlex = 1f
    const val secondColumnFlex = 1f
    const val thirdColumnFlex = 1f
    const val fourthColumnFlex = 1f
    const val shortcutColumnWidth = 40
}
