// Stand-in for the JavaObject library: reflection on an object or a class, and interface events.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class JavaObject extends AbsObjectWrapper<Object> {
    /** The object holds the class itself; its static members are reached. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        if (args == null)
            args = new Object[0];
        for (Constructor<?> c : Class.forName(className).getConstructors()) {
            if (fits(c.getParameterTypes(), args)) {
                setObject(c.newInstance(args));
                return this;
            }
        }
        throw new NoSuchMethodException(className + " has no constructor for these arguments");
    }

    public JavaObject InitializeContext(BA ba) {
        setObject(ba.context);
        return this;
    }

    private Class<?> type() {
        return getObject() instanceof Class ? (Class<?>) getObject() : getObject().getClass();
    }

    private Object instance() {
        return getObject() instanceof Class ? null : getObject();
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        if (args == null)
            args = new Object[0];
        for (Method m : type().getMethods()) {
            if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
                m.trySetAccessible();
                try {
                    return m.invoke(instance(), args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
        throw new NoSuchMethodException(type().getName() + "." + name);
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        return AbsObjectWrapper.ConvertToWrapper(new JavaObject(), RunMethod(name, args));
    }

    public Object GetField(String name) throws Exception {
        Field f = type().getField(name);
        return f.get(instance());
    }

    public void SetField(String name, Object value) throws Exception {
        type().getField(name).set(instance(), value);
    }

    /** An instance of the interface whose every call raises <eventName>_Event(MethodName, Args) on the main looper. */
    public Object CreateEventFromUI(final BA ba, String interfaceName, String eventName, final Object returnValue)
            throws ClassNotFoundException {
        final String event = eventName + "_event";
        Class<?> iface = Class.forName(interfaceName);
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, new InvocationHandler() {
            public Object invoke(Object proxy, final Method method, final Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    if (method.getName().equals("equals"))
                        return proxy == args[0];
                    return method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : interfaceName;
                }
                BA.post(new Runnable() {
                    public void run() {
                        ba.raiseEvent2(null, true, event, false, method.getName(), args);
                    }
                }, 0);
                return returnValue;
            }
        });
    }

    private static boolean fits(Class<?>[] params, Object[] args) {
        if (params.length != args.length)
            return false;
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i];
            if (args[i] == null) {
                if (p.isPrimitive())
                    return false;
            } else if (p.isPrimitive()) {
                if (!java.lang.invoke.MethodType.methodType(p).wrap().returnType().isInstance(args[i]))
                    return false;
            } else if (!p.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
