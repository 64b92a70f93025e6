package coroutines;

/**
 * Event loop bound to a fixed thread. getThread always returns the thread passed to the
 * constructor.
 */
public final class ThreadEventLoop extends ScheduledEventLoop {
    public final Thread thread;
    public Thread getThread() {
        return this.thread;
    }

    public ThreadEventLoop(Thread thread) {
        this.thread = thread;
    }

}
