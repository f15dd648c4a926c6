/*
 * Runs one external command through Runtime.exec and wraps its output in CommandResult. runCommand
 * and runQuietly both go through runCommands, which starts the process, optionally reads standard
 * output and then standard error to the end, and waits for exit. It then closes the readers and
 * destroys the process if it has not exited. Failures are printed, and the result holds whatever
 * output was collected, or null.
 */
package shell.exec;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shell 执行器
 */
public class ShellExecutor {

    public static final String COMMAND_SU = "su";
    public static final String COMMAND_SH = "sh";
    public static final String COMMAND_EXIT = "exit\n";
    public static final String COMMAND_LINE_END = "\n";

    /**
     * 执行命令
     *
     * @param commands        命令，仅执行第一条
     * @param isRoot          未使用
     * @param isNeedResultMsg 是否需要结果消息
     * @return 执行后的结果
     */
    public static CommandResult runCommands(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        // This stays -1 when the array is empty or when exec or waitFor throws.
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        try {
            // Only the first array element runs; Runtime.exec(String) splits it on whitespace and
            // starts the program directly, so shell syntax such as pipes or redirection is not
            // interpreted.
            process = Runtime.getRuntime().exec(commands[0]);

            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String s;
                while ((s = successResult.readLine()) != null) {
                    // readLine drops line terminators, so lines are joined with no separator:
                    // output a and b on two lines becomes "ab".
                    successMsg.append(s);
                }
                Log.d("excute", "successMsg:" + successMsg);
                while ((s = errorResult.readLine()) != null) {
                    errorMsg.append(s);
                }
                Log.d("excute", "errorMsg:" + errorMsg);
            }
            // Wait for the command to end; the check below then destroys it only if this wait is cut short.
            result = process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (successResult != null) {
                    successResult.close();
                }

                if (errorResult != null) {
                    errorResult.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // 进程仍在运行时将其销毁
            if (process != null) {
                try {
                    // exitValue throws IllegalThreadStateException while the process is still
                    // running, which is how a live process is detected here.
                    process.exitValue();
                } catch (IllegalThreadStateException e) {
                    process.destroy();
                }
            }
        }

        // The exit code is passed in, but CommandResult keeps only the two message strings; both
        // are null when isNeedResultMsg is false.
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * 执行单条命令
     *
     * @param command         命令
     * @param isRoot          未使用
     * @param isNeedResultMsg 是否需要结果消息
     * @return 执行后的结果
     */
    public static CommandResult runCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
        return runCommands(new String[]{command}, isRoot, isNeedResultMsg);
    }

    /**
     * run command with no care about exec result
     * @param command the command to run
     */
    public static final void runQuietly(String command) {
        try {
            // Output collection is turned on, and any failure is printed rather than thrown to the
            // caller.
            CommandResult result = runCommand(command, true, true);
            String stdinfo = result.stdout;
            String errinfo = result.stderr;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 执行结果
     */
    public static class CommandResult {

        /**
         * 结果消息
         */
        public String stdout;
        public String stderr;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.stdout = successMsg;
            this.stderr = errorMsg;
        }

    }


}
