/*
 * Injectable holder of the main and IO dispatchers that presenters pass to runTask.
 */
package eh

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers

class CoroutineDispatchers @Inject constructor() {
    val main = Dispatchers.Main
    val io = Dispatchers.IO
}
