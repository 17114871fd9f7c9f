/*
 * Abstract base that only carries the DialogActionType given at construction, shared by subclasses
 * such as OrderSelectionMixin.
 */
package jp.ne.alravel.varadero.view.mixin

import simplex.laguna.ui.common.DialogActionType

abstract class DialogActionMixin(val dialogActionType: DialogActionType) {

}
