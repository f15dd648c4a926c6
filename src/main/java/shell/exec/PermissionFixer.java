/*
 * Grants read and execute permission to all users on an existing file. It then walks up the parent
 * directories, granting execute to all users so the file can be reached through them. The walk
 * stops at the file system root or at the first directory whose path ends with the app's package
 * name, and that directory also gets execute. Any exception is logged and swallowed.
 */
package shell.exec;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * 权限设置工具
 *
 */

public class PermissionFixer {
    public static void makeExecutable(String absolutePath, Context context) {
        try {
            Log.i("FII", "chmod: " + absolutePath);
            String packageName = context.getPackageName();
            if (new File(absolutePath).exists()) {
                new File(absolutePath).setReadable(true, false);
                new File(absolutePath).setExecutable(true, false);

                //向上查找到目录中包含应用包名的父目录，为途经的父目录附加所有用户的执行权限
                File file = new File(absolutePath);
                File parentFile = file.getParentFile();
                // For /data/data/com.x/files/bin/tool, the directories bin, files and com.x get
                // execute, and the walk stops at com.x.
                while (parentFile != null && parentFile.exists()) {
                    Log.d("FII", parentFile.getAbsolutePath());
                    if (parentFile.getAbsolutePath().equals(File.separator)) {//到了最根目录
                        break;
                    }
                    parentFile.setExecutable(true, false);
                    if (parentFile.getAbsolutePath().endsWith(packageName)//正常路径
                            || parentFile.getAbsolutePath().endsWith(File.separator) && parentFile.getAbsolutePath().endsWith(packageName + File.separator)//多出文件分隔符的路径
                    ) {
                        Log.d("FII", "path end of: " + packageName);
                        break;
                    }
                    parentFile = parentFile.getParentFile();
                }
            }
        } catch (Exception e) {
            Log.i("FII", e.toString());
        }
    }
}
