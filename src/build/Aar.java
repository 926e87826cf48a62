import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step (run by exec-maven-plugin in generate-sources): Maven puts no AAR on a class path, so this
 * unzips each AAR's classes into target/classes (test-only AARs into target/test-classes), runs Debian's
 * aapt once over the app's and the AARs' resources, and tells Robolectric where the results are.
 * Args: target dir, main AAR class path file, test AAR class path file.
 */
public class Aar {
    static final String R_PACKAGE = "com.obvinia.eweishop";

    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        // Both lists come back from read as mutable ArrayLists, which the next two lines need.
        List<String> main = read(Paths.get(args[1])), test = read(Paths.get(args[2]));
        List<Path> resDirs = new ArrayList<>(Collections.singletonList(Paths.get("src/main/res")));
        Set<String> packages = new LinkedHashSet<>(), attrs = new HashSet<>();
        // Builds one ordered list with the main AARs first and no repeats: main [a, b] and test
        // [b, c] give [a, b, c]. An AAR named in both files is therefore treated as main.
        test.removeAll(main);
        test.addAll(0, main);
        for (String aar : test) {
            boolean isMain = main.contains(aar);
            Path out = target.resolve(isMain ? "classes" : "test-classes");
            // The folder is named after the AAR's file name only, without its directory.
            Path dir = target.resolve("aar").resolve(Paths.get(aar).getFileName().toString());
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Both classes.jar and any jar under libs/ are unpacked into the same output,
                    // so a class present in two jars ends up as whichever was written last.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzipClasses(zip.getInputStream(e), out);
                    } else if (isMain && (n.startsWith("res/") || n.equals("AndroidManifest.xml"))) {
                        // Test AARs contribute classes only; their res and manifest are never
                        // copied.
                        copy(zip.getInputStream(e), dir.resolve(n));
                    }
                }
            }
            // Test AARs stop here, so they add no package and no res dir.
            if (!isMain) continue;
            // Reads the copied manifest; a main AAR without AndroidManifest.xml makes readAllBytes
            // throw and stops the build. Only the first package="..." match is used.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8"));
            // The app's own package is left out because --custom-package already covers it; the
            // LinkedHashSet drops repeats and keeps class-path order.
            if (m.find() && !m.group(1).equals(R_PACKAGE)) packages.add(m.group(1));
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
        }
        // aapt loads the last -S first: an attr it meets again with another format fails, so keep the first one it meets
        for (int i = resDirs.size() - 1; i >= 0; i--) collectAttrs(resDirs.get(i), attrs, i > 0);
        // aapt writes R.java under rDir through -J and writes the resource apk itself through -F.
        Path rDir = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        Files.createDirectories(rDir);
        // -m puts R.java in package folders, and --auto-add-overlay lets later -S dirs add new
        // resources instead of only overriding. --extra-packages also emits R classes in each AAR
        // package so AAR code finds its own R. With no AAR packages it gets an empty string.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", rDir.toString(),
                "-F", apk.toString(), "--custom-package", R_PACKAGE, "--extra-packages", String.join(":", packages)));
        // -S order follows resDirs: app res first, then main AARs in class-path order.
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        // -A is passed only when the assets folder exists.
        if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        // inheritIO sends aapt's output to the build log; any nonzero exit code ends the step with
        // an exception.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Robolectric reads com/android/tools/test_config.properties from the test class path. The
        // paths are made absolute so they don't depend on the test's working directory.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList("android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath(),
                "android_resource_apk=" + apk.toAbsolutePath(), "android_custom_package=" + R_PACKAGE));
    }

    /**
     * Reads the whole file as UTF-8 and trims it; an empty file gives an empty list. Otherwise it
     * splits on File.pathSeparator (':' on Unix, ';' on Windows).
     */
    static List<String> read(Path file) throws IOException {
        String s = new String(Files.readAllBytes(file), "UTF-8").trim();
        return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(File.pathSeparator)));
    }

    /**
     * Reads the nested jar as a stream straight from the AAR entry. META-INF entries are skipped
     * so no jar manifest or signature files land in the class folders.
     */
    static void unzipClasses(InputStream in, Path out) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (!e.isDirectory() && !e.getName().startsWith("META-INF/")) copy(jar, out.resolve(e.getName()));
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        // Files.copy reads to the end of the stream, which for a ZipInputStream is the end of the
        // current entry. REPLACE_EXISTING lets reruns and later jars overwrite earlier files.
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Notes each attr a values file defines; with drop, removes the definition of one already defined before. */
    static void collectAttrs(Path res, Set<String> seen, boolean drop) throws IOException {
        // Group 1 and group 3 hold the tag's other attributes before and after name, and group 5
        // holds the body of a non-self-closing attr. DOTALL lets a body span lines; the lazy .*?
        // stops at the first </attr>.
        Pattern attr = Pattern.compile("<attr\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);
        // Only top-level values* folders (values, values-v21, ...) are scanned.
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res, "values*")) {
            for (Path dir : dirs) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.xml")) {
                    for (Path f : files) {
                        String s = new String(Files.readAllBytes(f), "UTF-8");
                        Matcher m = attr.matcher(s);
                        StringBuffer sb = new StringBuffer();
                        // A file's names join seen only after the whole file is done, so a later
                        // file in the same res dir also has its repeats dropped.
                        Set<String> here = new HashSet<>();
                        while (m.find()) {
                            String name = m.group(2);
                            // An attr counts as a definition if format appears among its
                            // attributes or it has a non-blank body (enum or flag children). <attr
                            // name="c" format="color"/> defines; <attr name="c"/> only refers.
                            boolean defines = (m.group(1) + m.group(3)).contains("format") || (m.group(5) != null && !m.group(5).trim().isEmpty());
                            if (drop && defines && seen.contains(name) && !here.contains(name)) {
                                String before = s.substring(0, m.start());
                                // The attr is inside a styleable when the last opening tag comes
                                // after the last closing tag; with neither present both are -1 and
                                // the result is false.
                                boolean inStyleable = before.lastIndexOf("<declare-styleable") > before.lastIndexOf("</declare-styleable>");
                                // Inside a styleable the attr becomes a bare reference so the
                                // styleable keeps it; at top level it is removed. quoteReplacement
                                // stops $ or \ in the text from being read as group references.
                                m.appendReplacement(sb, Matcher.quoteReplacement(inStyleable ? "<attr name=\"" + name + "\"/>" : ""));
                            } else if (defines) {
                                here.add(name);
                            }
                        }
                        // Copies the rest of the file after the last match.
                        m.appendTail(sb);
                        seen.addAll(here);
                        // Every file is rewritten when drop is set, even if nothing changed; with
                        // drop false the file is only read.
                        if (drop) Files.write(f, sb.toString().getBytes("UTF-8"));
                    }
                }
            }
        }
    }
}
