package app.suppress;

import java.lang.reflect.Method;

import v4.Checks;
import l4.ArrayHelper;
import w4.PlatformImpl;
import w4.ReflectionImpl;

/**
 * Reaches Throwable.addSuppressed through reflection, so the call does nothing when that method is
 * not found.
 */
public class ThrowableHelper {

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Checks.checkParameter(cause, "cause");
            Checks.checkParameter(exception, "exception");
            Method method = SuppressedMethodHolder.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable undeclared) {
            // Rethrows any throwable unchecked without wrapping it. The generic cast hides the
            // checked type from the compiler.
            throw rethrow(undeclared);
        }
    }

    public PlatformImpl createPlatformImpl() {
        return new ReflectionImpl();
    }

    /**
     * Always throws; the RuntimeException return type lets callers write "throw rethrow(e)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

    /**
     * Holder idiom: the method lookup runs once, lazily, the first time addSuppressed touches this
     * class.
     */
    private static final class SuppressedMethodHolder {
        public static final Method addSuppressedMethod;

        static {
            new SuppressedMethodHolder();
            Method[] throwableMethods = Throwable.class.getMethods();
            Checks.checkExpression(throwableMethods, "throwableMethods");
            int length = throwableMethods.length;

            Method found = null;
            for (int index = 0; index < length; ++index) {
                Method it = throwableMethods[index];
                boolean matches = false;
                if (Checks.areEqual(it.getName(), "addSuppressed")) {
                    Class[] parameterTypes = it.getParameterTypes();
                    Checks.checkExpression(parameterTypes, "it.parameterTypes");
                    // A match needs exactly one parameter, of type Throwable.
                    if (Checks.areEqual(ArrayHelper.single(parameterTypes), Throwable.class)) {
                        matches = true;
                    }
                }

                if (matches) {
                    found = it;
                    break;
                }
            }

            addSuppressedMethod = found;

            // getSuppressed is searched for, but the result is not kept
            int methodCount = throwableMethods.length;
            for (int index = 0; index < methodCount && !Checks.areEqual(throwableMethods[index].getName(), "getSuppressed"); ++index) {
            }

        }
    }
}
