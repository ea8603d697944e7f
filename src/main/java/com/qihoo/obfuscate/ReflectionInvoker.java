/*
 * Calls a method by name on an object through reflection, forcing access so that private or hidden
 * methods can be reached.
 */
package com.qihoo.obfuscate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionInvoker
{
    public static Object invokeMethod(Object target, String methodName, Class[] paramTypes, Object[] args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        Class localClass = target.getClass();
        // Only methods declared on the object's own runtime class are found, not inherited ones,
        // and a miss throws NoSuchMethodException. Null paramTypes means no parameters.
        Method localMethod = localClass.getDeclaredMethod(methodName, paramTypes);
        localMethod.setAccessible(true);
        String callInfo = "objectCall=" + localClass.getName() + "->" + methodName + " CALLED";
        Logger.debug();
        return localMethod.invoke(target, args);
    }
}
