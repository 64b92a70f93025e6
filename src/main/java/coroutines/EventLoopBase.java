package coroutines;

import heap.HeapNode;

import java.util.concurrent.locks.LockSupport;

public abstract class EventLoopBase  extends LoopScheduler{
    public abstract Thread getThread() ;
    /**
     * Adds delayedTask to SharedExecutor's delayed queue and wakes the loop thread if the task
     * became the head. If the executor has completed, the task goes to executor.reschedule. A
     * disposed task is dropped.
     */
    public final void reschedule(long now, ScheduledEventLoop.DelayedTask delayedTask) {
        boolean assertionsEnabled = DebugFlags.assertionsEnabled;
        SharedExecutor executor = SharedExecutor.INSTANCE;

        // 0 = scheduled, 1 = executor already completed, 2 = task disposed
        short result;
        if (executor._isCompleted != 0) {
            result = 1;
        } else {
            ScheduledEventLoop.DelayedTaskQueue delayedQueue = (ScheduledEventLoop.DelayedTaskQueue)executor._delayed;
            if (delayedQueue == null) {
               // The CAS installs only one queue when threads race. _delayed is re-read so the
               // winner's queue is used.
               ScheduledEventLoop.DELAYED_UPDATER.compareAndSet(executor, (Object)null, new ScheduledEventLoop.DelayedTaskQueue(now));
                Object current = executor._delayed;
                delayedQueue = (ScheduledEventLoop.DelayedTaskQueue)current;
               }
            // Locks are taken task first, then queue. Keep this order when adding code that holds
            // both.
            synchronized(delayedTask){
                if(delayedTask.heapRef == LoopSymbols.DISPOSED_TASK){
                    result = 2;
                } else {
                    ScheduledEventLoop.DelayedTaskQueue it = delayedQueue;
                    synchronized(it){
                        ScheduledEventLoop.DelayedTask firstTask = (ScheduledEventLoop.DelayedTask)it.peek();
                        // Completion is checked again under the queue lock, because it may have
                        // changed since the first check.
                        if(executor._isCompleted != 0){
                            result = 1;
                        } else {
                            if (firstTask == null){
                                it.baseTime =  now  ;
                            }else{
                                long firstTime = firstTask.nanoTime;
                                // baseTime moves to the lesser of now and the head's time, and
                                // only ever forward. For example, baseTime 100, now 150 and head
                                // 120 give 120.
                                long minTime = firstTime - now >= 0L ? now : firstTime;
                                if(minTime - it.baseTime > 0L){
                                    it.baseTime = minTime;
                                }
                            }
                            // Differences are compared instead of raw values, so the test still
                            // holds when nanoTime wraps. A task due before baseTime is moved up to
                            // it, so nanoTime 90 with baseTime 120 becomes 120.
                            int isEarlier = delayedTask.nanoTime - it.baseTime < 0L  ? 1 : 0;
                            if(isEarlier != 0){
                                delayedTask.nanoTime = it.baseTime;
                            }

                            it.add(delayedTask);
                            result = 0;
                        }
                    }
                }
            }
        }

        switch(result){
            case 0 :
                ScheduledEventLoop.DelayedTaskQueue queue = (ScheduledEventLoop.DelayedTaskQueue)executor._delayed;
                ScheduledEventLoop.DelayedTask head = null;
                if(queue!= null){
                    synchronized(queue){
                         HeapNode node = queue.peek();
                        head =(ScheduledEventLoop.DelayedTask)node;
                     }
                }
                // Only a new head changes the earliest wake-up, so only then is the loop thread
                // unparked. The loop's own thread needs no unpark.
                if(head == delayedTask){
                    Thread thread = executor.getThread();
                    if(Thread.currentThread() != thread){
                        LockSupport.unpark(thread);
                    }
                }
                break;
            case 1:
                executor.reschedule(now, delayedTask);
                break;
            case 2:
                // A disposed task is dropped without being scheduled.
                break;
            default:
                throw new IllegalStateException("unexpected result");
        }

    }

}
