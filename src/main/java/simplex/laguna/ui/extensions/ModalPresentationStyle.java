/*
 * Two serializable modal presentation modes: full screen, or drawn over full screen.
 */
package simplex.laguna.ui.extensions;

import java.io.Serializable;

public enum ModalPresentationStyle implements Serializable {

    FULL_SCREEN,

    OVER_FULL_SCREEN

}
