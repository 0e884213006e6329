/*
 * Attaches a suppressed exception to a cause through reflection.
 * Throwable.addSuppressed(Throwable) is looked up once, when the nested holder class is first
 * loaded, and the call is skipped silently if no such method is found. Any failure inside is
 * rethrown unchanged through a generic cast, so checked reflection exceptions escape without being
 * declared.
 */
package app.suppress;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.random.Random;
import kotlin.random.FallbackThreadLocalRandom;

public class ThrowableHelper {

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method method = SuppressedMethodHolder.addSuppressedMethod;
            if (method != null) {
                // If addSuppressed itself throws, for example when cause and exception are the
                // same object, invoke wraps the error in InvocationTargetException, and the catch
                // rethrows that wrapper.
                method.invoke(cause, exception);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public Random createPlatformImpl() {
        return new FallbackThreadLocalRandom();
    }

    /**
     * The cast to T is erased, so e is thrown as is; the RuntimeException return type only lets
     * callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

    /**
     * Its static block runs at most once, on first access, under the JVM's class-initialization
     * lock.
     */
    private static final class SuppressedMethodHolder {
        public static final Method addSuppressedMethod;

        static {
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
            int length = throwableMethods.length;

            Method found = null;
            for (int index = 0; index < length; ++index) {
                Method it = throwableMethods[index];
                boolean matches = false;
                if (Intrinsics.areEqual(it.getName(), "addSuppressed")) {
                    Class[] parameterTypes = it.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // singleOrNull gives null unless there is exactly one parameter, so only the
                    // one-argument Throwable overload matches.
                    if (Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class)) {
                        matches = true;
                    }
                }

                if (matches) {
                    found = it;
                    break;
                }
            }

            addSuppressedMethod = found;
        }
    }
}
