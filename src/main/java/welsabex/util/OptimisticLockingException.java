/*
 * Defines an unchecked exception whose Throwable methods are each backed, when available, by a
 * function in the Clojure namespace welsabex.util.OptimisticLockingException, named after the
 * method with a leading dash. Initializing the class loads that namespace; each override then
 * reads its Var at call time, invokes the bound function with this plus the method's arguments and
 * casts the result, or defers to RuntimeException while the Var is unbound. The three
 * printStackTrace overloads share a generic Var as a second choice. Constructors are not routed.
 */
package welsabex.util;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

import java.io.PrintStream;
import java.io.PrintWriter;

public class OptimisticLockingException extends RuntimeException {
    /**
     * Static initializers run in textual order, so all of these Vars exist before the namespace
     * load below, which is where that namespace's definitions can bind them.
     */
    private static final Var mainVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-main");
    private static final Var getLocalizedMessageVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-getLocalizedMessage");
    private static final Var fillInStackTraceVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-fillInStackTrace");
    private static final Var printStackTraceVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-printStackTrace");
    private static final Var toStringVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-toString");
    private static final Var getMessageVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-getMessage");
    private static final Var getCauseVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-getCause");
    private static final Var getStackTraceVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-getStackTrace");
    private static final Var initCauseVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-initCause");
    private static final Var hashCodeVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-hashCode");
    private static final Var cloneVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-clone");
    private static final Var setStackTraceVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-setStackTrace");
    private static final Var equalsVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-equals");
    private static final Var printStackTracePrintWriterVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-printStackTrace-PrintWriter");
    private static final Var printStackTracePrintStreamVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-printStackTrace-PrintStream");
    private static final Var printStackTraceVoidVar = Var.internPrivate("welsabex.util.OptimisticLockingException", "-printStackTrace-void");

    static {
        // Runs once, when the class is first initialized and so before any instance exists; a
        // RuntimeException thrown by the load surfaces wrapped in ExceptionInInitializerError.
        RT.var("clojure.core", "load").invoke("/welsabex/util/OptimisticLockingException");
    }

    /**
     * Throwable's constructors call fillInStackTrace, so a bound -fillInStackTrace runs on this
     * object before construction finishes; only the last constructor, given writableStackTrace
     * false, skips that call.
     */
    public OptimisticLockingException() { super(); }
    public OptimisticLockingException(String message) { super(message); }
    public OptimisticLockingException(String message, Throwable cause) { super(message, cause); }
    public OptimisticLockingException(Throwable cause) { super(cause); }
    public OptimisticLockingException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) { super(message, cause, enableSuppression, writableStackTrace); }

    @Override
    public boolean equals(Object other) {
        IFn fn = equalsVar.isBound() ? (IFn)equalsVar.get() : null;
        // The function must return a Boolean: any other value fails the cast, and nil makes
        // booleanValue throw NullPointerException.
        if (fn != null) // test for initialization
            return ((Boolean)fn.invoke(this, other)).booleanValue();
        else
            return super.equals(other);
    }

    @Override
    public void printStackTrace(PrintWriter p) {
        IFn fn = printStackTracePrintWriterVar.isBound() ? (IFn)printStackTracePrintWriterVar.get() : null;
        // Lookup order is -printStackTrace-PrintWriter, then the generic -printStackTrace, then
        // the inherited printer. If only the generic Var is bound, this overload calls it with
        // (this, p) while printStackTrace() calls it with (this) alone, so that function must
        // accept both arities.
        if (fn == null) {
            fn = printStackTraceVar.isBound() ? (IFn)printStackTraceVar.get() : null;
            if (fn == null) { // test for initialization
                super.printStackTrace(p);
                return;
            }
        }
        fn.invoke(this, p);
    }

    @Override
    public String toString() {
        IFn fn = toStringVar.isBound() ? (IFn)toStringVar.get() : null;
        if (fn != null) // test for initialization
            return (String)fn.invoke(this);
        else
            return super.toString();
    }

    @Override
    public Throwable fillInStackTrace() {
        IFn fn = fillInStackTraceVar.isBound() ? (IFn)fillInStackTraceVar.get() : null;
        if (fn != null) // test for initialization
            return (Throwable)fn.invoke(this);
        else
            return super.fillInStackTrace();
    }

    @Override
    public void setStackTrace(StackTraceElement[] ste) {
        IFn fn = setStackTraceVar.isBound() ? (IFn)setStackTraceVar.get() : null;
        // The function's return value is discarded; with the Var unbound, the inherited setter
        // runs, which throws NullPointerException for a null array or a null element.
        if (fn != null) // test for initialization
            fn.invoke(this, ste);
        else
            super.setStackTrace(ste);
    }

    @Override
    public Object clone() {
        try {
            IFn fn = cloneVar.isBound() ? (IFn)cloneVar.get() : null;
            if (fn != null) // test for initialization
                return fn.invoke(this);
            else
                return super.clone();
        } catch (Throwable e) {
            // rethrow throws e unchanged, so a checked exception such as
            // CloneNotSupportedException leaves without being wrapped or declared.
            throw OptimisticLockingException.rethrow(e);
        }
    }

    @Override
    public int hashCode() {
        IFn fn = hashCodeVar.isBound() ? (IFn)hashCodeVar.get() : null;
        // A bound -hashCode may return any Number; intValue keeps only its low 32 bits, so a Long
        // 4294967297 yields 1.
        if (fn != null) // test for initialization
            return ((Number)fn.invoke(this)).intValue();
        else
            return super.hashCode();
    }

    @Override
    public void printStackTrace(PrintStream s) {
        IFn fn = printStackTracePrintStreamVar.isBound() ? (IFn)printStackTracePrintStreamVar.get() : null;
        if (fn == null) {
            fn = printStackTraceVar.isBound() ? (IFn)printStackTraceVar.get() : null;
            if (fn == null) { // test for initialization
                super.printStackTrace(s);
                return;
            }
        }
        fn.invoke(this, s);
    }

    @Override
    public void printStackTrace() {
        IFn fn = printStackTraceVoidVar.isBound() ? (IFn)printStackTraceVoidVar.get() : null;
        if (fn == null) {
            fn = printStackTraceVar.isBound() ? (IFn)printStackTraceVar.get() : null;
            if (fn == null) { // test for initialization
                super.printStackTrace();
                return;
            }
        }
        fn.invoke(this);
    }

    @Override
    public StackTraceElement[] getStackTrace() {
        IFn fn = getStackTraceVar.isBound() ? (IFn)getStackTraceVar.get() : null;
        if (fn != null) // test for initialization
            return (StackTraceElement[])fn.invoke(this);
        else
            return super.getStackTrace();
    }

    @Override
    public String getMessage() {
        // Throwable's getLocalizedMessage and toString read the message through getMessage, so a
        // bound -getMessage also reaches them while their own Vars are unbound.
        IFn fn = getMessageVar.isBound() ? (IFn)getMessageVar.get() : null;
        if (fn != null) // test for initialization
            return (String)fn.invoke(this);
        else
            return super.getMessage();
    }

    @Override
    public Throwable getCause() {
        IFn fn = getCauseVar.isBound() ? (IFn)getCauseVar.get() : null;
        if (fn != null) // test for initialization
            return (Throwable)fn.invoke(this);
        else
            return super.getCause();
    }

    @Override
    public Throwable initCause(Throwable t) {
        // Without a bound function, the inherited initCause throws IllegalStateException once a
        // cause is set, including by any constructor taking a cause argument, even a null one, and
        // IllegalArgumentException when t is this.
        IFn fn = initCauseVar.isBound() ? (IFn)initCauseVar.get() : null;
        if (fn != null) // test for initialization
            return (Throwable)fn.invoke(this, t);
        else
            return super.initCause(t);
    }

    @Override
    public String getLocalizedMessage() {
        IFn fn = getLocalizedMessageVar.isBound() ? (IFn)getLocalizedMessageVar.get() : null;
        if (fn != null) // test for initialization
            return (String)fn.invoke(this);
        else
            return super.getLocalizedMessage();
    }

    public static void main(String[] argv) {
        IFn fn = mainVar.isBound() ? (IFn)mainVar.get() : null;
        // RT.seq turns argv into a sequence whose elements become separate arguments; for an empty
        // argv the sequence is null and the function is called with no arguments.
        if (fn != null) // test for initialization
            fn.applyTo(RT.seq(argv));
        else
            throw new UnsupportedOperationException("welsabex.util.OptimisticLockingException/-main not defined");
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked or not, reaches the caller,
     * while the RuntimeException return type lets call sites write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}
