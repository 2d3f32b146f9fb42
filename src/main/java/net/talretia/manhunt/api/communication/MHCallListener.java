package net.talretia.manhunt.api.communication;

/**
 * Receives call events by method name.
 */
public interface MHCallListener {

    /**
     * Handles a call event.
     *
     * @param name The name of the method.
     * @param args The arguments of the method.
     * @param types The types of the arguments.
     * @param info Info about the caller.
     */
    void __oncall(String name, Object[] args, Class[] types, StackTraceElement info);

}
