package util

/**
 * The progress of one polled task, shared by the polls' result consumer.
 */
class ProgressCounter(var value: Int = 0)
