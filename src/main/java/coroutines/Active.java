package coroutines;

/**
 * Marker for the active state; it has a single shared instance.
 */
public final class Active implements PendingState {
    public static final Active INSTANCE = new Active();
    /**
     * For an active Empty, Empty.toString embeds this text, giving "Empty{Active}".
     */
    public String toString() {
        return "Active";
    }

}
