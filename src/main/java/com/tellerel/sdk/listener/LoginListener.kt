/*
 * Marker interface with no members, so implementing it requires nothing.
 */
package com.tellerel.sdk.listener

interface LoginListener
