/*
 * Inflates the migration-info layout and exposes only its root, with no child views.
 */
package ne

import android.view.LayoutInflater
import android.view.View
import com.audiencemedia.app494.R

class GiapMigrationInfoBinding(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater) = GiapMigrationInfoBinding(inflater.inflate(R.layout.giap_migration_info, null))
    }
}
