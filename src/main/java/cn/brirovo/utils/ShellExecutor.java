/*
 * Starts su or sh, writes the command to its standard input followed by exit, waits for the shell
 * to end and returns its exit status in a Result. An I/O failure or an interruption leaves
 * exitCode at -1, and the process is destroyed in every case.
 */
package cn.brirovo.utils;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Runs a shell command through su (as root) or sh.
 */
public class ShellExecutor {

    /**
     * The outcome of one command: its exit code (-1 when it could not run).
     */
    public static class Result {
        public int exitCode = -1;
    }

    public static Result execWithOutput(String cmd, boolean root, boolean readOutput) {
        Result result = new Result();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(root ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(cmd.getBytes("UTF-8"));
            // The trailing exit makes the shell quit after the command, so waitFor can return.
            os.writeBytes("\nexit\n");
            os.flush();
            os.close();
            // Blocks the calling thread until the shell exits.
            result.exitCode = process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    public static Result exec(String cmd, boolean root) {
        return execWithOutput(cmd, root, true);
    }
}
