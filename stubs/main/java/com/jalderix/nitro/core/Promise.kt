// Stand-in for the Nitro runtime's Promise: a real promise that settles once, runs `async` work on
// coroutines, and can be awaited by the host.
package com.jalderix.nitro.core

import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class Promise<T> {
  private val future = CompletableFuture<T>()

  fun resolve(result: T) {
    future.complete(result)
  }

  fun reject(error: Throwable) {
    future.completeExceptionally(error)
  }

  /**
   * Blocks until the promise settles, running [whileWaiting] between short waits (the host lets
   * its main looper run there); a rejection is thrown as its error.
   */
  fun await(whileWaiting: () -> Unit = {}): T {
    while (true) {
      try {
        return future.get(20, TimeUnit.MILLISECONDS)
      } catch (e: TimeoutException) {
        whileWaiting()
      } catch (e: ExecutionException) {
        throw e.cause ?: e
      }
    }
  }

  companion object {
    private val defaultScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    fun <T> resolved(result: T): Promise<T> = Promise<T>().apply { resolve(result) }

    fun <T> rejected(error: Throwable): Promise<T> = Promise<T>().apply { reject(error) }

    fun <T> async(scope: CoroutineScope = defaultScope, run: suspend () -> T): Promise<T> {
      val promise = Promise<T>()
      scope.launch {
        try {
          promise.resolve(run())
        } catch (e: Throwable) {
          promise.reject(e)
        }
      }
      return promise
    }
  }
}
