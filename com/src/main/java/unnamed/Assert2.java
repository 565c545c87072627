package unnamed;

/**
 * Use to help assert failure conditions.
 */
public class Assert2 {
    /** Called on any assert failure
     * @see #check(boolean) */
    private static void report(String assertMessage) {
        // With debugging enabled the message goes to the debug log, otherwise to standard error.
        if (Flags.debugEnabled) Flags.log(assertMessage);
        else System.err.println(assertMessage);
    }

    /** Called on any assert failure
     * @see #check(boolean) */
    private static void dumpStack() {
        if (Flags.debugEnabled) Flags.printStackTrace();
        else (new Exception()).printStackTrace();
    }

    /** A dummy method. Prevents compilers from getting too clever. */
    private static void noop() {}

    /** Throws a runtime exception if the given condition isn't true.
     * @param isTrue the condition that must be true
     * @see IllegalArgumentException */
    public static void check(boolean isTrue) throws IllegalArgumentException {
        // dummy method to keep the compiler from getting too clever
        Assert2.noop();

        // if no assert, throw an exception
        if (!isTrue) {
            // report then throw an illegal argument
            Assert2.report(Messages.identity("Assert failed: "));
            // The stack is dumped before throwing so the failure point is logged even if the
            // exception is caught later.
            Assert2.dumpStack();
            // The exception carries no message; the details exist only in the report and the stack
            // dump.
            throw new IllegalArgumentException();
        }
    }
}
