package coroutines;

/**
 * An incomplete state that holds no handler list. active selects between "Empty{Active}" and
 * "Empty{New}".
 */
public final class Empty implements IncompleteState{
    public final boolean active ;

    public String toString() {
        StringBuilder builder;
        if (this.active) {
            builder = new StringBuilder();;
            builder.append("Empty{");
            builder.append(Active.INSTANCE);
            builder.append('}');
            return builder.toString();
        } else {
            builder = new StringBuilder();
            builder.append("Empty{");
            builder.append("New");
            builder.append('}');
            return builder.toString();
        }
    }

    public Empty(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {

        return active;
    }

    @Override
    public HandlerList getList() {

        // Always null, because this state holds no handlers. Callers must check for null before
        // using the list.
        return null;
    }
}
