package cn.brirovo.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs a shell command through su (as root) or sh.
 */
public class ShellExecutor {

    /**
     * The outcome of one command: its exit code (-1 when it could not run) and, when asked for,
     * what it printed.
     */
    public static class Result {
        public int exitCode = -1;
        public String output;
    }

    public static Result execWithOutput(String cmd, boolean root, boolean readOutput) {
        Result result = new Result();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(root ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(cmd.getBytes("UTF-8"));
            os.writeBytes("\nexit\n");
            os.flush();
            os.close();
            if (readOutput) {
                result.output = read(process, false) + read(process, true);
            }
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

    public static Result exec2(String cmd, boolean root) {
        return execWithOutput(cmd, root, true);
    }

    private static String read(Process process, boolean error) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                error ? process.getErrorStream() : process.getInputStream(), "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append('\n');
        }
        reader.close();
        return sb.toString();
    }
}
