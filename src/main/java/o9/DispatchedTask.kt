package o9

/**
 * A task that resumes a coroutine when run; an event loop queues these and runs them one by one.
 */
abstract class DispatchedTask<in T> : Runnable
