/*
 * Five lifecycle states an initializable object can report, including reserved and error.
 */
package simplex.laguna.util.initializer;

public enum InitializeState {
    NOT_INITIALIZE,
    INITIALIZE_RESERVED,
    INITIALIZING,
    INITIALIZED,
    INITIALIZE_ERROR;

}
