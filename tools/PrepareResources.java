/*
 * Unpacks each AAR in target/aar and target/aar-test: its res files go into a folder named after
 * the AAR, the class files from its classes.jar go into target/classes or target/test-classes, and
 * its manifest package joins a colon-separated list. Each unpacked res folder becomes an extra -S
 * argument, and the package list is passed to aapt as --extra-packages. The layout processor then
 * reads src/main/res and writes into target/res, so aapt runs only after that folder has been
 * filled.
 */
import android.databinding.tool.LayoutXmlProcessor;
import android.databinding.tool.writer.JavaFileWriter;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by pom.xml before javac, doing what the Android build does there: the AARs' classes
 * go into the output (as dexing merges them), data binding's layout processor strips the layouts
 * and writes their info, and aapt compiles the resources and writes R for the app, the student
 * library and every AAR package.
 */
public class PrepareResources {

    public static void main(String[] args) throws Exception {
        Path target = Paths.get("target");
        Path res = target.resolve("res");
        // The first -S is target/res, which stays empty until the layout processor below fills it.
        List<String> aapt = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-J", "target/generated-sources/r", "-M", "src/main/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", "target/resources.ap_",
                "-S", res.toString()));
        // Each AAR package is appended after a colon, so two AARs with packages a and b give
        // "com.valmeren.student.lib:a:b".
        StringBuilder packages = new StringBuilder("com.valmeren.student.lib");
        for (String[] dir : new String[][]{{"aar", "classes"}, {"aar-test", "test-classes"}}) {
            // listFiles returns null when the folder is missing, and the next line treats that as
            // having no AARs.
            File[] aars = target.resolve(dir[0]).toFile().listFiles((d, name) -> name.endsWith(".aar"));
            for (File aar : aars == null ? new File[0] : aars) {
                // For example, foo.aar unpacks its resources under target/aar/foo.
                Path out = target.resolve(dir[0]).resolve(aar.getName().replace(".aar", ""));
                try (ZipFile zip = new ZipFile(aar)) {
                    for (ZipEntry entry : Collections.list(zip.entries())) {
                        // Directory entries are skipped because copy creates parent folders
                        // itself.
                        if (entry.getName().startsWith("res/") && !entry.isDirectory()) {
                            copy(zip.getInputStream(entry), out.resolve(entry.getName()));
                        } else if (entry.getName().equals("classes.jar")) {
                            // classes.jar is read as a nested zip stream and is never written to
                            // disk.
                            unpackClasses(zip.getInputStream(entry), target.resolve(dir[1]));
                        } else if (entry.getName().equals("AndroidManifest.xml")) {
                            String manifest = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
                            // The package is found with a regex rather than an XML parser, and
                            // only the first match is used; a manifest without one adds nothing.
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                            if (m.find()) packages.append(':').append(m.group(1));
                        }
                    }
                }
                // Only AARs that contained res entries add an -S argument.
                if (Files.isDirectory(out.resolve("res"))) {
                    aapt.addAll(Arrays.asList("-S", out.resolve("res").toString()));
                }
            }
        }
        aapt.addAll(Arrays.asList("--extra-packages", packages.toString()));

        Path sources = target.resolve("generated-sources/databinding");
        // Maps a.b.C to a/b/C.java under the sources folder, wrapping IO failures unchecked
        // because this method cannot throw checked exceptions.
        JavaFileWriter writer = new JavaFileWriter() {
            @Override
            public void writeToFile(String canonicalName, String contents) {
                try {
                    Path file = sources.resolve(canonicalName.replace('.', '/') + ".java");
                    Files.createDirectories(file.getParent());
                    Files.write(file, contents.getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        LayoutXmlProcessor processor = new LayoutXmlProcessor("com.fugue.arts.teacher", writer, file -> file);
        processor.processResources(new LayoutXmlProcessor.ResourceInput(false, new File("src/main/res"), res.toFile()));
        processor.writeLayoutInfoFiles(target.resolve("databinding-info").toFile());
        processor.writeEmptyInfoClass();

        Files.createDirectories(target.resolve("generated-sources/r"));
        // inheritIO sends aapt's output to this build's console, and waitFor blocks until aapt
        // exits.
        if (new ProcessBuilder(aapt).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }

    private static void unpackClasses(InputStream jar, Path into) throws Exception {
        ZipInputStream classes = new ZipInputStream(jar);
        // Each getNextEntry call moves the stream to the next entry, so copy reads only that
        // entry's bytes.
        for (ZipEntry entry; (entry = classes.getNextEntry()) != null; ) {
            if (entry.getName().endsWith(".class")) {
                copy(classes, into.resolve(entry.getName()));
            }
        }
    }

    private static void copy(InputStream in, Path file) throws Exception {
        Files.createDirectories(file.getParent());
        // REPLACE_EXISTING lets builds be rerun, and when several AARs hold the same class, the
        // last one copied remains.
        Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
    }
}
