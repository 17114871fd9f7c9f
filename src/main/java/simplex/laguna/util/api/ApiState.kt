package simplex.laguna.util.api

/**
 * Represents the realtime state of an API request
 */
sealed class ApiState {
    object Idle : ApiState()
    object Success : ApiState()
    object Loading : ApiState()
    /**
     * Failure receives the exception; Idle, Loading and Success carry no data.
     */
    class Failure(val exception: Exception) : ApiState()
}
