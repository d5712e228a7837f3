/*
 * Resolves three optional static methods on daot classes once, at class initialization, without
 * initializing those classes. Each public wrapper forwards to call, which quietly does nothing
 * when its method could not be found. isCarrying reads a null or non-Boolean result as false.
 */
package calnonor.aot.fix177;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;

/** Reflection-only access to the optional grab API; calls do nothing when those classes or methods are absent. */
public final class NativeGrabCompat {
    private static final Method CARRYING=optional("daot.TitanReach","isCarrying",class_1297.class,class_1297.class);
    private static final Method LET_GO=optional("daot.TitanReach","letGo",class_1308.class);
    private static final Method GRACE=optional("daot.TitanGrabImmunity","grantEscapeGrace",class_1309.class);
    private NativeGrabCompat(){}

    private static Method optional(String owner,String name,Class<?>... parameters){
        // getMethod only finds public methods, and a missing class or method yields null rather
        // than an error.
        try{return Class.forName(owner,false,NativeGrabCompat.class.getClassLoader()).getMethod(name,parameters);}
        catch(ClassNotFoundException|NoSuchMethodException unavailable){return null;}
    }
    private static Object call(Method method,Object... arguments){
        if(method==null)return null;
        // Static target, so the receiver is null.
        try{return method.invoke(null,arguments);}
        catch(InvocationTargetException failure){
            Throwable cause=failure.getCause();
            // Runtime exceptions and errors thrown by the target propagate unchanged; only checked
            // causes get wrapped.
            if(cause instanceof RuntimeException runtime)throw runtime;
            if(cause instanceof Error error)throw error;
            throw new IllegalStateException("Native grab operation failed",cause);
        }catch(IllegalAccessException failure){throw new IllegalStateException("Native grab API is inaccessible",failure);}
    }
    public static boolean isCarrying(class_1297 titan,class_1297 passenger){return Boolean.TRUE.equals(call(CARRYING,titan,passenger));}
    public static void letGo(class_1308 titan){call(LET_GO,titan);}
    public static void grantEscapeGrace(class_1309 player){call(GRACE,player);}
}
