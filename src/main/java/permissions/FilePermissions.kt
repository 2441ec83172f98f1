package permissions

import java.nio.file.attribute.PosixFilePermission

/** POSIX permissions of the files and directories the app creates: owner only. */
object FilePermissions {
    /** rw------- */
    @JvmStatic
    fun filePermissions(): Set<PosixFilePermission> =
        setOf(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE)

    /** rwx------ */
    @JvmStatic
    fun directoryPermissions(): Set<PosixFilePermission> =
        filePermissions() + PosixFilePermission.OWNER_EXECUTE
}
