/**
 * Base class for tasks that need to run in a separate thread.
 */
public abstract class BackgroundTask extends Screen implements Runnable
{
    private Screen target;
    private Thread thread;
    private volatile boolean running;

    public void run()
    {
        // Each thread calls process once and then clears the running flag.
        target.process();
        running = false;
    }

    public final void execute(Screen target)
    {
        // running is set before any thread starts, so isRunning is true as soon as execute
        // returns.
        this.running = true;
        this.target = target;

        // If an earlier thread is still alive, no new one starts. Only the target is replaced, and
        // it may or may not be processed by that thread.
        if (thread == null || !thread.isAlive())
        {
            thread = new Thread(this);
            thread.start();
        }
    }

    public final boolean isRunning()
    {
        return running;
    }
}
