/*
 * Links the app's resources with those of its AAR dependencies into one resource package, writes R
 * sources from the resulting symbol table, and writes a test configuration pointing at them. main
 * reads the AAR lists and returns early when the input key matches the stamp and R.class exists.
 * Otherwise it unpacks every AAR through unpackAar, which rewrites resource syntax with the help
 * of inlineMacros and dropAndroidAttrFormats. It then runs aapt once over all resource
 * directories, reads R.txt with readSymbols (putBackLStar restores one styleable entry), and has
 * writeR emit the app's R and a filtered R per library package. The stamp is written last, so a
 * failed run is redone.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (java buildsrc/AndroidResources.java BASEDIR TARGET).
 * Puts each AAR's classes on the class path (target/classes, or target/test-classes for test-only AARs),
 * links the app's res with the AARs' res through Debian's aapt into target/resources.ap_, writes the
 * final R classes (the app's and one per library package) and Robolectric's test_config.properties.
 * aapt v1 reads only its own resource syntax, so each AAR's res is copied with syntax-only rewrites.
 */
public class AndroidResources {
    /**
     * Package of the app's own R class, written into the test config; an AAR whose manifest names
     * this same package gets no separate R.
     */
    static final String APP_PACKAGE = "ru.valdatix.social.saransk";
    /**
     * Passed to aapt through -I so that android: attributes, styles and ids resolve against it.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** android:lStar (API 31) is unknown to the API-29 framework: aapt gets the styleable without it, R gets it back. */
    static final String LSTAR_STYLEABLE = "ColorStateListItem";
    /**
     * Framework attribute id that putBackLStar inserts into the ColorStateListItem array of the
     * symbol table.
     */
    static final int LSTAR_ID = 0x01010647;

    /**
     * Set once at the start of main from the two arguments; inputsKey also resolves its inputs
     * against base.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        // A missing list file yields an empty list.
        List<Path> aars = readPaths(target.resolve("aars.txt"));
        List<Path> testAars = readPaths(target.resolve("test-aars.txt"));
        // An AAR on both lists is handled only as a main AAR, so its classes are not unpacked a
        // second time into test-classes.
        testAars.removeAll(aars);

        Path stamp = target.resolve("android-resources.stamp");
        String key = inputsKey(aars, testAars);
        // The R.class check reruns everything when the compiled output was cleaned even though the
        // inputs are unchanged.
        if (Files.exists(stamp) && Files.readString(stamp).equals(key)
                && Files.exists(target.resolve("classes/" + APP_PACKAGE.replace('.', '/') + "/R.class"))) {
            System.out.println("[android] resources up to date");
            return;
        }

        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        Path resRoot = target.resolve("aar-res");
        // Cleared each run so that files from an earlier AAR list cannot mix into the numbered
        // directories that are reused now.
        deleteTree(resRoot);
        Files.createDirectories(resRoot);

        // -m creates package directories under -J, --auto-add-overlay lets a later -S directory
        // add resources that no earlier one defines, and --max-res-version 29 leaves out resources
        // with version qualifiers above the framework's level.
        List<String> aaptArgs = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "--max-res-version", "29", "-I", FRAMEWORK,
                "-M", base.resolve("src/main/AndroidManifest.xml").toString()));
        // App res is added before any AAR res, and aapt gives the first -S directory with a match
        // precedence, so the app overrides library resources.
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) {
            aaptArgs.add("-S");
            aaptArgs.add(appRes.toString());
        }
        // Maps a library package to its type-and-name keys in first-seen order; two AARs with the
        // same package share one set, so their R holds the union of both.
        Map<String, Set<String>> libSymbols = new LinkedHashMap<>();
        int n = 0;
        for (Path aar : aars) {
            // The counter keeps names unique when two AARs share a file name, e.g. the first AAR
            // lib.aar unpacks into 000-lib; test AARs continue the same count.
            Path dir = resRoot.resolve(String.format("%03d-%s", n++, aar.getFileName().toString().replace(".aar", "")));
            String pkg = unpackAar(aar, classes, dir);
            if (Files.isDirectory(dir.resolve("res"))) {
                aaptArgs.add("-S");
                aaptArgs.add(dir.resolve("res").toString());
            }
            Path rtxt = dir.resolve("R.txt");
            // A null package means the manifest was missing or had no package attribute, and that
            // AAR then gets no R class.
            if (pkg != null && !pkg.equals(APP_PACKAGE) && Files.exists(rtxt)) {
                Set<String> names = libSymbols.computeIfAbsent(pkg, k -> new LinkedHashSet<>());
                for (String line : Files.readAllLines(rtxt)) {
                    // An R.txt line such as "int string title 0x7f010000" yields the key "string
                    // title", matching what writeR builds from aapt's symbols.
                    String[] p = line.split(" ");
                    if (p.length >= 3) names.add(p[1] + " " + p[2]);
                }
            }
        }
        // Test-only AARs contribute classes to test-classes only; their res is unpacked but never
        // passed to aapt and gets no R class.
        for (Path aar : testAars) {
            unpackAar(aar, testClasses, resRoot.resolve(String.format("%03d-%s", n++, "test")));
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            aaptArgs.add("-A");
            aaptArgs.add(assets.toString());
        }
        Path gen = target.resolve("generated-sources/r");
        // Cleared so that R sources of packages that have dropped out of the build do not remain
        // on the source path.
        deleteTree(gen);
        Path aaptOut = Files.createDirectories(target.resolve("aapt"));
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        // Only the R.txt that aapt writes into the aapt directory is read back; the R sources that
        // are compiled come from writeR under gen.
        aaptArgs.addAll(List.of("-J", aaptOut.toString(), "--output-text-symbols", aaptOut.toString(),
                "-F", apk.toString()));
        // inheritIO sends aapt's messages to the build log; a non-zero exit throws before any R
        // file or the stamp is written.
        Process p = new ProcessBuilder(aaptArgs).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Map<String, List<String[]>> symbols = readSymbols(aaptOut.resolve("R.txt"));
        // A null filter gives the app's R every symbol, while each library R keeps only the names
        // from its own R.txt, with the same final ids as the linked package.
        writeR(gen, APP_PACKAGE, symbols, null);
        for (Map.Entry<String, Set<String>> lib : libSymbols.entrySet()) {
            writeR(gen, lib.getKey(), symbols, lib.getValue());
        }

        // Placed under test-classes so it is on the test class path; it points the tests at the
        // manifest, the linked package and the app package.
        Path config = Files.createDirectories(testClasses.resolve("com/android/tools")).resolve("test_config.properties");
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
        // Written only after every output exists, so an interrupted run does not match the key
        // next time.
        Files.writeString(stamp, key);
    }

    static List<Path> readPaths(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        // Splits on the platform path separator, trimming parts and skipping blanks; on Unix
        // "a.aar:b.aar\n" gives [a.aar, b.aar].
        for (String s : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!s.isBlank()) out.add(Paths.get(s.trim()));
        }
        return out;
    }

    /**
     * Hashes a text made of both AAR lists and, for each existing input, its path, modification
     * time in ms and size; the text length is appended to the hex hash.
     */
    static String inputsKey(List<Path> aars, List<Path> testAars) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(aars).append(testAars);
        List<Path> inputs = new ArrayList<>();
        inputs.add(base.resolve("src/main/AndroidManifest.xml"));
        // The script is an input itself, so a change to the rewrite rules forces a full rerun.
        inputs.add(base.resolve("buildsrc/AndroidResources.java"));
        for (String d : List.of("src/main/res", "src/main/assets")) {
            Path dir = base.resolve(d);
            if (Files.isDirectory(dir)) {
                try (var s = Files.walk(dir)) {
                    // Sorted so that the file walk order cannot change the key.
                    s.filter(Files::isRegularFile).sorted().forEach(inputs::add);
                }
            }
        }
        for (Path in : inputs) {
            if (Files.exists(in)) {
                sb.append(in).append(Files.getLastModifiedTime(in).toMillis()).append(Files.size(in)).append('\n');
            }
        }
        return Integer.toHexString(sb.toString().hashCode()) + " " + sb.length();
    }

    /** Unzips classes.jar and libs/*.jar into classesDir, res/ (rewritten) and R.txt into dir; returns the package. */
    static String unpackAar(Path aar, Path classesDir, Path dir) throws IOException {
        String pkg = null;
        // Values and other XML files are held until the loop ends, because macros from every
        // values file must be known before any file is rewritten; TreeMap fixes the order.
        Map<String, byte[]> values = new TreeMap<>();
        Map<String, String> layouts = new TreeMap<>();
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                // Classes go straight into the shared classes directory, so a same-named class
                // from a later AAR replaces the earlier one.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        unzipClasses(in, classesDir);
                    }
                } else if (name.equals("AndroidManifest.xml")) {
                    String m = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                    // Takes the first package attribute found in the manifest text.
                    Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                    if (mm.find()) pkg = mm.group(1);
                } else if (name.equals("R.txt")) {
                    Files.createDirectories(dir);
                    Files.write(dir.resolve("R.txt"), zip.getInputStream(e).readAllBytes());
                } else if (name.startsWith("res/")) {
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // For "res/values-night/colors.xml" the folder is "values-night", which counts
                    // as a values file.
                    String folder = name.substring(4, name.lastIndexOf('/'));
                    if (folder.startsWith("values") && name.endsWith(".xml")) {
                        values.put(name, data);
                    } else if (name.endsWith(".xml")) {
                        // Rewriting @id/ to @+id/ in attribute values makes each reference also
                        // declare the id for aapt.
                        layouts.put(name, new String(data, StandardCharsets.UTF_8).replace("\"@id/", "\"@+id/"));
                    } else {
                        // Non-XML resources such as images are copied byte for byte.
                        Path out = dir.resolve(name);
                        Files.createDirectories(out.getParent());
                        Files.write(out, data);
                    }
                }
            }
        }
        Map<String, String> macros = new HashMap<>();
        // The value may not contain '<'; trailing whitespace is consumed with the element so no
        // blank line remains. A macro name repeated across files keeps the value from the file
        // that comes later in name order.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        Map<String, String> texts = new TreeMap<>();
        for (Map.Entry<String, byte[]> v : values.entrySet()) {
            String s = new String(v.getValue(), StandardCharsets.UTF_8);
            Matcher m = macro.matcher(s);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            // The macro elements are removed from the values text because their values are inlined
            // wherever @macro/ is used.
            texts.put(v.getKey(), m.replaceAll(""));
        }
        for (Map.Entry<String, String> v : layouts.entrySet()) {
            Path out = dir.resolve(v.getKey());
            Files.createDirectories(out.getParent());
            Files.writeString(out, inlineMacros(v.getValue(), macros));
        }
        {
            for (Map.Entry<String, String> v : texts.entrySet()) {
                String s = inlineMacros(v.getValue(), macros);
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*></id>", "<item type=\"id\" name=\"$1\"/>");
                // A percentage dimen becomes a fraction item, e.g. <dimen name="w">50%</dimen>
                // becomes <item type="dimen" format="fraction" name="w">50%</item>.
                s = s.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                        "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                s = dropAndroidAttrFormats(s);
                // Removes the lStar declaration that the framework lacks; putBackLStar adds its
                // index back to R afterwards.
                s = s.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
                Path out = dir.resolve(v.getKey());
                Files.createDirectories(out.getParent());
                Files.writeString(out, s);
            }
        }
        return pkg;
    }

    static String inlineMacros(String s, Map<String, String> macros) {
        // Up to three passes resolve macros that refer to other macros, e.g. a = @macro/b and b =
        // 16dp turn @macro/a into 16dp in two passes; unknown names stay as written.
        for (int i = 0; i < 3 && s.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                // quoteReplacement keeps any $ or \ in a macro value literal.
                m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
            }
            m.appendTail(sb);
            s = sb.toString();
        }
        return s;
    }

    /** Inside declare-styleable, an android: attr may not carry a format for aapt v1. */
    static String dropAndroidAttrFormats(String s) {
        // Matches any opening attr tag whose name starts with android:, self-closing or not; <attr
        // name="android:textSize" format="dimension"/> becomes <attr name="android:textSize"/>,
        // since the captured group keeps the trailing slash.
        Matcher m = Pattern.compile("<attr ([^>]*name=\"android:[^\"]+\"[^>]*)>").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String attrs = m.group(1).replaceAll("\\s*format=\"[^\"]*\"", "");
            m.appendReplacement(sb, Matcher.quoteReplacement("<attr " + attrs + ">"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void unzipClasses(InputStream jar, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // Multi-release variants are skipped, so only the base class files are copied.
            if (e.isDirectory() || e.getName().startsWith("META-INF/versions/")) continue;
            // Other META-INF entries are skipped unless they are class files or service files;
            // resources outside META-INF are copied.
            if (!e.getName().endsWith(".class") && !e.getName().startsWith("META-INF/services/")
                    && e.getName().startsWith("META-INF/")) continue;
            Path out = dir.resolve(e.getName()).normalize();
            // An entry whose normalized path leaves dir, such as one with ../ segments, is
            // skipped.
            if (!out.startsWith(dir)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** type -> lines {javaType, type, name, value} from aapt's R.txt, with android:lStar put back. */
    static Map<String, List<String[]>> readSymbols(Path rtxt) throws IOException {
        Map<String, List<String[]>> out = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // The limit of four keeps an array value with its spaces in one field, e.g. "int[]
            // styleable X { 0x01, 0x02 }" gives the value "{ 0x01, 0x02 }"; the TreeMap orders the
            // nested R classes by type name.
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            out.computeIfAbsent(p[1], k -> new ArrayList<>()).add(p);
        }
        List<String[]> styleables = out.get("styleable");
        if (styleables != null) {
            putBackLStar(styleables);
        }
        return out;
    }

    /**
     * If several int[] rows match, the last one is used. Worked example: {0x01010100, 0x01010700}
     * becomes {0x01010100, 0x01010647, 0x01010700}. The field that pointed at old index 1 now
     * reads 2, and the added ColorStateListItem_android_lStar is 1.
     */
    static void putBackLStar(List<String[]> styleables) {
        String[] array = null;
        for (String[] s : styleables) {
            if (s[0].equals("int[]") && s[2].equals(LSTAR_STYLEABLE)) array = s;
        }
        if (array == null) return;
        List<Long> ids = new ArrayList<>();
        for (String v : array[3].replaceAll("[{}]", "").split(",")) {
            if (!v.isBlank()) ids.add(Long.decode(v.trim()));
        }
        List<Long> old = new ArrayList<>(ids);
        ids.add((long) LSTAR_ID);
        Collections.sort(ids);
        StringBuilder sb = new StringBuilder("{ ");
        for (int i = 0; i < ids.size(); i++) sb.append(i > 0 ? ", " : "").append(String.format("0x%08x", ids.get(i)));
        array[3] = sb.append(" }").toString();
        for (String[] s : styleables) {
            if (s[0].equals("int") && s[2].startsWith(LSTAR_STYLEABLE + "_")) {
                // Each index field is mapped through its old id to that id's position in the
                // sorted list.
                s[3] = String.valueOf(ids.indexOf(old.get(Integer.parseInt(s[3].trim()))));
            }
        }
        styleables.add(new String[]{"int", "styleable", LSTAR_STYLEABLE + "_android_lStar",
                String.valueOf(ids.indexOf((long) LSTAR_ID))});
    }

    /**
     * Lines are kept only when the filter is null or contains their type-and-name key, and a type
     * with no kept lines gets no nested class. Values are copied as aapt gave them.
     */
    static void writeR(Path gen, String pkg, Map<String, List<String[]>> symbols, Set<String> only) throws IOException {
        StringBuilder sb = new StringBuilder("/* Generated by buildsrc/AndroidResources.java from aapt's R.txt. */\n");
        sb.append("package ").append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String[]>> type : symbols.entrySet()) {
            StringBuilder body = new StringBuilder();
            for (String[] s : type.getValue()) {
                if (only != null && !only.contains(s[1] + " " + s[2])) continue;
                body.append("        public static final ").append(s[0]).append(' ').append(s[2]).append(" = ")
                        .append(s[3].trim()).append(";\n");
            }
            if (body.length() > 0) {
                sb.append("    public static final class ").append(type.getKey()).append(" {\n").append(body).append("    }\n");
            }
        }
        sb.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var s = Files.walk(dir)) {
            // Reverse path order deletes children before their parent directory.
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
