/*
 * Appends lines to a named text file under the app's external "log" files directory. Each write
 * runs as a background task on ThreadUtils' IO executor. A null or empty name falls back to
 * DEFAULT_FILE_NAME. Before each append, a file larger than MAX_FILE_SIZE is deleted, so the new
 * line goes into a fresh file.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;

import java.io.File;

public class LogFileWriter {
    private final String fileName;
    private static final String DEFAULT_FILE_NAME = "xmscenesdk_other.txt";

    /**
     * 超过256M 删除文件
     */
    private static final long MAX_FILE_SIZE = 256 * 1024 * 1024;

    public LogFileWriter(@Nullable String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            this.fileName = DEFAULT_FILE_NAME;
        } else {
            this.fileName = fileName;
        }
    }

    public void appendLine(String line) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                Context context = ModuleService.getService(IModuleSceneAdService.class).getApplication();
                // Without an application context there is no directory, so the line is dropped.
                if (context == null) {
                    return null;
                }
                File file = new File(context.getExternalFilesDir("log"), fileName);
                long fileLength = FileUtil.getFileLength(file);
                if (file.exists() && fileLength > MAX_FILE_SIZE) {
                    //文件过大 直接删掉
                    FileUtil.deleteFile(file.getPath());
                }

                // Passing true appends rather than overwrites.
                FileIOUtils.writeFileFromString(file, line + "\n", true);
                return null;
            }

            // Success, cancel and failure callbacks all do nothing, so a failed write is not
            // reported anywhere.
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });

    }
}
