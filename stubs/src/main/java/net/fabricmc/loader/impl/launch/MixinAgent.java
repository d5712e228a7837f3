// Stand-in for the part of Fabric Loader that applies Mixin: a Java agent (Premain-Class of the
// stubs jar) that boots Mixin with the configs the classpath's fabric.mod.json files name, side
// CLIENT (integrated server and client share one JVM), and runs every class loaded afterwards
// through the Mixin transformer. A mixin that fails to apply stops the JVM, as it crashes the game.
// The classes Mixin generates (the argument bundles of @ModifyArgs) are defined in the class loader
// of the class that uses them as soon as that class is transformed.
package net.fabricmc.loader.impl.launch;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/",
        "com/llamalad7/mixinextras/", "net/fabricmc/loader/impl/launch/Mixin"};
    private static final Pattern SYNTHETIC = Pattern.compile("org/spongepowered/asm/synthetic/[A-Za-z0-9_/$]+");
    private static final Set<String> GENERATED = ConcurrentHashMap.newKeySet();

    private MixinAgent() {}

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : FabricLoaderImpl.INSTANCE.mixinConfigs()) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.transformerFactory.createTransformer();
        MixinExtrasBootstrap.init();
        instrumentation.redefineModule(ClassLoader.class.getModule(), Set.of(), Map.of(),
            Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        Method defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (className == null || redefined != null) return null;
                for (String prefix : SKIPPED) if (className.startsWith(prefix)) return null;
                String name = className.replace('/', '.');
                try {
                    byte[] transformed = transformer.transformClassBytes(name, name, bytes);
                    if (transformed == bytes) return null;
                    Matcher synthetic = SYNTHETIC.matcher(new String(transformed, StandardCharsets.ISO_8859_1));
                    while (synthetic.find()) {
                        String generatedName = synthetic.group().replace('/', '.');
                        if (!GENERATED.add(generatedName)) continue;
                        byte[] generated = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), generatedName);
                        defineClass.invoke(loader, generatedName, generated, 0, generated.length);
                    }
                    return transformed;
                } catch (Throwable error) {
                    System.err.println("Mixin failed to transform " + name + ":");
                    error.printStackTrace();
                    System.out.flush();
                    System.err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
