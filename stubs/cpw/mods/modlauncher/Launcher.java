// Stand-in for ModLauncher and FML: starts the mod's services, plugins and mods as the host does,
// on class files named on the command line. The real host supplies this.
package cpw.mods.modlauncher;

import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService.ComputeFlags;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService.Phase;

import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.fml.common.Mod;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

public final class Launcher {
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    /**
     * Arguments: the folder for rewritten classes, then the .class files to load.
     */
    public static void main(String[] args) throws Exception {
        IEnvironment environment = new IEnvironment() {};
        List<ITransformationService> services = new ArrayList<>();
        ServiceLoader.load(ITransformationService.class).forEach(services::add);
        Set<String> names = new HashSet<>();
        services.forEach(s -> names.add(s.name()));
        for (ITransformationService service : services) {
            Set<String> others = new HashSet<>(names);
            others.remove(service.name());
            service.onLoad(environment, others);
        }
        for (ITransformationService service : services) service.initialize(environment);
        for (ITransformationService service : services) {
            System.out.println("transformation service " + service.name() + ": " + service.transformers().size() + " transformers");
        }

        Path out = Path.of(args[0]);
        List<ILaunchPluginService> plugins = new ArrayList<>();
        ServiceLoader.load(ILaunchPluginService.class).forEach(plugins::add);
        for (int i = 1; i < args.length; i++) {
            Path file = Path.of(args[i]).toAbsolutePath();
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, 0);
            // The folder that holds the class's package is where its types are looked up.
            Path root = file;
            for (String part : node.name.split("/")) root = root.getParent();
            Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { root.toUri().toURL() }, Launcher.class.getClassLoader()));
            Type type = Type.getObjectType(node.name);
            String name = node.name;
            for (ILaunchPluginService plugin : plugins) {
                // Always passes isEmpty as false and runs only the AFTER phase, whereas
                // ModLauncher reports whether the class has bytes and also runs plugins in the
                // BEFORE phase.
                if (!plugin.handlesClass(type, false).contains(Phase.AFTER)) {
                    System.out.println(plugin.name() + ": class " + name + " not claimed");
                    continue;
                }
                int flags = plugin.processClassWithFlags(Phase.AFTER, node, type, "classloading");
                if (flags == ComputeFlags.NO_REWRITE) {
                    System.out.println(plugin.name() + ": class " + name + " left as it was");
                    continue;
                }
                ClassWriter writer = new ClassWriter(flags) {
                    @Override
                    protected ClassLoader getClassLoader() {
                        return Thread.currentThread().getContextClassLoader();
                    }
                };
                node.accept(writer);
                Path target = out.resolve(node.name + ".class");
                Files.createDirectories(target.getParent());
                // Writes the result to disk, whereas ModLauncher hands the rewritten bytes to its
                // class loader.
                Files.write(target, writer.toByteArray());
                System.out.println(plugin.name() + ": class " + name + " rewritten as " + node.name + " in " + target);
            }
        }

        URL modsToml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        Set<String> declared = declaredModIds(modsToml);
        for (Class<?> modClass : modClasses(modsToml)) {
            String id = modClass.getAnnotation(Mod.class).value();
            if (!declared.contains(id)) continue;
            modClass.getDeclaredConstructor().newInstance();
            System.out.println("mod " + id + " loaded");
        }
    }

    /**
     * The modId entries of a mods.toml.
     */
    public static Set<String> declaredModIds(URL modsToml) throws Exception {
        Set<String> ids = new HashSet<>();
        try (var in = modsToml.openStream()) {
            Matcher m = MOD_ID.matcher(new String(in.readAllBytes(), "UTF-8"));
            while (m.find()) ids.add(m.group(1));
        }
        return ids;
    }

    /**
     * The classes annotated @Mod in the folder or jar that holds the mods.toml.
     */
    public static List<Class<?>> modClasses(URL modsToml) throws Exception {
        URI uri = modsToml.toURI();
        Path root = uri.getScheme().equals("jar")
                ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                : Path.of(uri).getParent().getParent();
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String path = root.relativize(file).toString();
                if (!path.endsWith(".class")) continue;
                Class<?> c = Class.forName(path.substring(0, path.length() - 6).replace('/', '.'), false, Launcher.class.getClassLoader());
                if (c.isAnnotationPresent(Mod.class)) found.add(c);
            }
        }
        return found;
    }
}
