/*
 * Exception whose message is set by the constructor and can be reassigned later, because it
 * overrides message as a var.
 */
package com.tellerel.sdk.utils

class CustomException(override var message: String) : Exception()
