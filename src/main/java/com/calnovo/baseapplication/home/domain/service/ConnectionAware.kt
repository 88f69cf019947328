/*
 * Declares one callback that implementers run when told a connection is available.
 */
package com.calnovo.baseapplication.home.domain.service

interface ConnectionAware {
    fun onConnectionAvailable()
}
