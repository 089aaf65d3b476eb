/*
 * Turns each element of welsabex.test/tests into a JUnit case named by its string form, which
 * passes when failures on it returns zero.
 */
package welsabex;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

import static org.junit.Assert.assertEquals;

/** Runs each clojure.test test that welsabex.test names as a JUnit test. */
@RunWith(Parameterized.class)
public class ClojureTest {
    private static final IFn failuresVar = RT.var("welsabex.test", "failures");

    @Parameters(name = "{0}")
    public static Iterable<Object> tests() {
        // This loads welsabex.test before any case runs, so failuresVar has a binding when
        // invoked.
        RT.var("clojure.core", "require").invoke(Symbol.intern("welsabex.test"));
        return (Iterable<Object>) RT.var("welsabex.test", "tests").invoke();
    }

    @Parameter
    public Object test;

    @Test
    public void passes() {
        // The expected value is the Long 0, so an Integer 0 from failures would not count as
        // equal.
        assertEquals("failures and errors", 0L, failuresVar.invoke(test));
    }
}
