// Stand-in for the Mixin runtime of the host: reads the mods' mixin configs and calls their HEAD injectors where
// the stand-in classes offer an injection point. Only @Inject at HEAD is supported, the one kind the mod uses.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
    private record Injector(Class<?> target, String method, Object mixin, Method handler) {
    }

    private static final List<Injector> INJECTORS = new ArrayList<>();

    private Mixins() {
    }

    /** Registers the HEAD injectors of every mixin a config lists, common and client side. */
    static void load(String configResource) throws IOException, ReflectiveOperationException {
        JsonObject config;
        try (InputStream in = Mixins.class.getResourceAsStream("/" + configResource)) {
            if (in == null) throw new IOException("Mixin config " + configResource + " is missing");
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        // Both lists are registered on every run, whereas the Mixin runtime applies the client
        // list only in a client environment.
        for (String side : new String[]{"mixins", "client"}) {
            JsonArray names = config.has(side) ? config.getAsJsonArray(side) : new JsonArray();
            for (JsonElement name : names) register(Class.forName(pkg + "." + name.getAsString()));
        }
    }

    private static void register(Class<?> mixinClass) throws IOException, ReflectiveOperationException {
        List<Class<?>> targets = targets(mixinClass);
        Object mixin = null;
        for (Method handler : mixinClass.getDeclaredMethods()) {
            Inject inject = handler.getAnnotation(Inject.class);
            // Injectors at any point other than HEAD are skipped, while the Mixin runtime applies
            // every kind.
            if (inject == null || Arrays.stream(inject.at()).noneMatch(at -> at.value().equals("HEAD"))) continue;
            // The Mixin runtime never instantiates a mixin class; here one shared instance
            // receives the calls, so a handler's this is that instance, not the target object.
            if (mixin == null) {
                var constructor = mixinClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                mixin = constructor.newInstance();
            }
            handler.setAccessible(true);
            for (Class<?> target : targets) {
                for (String method : inject.method()) INJECTORS.add(new Injector(target, method, mixin, handler));
            }
        }
    }

    /** The classes named by the mixin's @Mixin, which is kept in the class file only. */
    private static List<Class<?>> targets(Class<?> mixinClass) throws IOException, ClassNotFoundException {
        List<String> names = new ArrayList<>();
        try (InputStream in = mixinClass.getResourceAsStream(mixinClass.getSimpleName() + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (!descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            // Only class literals in value are read, so targets given as strings
                            // in the targets attribute of @Mixin are ignored.
                            return name.equals("value") ? new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String unused, Object value) {
                                    names.add(((Type) value).getClassName());
                                }
                            } : null;
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        List<Class<?>> targets = new ArrayList<>();
        for (String name : names) targets.add(Class.forName(name));
        return targets;
    }

    /** Runs the injectors registered for the head of the method, passing its arguments and the callback info. */
    public static void injectHead(Object target, String method, CallbackInfo ci, Object... args) {
        Object[] withInfo = Arrays.copyOf(args, args.length + 1);
        withInfo[args.length] = ci;
        for (Injector injector : INJECTORS) {
            if (!injector.target().isInstance(target) || !injector.method().equals(method)) continue;
            try {
                injector.handler().invoke(injector.mixin(), withInfo);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException("Mixin " + injector.handler() + " failed", e);
            }
        }
    }
}
