package com.calnovo.baseapplication.home.domain.service

/** A tab that loads again when the connection comes back. */
interface ConnectionAware {
    fun onConnectionAvailable()
}
