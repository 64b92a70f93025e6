package coroutines;

/**
 * A unit of work with no arguments and no result. run is called only for its side effects.
 */
public interface Task  {
    public void run();
}
