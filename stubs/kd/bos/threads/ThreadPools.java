// Stand-in for the host platform's ThreadPools: runs a task once on another thread.
package kd.bos.threads;

public class ThreadPools {

    public static void executeOnce(String name, Runnable task) {
        new Thread(task, name).start();
    }
}
