/*
 * Runs one aapt packaging pass from main. Each AAR is unpacked into a folder next to it, and the
 * classes in its jars are copied into the shared classes tree. Each AAR with both a manifest
 * package and a res folder then gets its short id tags rewritten and is added as a resource
 * source. The aapt command list grows inside that loop, so every -S folder and package must be
 * added before the process starts. A non-zero aapt exit makes main throw, which stops the build.
 */
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by Maven (java tools/Aars.java BASEDIR): unpacks every AAR that
 * maven-dependency-plugin copied to target/aars, puts its jars' classes into target/classes, and
 * links the app's resources with those of all AARs through aapt into target/key.ap_ and the R
 * classes under target/generated-sources/r.
 */
public class Aars {
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path rDir = Files.createDirectories(target.resolve("generated-sources/r"));
        // The app's own res folder comes first, and AAR res folders added later with -S are
        // overlays, which --auto-add-overlay lets add new resources.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--non-constant-id", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", target.resolve("key.ap_").toString(), "-J", rDir.toString(),
                "-S", base.resolve("src/main/res").toString(), "-A", base.resolve("src/main/assets").toString()));
        List<String> packages = new ArrayList<>();
        // listFiles gives null when target/aars is absent, and the next line treats that as no
        // AARs.
        File[] aars = target.resolve("aars").toFile().listFiles((dir, name) -> name.endsWith(".aar"));
        for (File aar : aars == null ? new File[0] : aars) {
            // Every ".aar" in the name is removed, so "lib-1.0.aar" unpacks into aars/lib-1.0.
            Path out = target.resolve("aars").resolve(aar.getName().replace(".aar", ""));
            unzip(aar, out);
            // All jars unpack into one tree with replacement, so a class found in two jars keeps
            // the copy unpacked last.
            for (Path jar : jars(out)) {
                unzip(jar.toFile(), classes);
            }
            // An AAR without AndroidManifest.xml makes readString throw and fails the build.
            String manifest = Files.readString(out.resolve("AndroidManifest.xml"));
            // Only the first package attribute counts, so package="com.example.lib" yields
            // com.example.lib.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            Path res = out.resolve("res");
            // An AAR lacking either a package or res adds only classes, and no R class is
            // generated for it.
            if (m.find() && Files.isDirectory(res)) {
                packages.add(m.group(1));
                fixShortIds(res);
                command.add("-S");
                command.add(res.toString());
            }
        }
        if (!packages.isEmpty()) {
            command.add("--extra-packages");
            // aapt also writes an R class under each listed package, with the same ids as the
            // app's R.
            command.add(String.join(":", packages));
        }
        // inheritIO sends aapt's output to the Maven log, and waitFor blocks until aapt exits.
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }

    private static List<Path> jars(Path aarDir) throws Exception {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (var stream = Files.list(libs)) {
                // Files.list reads libs one level deep, so jars in subfolders are not found.
                stream.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    /** aapt v1 rejects {@code <id name="x"/>}; it takes {@code <item type="id" name="x"/>}. */
    private static void fixShortIds(Path res) throws Exception {
        try (var stream = Files.walk(res)) {
            for (Path xml : (Iterable<Path>) stream.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String text = Files.readString(xml, StandardCharsets.UTF_8);
                // Only the exact text "<id name=" matches, so a tag with other spacing or
                // attribute order stays as it is.
                String fixed = text.replace("<id name=", "<item type=\"id\" name=");
                // Only changed files are rewritten.
                if (!fixed.equals(text)) Files.writeString(xml, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    private static void unzip(File zip, Path into) throws Exception {
        try (ZipFile file = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entries whose normalized path falls outside the target folder, such as "../x",
                // are skipped on the next line.
                Path path = into.resolve(entry.getName()).normalize();
                if (entry.isDirectory() || !path.startsWith(into)) continue;
                // Directory entries are skipped because each file creates its own parent folders
                // here.
                Files.createDirectories(path.getParent());
                try (InputStream in = file.getInputStream(entry)) {
                    Files.copy(in, path, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
