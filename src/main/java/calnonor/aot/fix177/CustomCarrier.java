/*
 * Answers whether a carrier entity can be hurt right now, using a fixed table that pairs five
 * entity class names with manager class names. For each such class it reflectively finds the
 * manager's static isVulnerable method, which takes exactly that entity type, and caches the
 * Method per class. supported is a cheap check on the table alone; vulnerable goes on to invoke
 * the cached method, and returns false for null or unmapped carriers.
 */
package calnonor.aot.fix177;

import java.lang.reflect.Method;
import java.util.Map;

public final class CustomCarrier {
    private static final Map<String,String> MANAGERS=Map.of(
            "calnonor.aot.JohnVictorEntity","calnonor.aot.JohnVictorManager",
            "calnonor.aot.SalsichaBraunEntity","calnonor.aot.SalsichaBraunManager",
            "calnonor.aot.SofiaShifterEntity","calnonor.aot.SofiaShifterManager",
            "calnonor.aot.TableShifterEntity","calnonor.aot.TableShifterManager",
            "calnonor.aot.BuShifterEntity","calnonor.aot.BuShifterManager");
    /**
     * Loads the manager with the entity's own class loader and initializes it; missing classes or
     * methods, or a refused accessibility change, surface as IllegalStateException.
     */
    private static final ClassValue<Method> VULNERABLE=new ClassValue<>(){
        @Override protected Method computeValue(Class<?> type){
            String manager=MANAGERS.get(type.getName());
            if(manager==null)return null;
            try{Method method=Class.forName(manager,true,type.getClassLoader()).getDeclaredMethod("isVulnerable",type);
                if(!method.trySetAccessible())throw new IllegalStateException("Cannot access carrier vulnerability: "+type.getName());return method;
            }catch(ReflectiveOperationException error){throw new IllegalStateException("Carrier API changed: "+type.getName(),error);}
        }
    };
    private CustomCarrier(){}
    /**
     * Matches the exact runtime class name, so subclasses of a listed entity are not supported.
     */
    public static boolean supported(Object carrier){return carrier!=null&&MANAGERS.containsKey(carrier.getClass().getName());}
    public static boolean vulnerable(Object carrier){
        if(!supported(carrier))return false;
        // Boolean.TRUE.equals turns a null or non-Boolean result into false.
        try{return Boolean.TRUE.equals(VULNERABLE.get(carrier.getClass()).invoke(null,carrier));}
        catch(ReflectiveOperationException error){throw new IllegalStateException("Cannot read carrier state",error);}
    }
}
