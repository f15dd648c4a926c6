/*
 * Task base that wraps execute with optional start and completion callbacks and orders tasks by
 * priority.
 */
package com.obvevo.movie.dataloader.base;

public abstract class NPrioritizedRunnable implements Runnable,Comparable<NPrioritizedRunnable>{
    public long priority;
    /**
     * Optional; run skips both callbacks when it is null.
     */
    public onPrioritizedRunnableStateChangeListener stateListener;
    public String name;
    public interface onPrioritizedRunnableStateChangeListener{
        void onStart();
        void onCompletion(String name);
    }
    public NPrioritizedRunnable(long priority, String name) {
        super();
        this.priority = priority;
        this.name = name;
    }
    public void setStateListener(
            onPrioritizedRunnableStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    public abstract void execute();

    public String getName(){
        return name;
    }

    public long getPriority() {
        return priority;
    }

    @Override
    public void run() {
        // An exception from execute is printed and swallowed, so onCompletion still runs.
        if (null != stateListener)
            stateListener.onStart();
        try{
            execute();
        }catch(Exception e){
            e.printStackTrace();
        }

        if (null != stateListener){
            stateListener.onCompletion(name);
        }
    }

    @Override
    public int compareTo(NPrioritizedRunnable another) {
        long myPriority = this.getPriority();
        long anotherPriority = another.getPriority();
        return comparePriority(anotherPriority,myPriority);
    }

    /**
     * 比较优先级
     *
     * @param left  first priority
     * @param right second priority
     * @return -1 left<right; 0 left = right; 1 left>right
     */
    public static int comparePriority(long left, long right) {
        return left < right ? -1 : (left == right ? 0 : 1);
    }
}
