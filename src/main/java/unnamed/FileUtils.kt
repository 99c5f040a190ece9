package unnamed

import java.io.File

object FileUtils {
    /** Deletes the folder and everything in it; a missing folder is left alone. */
    fun deleteDir(path: String): Boolean {
        return File(path).deleteRecursively()
    }
}
