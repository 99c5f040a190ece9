package unnamed;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/**
 * File helpers of the SDK, handed on to utilcode's FileUtils.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** The file's length in bytes; -1 when it does not exist. */
    public static long getFileLength(File file) {
        return FileUtils.getLength(file);
    }

    public static boolean deleteFile(String path) {
        return FileUtils.delete(path);
    }
}
