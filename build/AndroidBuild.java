/*
 * The Android steps of the Maven build, for which no Maven plugin serves here. Run by Maven as a single-file
 * Java program (java AndroidBuild.java COMMAND ...):
 *   unpack CLASSES_DIR AAR_DIR LIST        each .aar of the classpath in file LIST: classes into CLASSES_DIR; res/, R.txt and
 *                                          its package into AAR_DIR/<name>/, res rewritten for Debian's aapt v1.
 *   prune GENERATED SOURCES                deletes what kapt wrote again of the classes that SOURCES hold.
 *   tls DIR HOSTS                          a key store for the stub servers, for every host in the HOSTS file,
 *                                          and a trust store that holds its certificate.
 *   resources KEY=VALUE...                 compiles the app's, the sign-in module's and the libraries' res with
 *                                          aapt v1, pins the ids of the committed R.java, fails when aapt's ids
 *                                          differ, writes the libraries' R classes and Robolectric's test_config.
 */

import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {

    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            // The classpath text is trimmed so a trailing newline does not become part of the last
            // entry.
            case "unpack" -> unpack(Paths.get(args[1]), Paths.get(args[2]), Files.readString(Paths.get(args[3])).trim());
            case "resources" -> {
                Map<String, String> o = new HashMap<>();
                for (int i = 1; i < args.length; i++) {
                    // Each argument is split at its first '=', so a value may itself hold '='
                    // (a=b=c gives key a and value b=c). An argument without '=' gets index -1,
                    // and substring throws. A repeated key keeps its last value.
                    int eq = args[i].indexOf('=');
                    o.put(args[i].substring(0, eq), args[i].substring(eq + 1));
                }
                resources(o);
            }
            case "prune" -> prune(Paths.get(args[1]), Paths.get(args[2]));
            case "tls" -> tls(Paths.get(args[1]), Paths.get(args[2]));
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    // ---------------------------------------------------------------- unpack

    static void unpack(Path classes, Path aarDir, String classpath) throws IOException {
        // Only the AAR folder is emptied. CLASSES_DIR keeps whatever is already in it, and
        // extractJar overwrites class files of the same name.
        deleteTree(aarDir);
        Files.createDirectories(classes);
        Files.createDirectories(aarDir);
        List<String> names = new ArrayList<>();
        // LIST holds one classpath string joined with the platform's path separator. Entries that
        // are not .aar files, such as plain jars or folders, are skipped.
        for (String entry : classpath.split(File.pathSeparator)) {
            if (!entry.endsWith(".aar")) continue;
            // The folder name is the file name without its .aar ending: lib-x.aar gives lib-x. The
            // resources step later orders libraries by this name's prefix.
            String name = Paths.get(entry).getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = aarDir.resolve(name);
            Files.createDirectories(dir);
            try (ZipFile zip = new ZipFile(entry)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // The AAR's own classes.jar and every jar bundled under libs/ are all merged
                    // into the one CLASSES_DIR tree.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { extractJar(in, classes); }
                    } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                        // Entries keep their path inside the AAR, so res/values/values.xml lands
                        // in AAR_DIR/<name>/res/values/values.xml.
                        Path out = dir.resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out); }
                    }
                }
            }
            // A library without a manifest gets an empty package.txt. The resources step then
            // writes no R class for it.
            String manifest = Files.exists(dir.resolve("AndroidManifest.xml"))
                    ? Files.readString(dir.resolve("AndroidManifest.xml")) : "";
            // Only the first package attribute in the manifest text is taken.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            Files.writeString(dir.resolve("package.txt"), m.find() ? m.group(1) : "");
            if (Files.isDirectory(dir.resolve("res"))) rewriteForAaptV1(dir.resolve("res"));
            names.add(name);
        }
        // libraries.txt lists the folder names in classpath order. The resources step reads it to
        // find each library's res, R.txt and package.txt.
        Files.write(aarDir.resolve("libraries.txt"), names);
    }

    static void extractJar(InputStream in, Path classes) throws IOException {
        // This stream is left open, because closing it would also close the caller's entry stream,
        // which the caller's try block owns.
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Kotlin finds top-level functions through META-INF/*.kotlin_module
            if (e.isDirectory() || !(n.endsWith(".class") || n.endsWith(".kotlin_module")) || n.endsWith("module-info.class")) continue;
            // The path inside the jar is kept: com/x/Foo.class goes to
            // CLASSES_DIR/com/x/Foo.class.
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            // Only the current entry is copied, since ZipInputStream reports end of stream where
            // the entry ends. REPLACE_EXISTING lets a later jar's class overwrite an earlier one
            // of the same name.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** AAR resources are written for aapt2; these are the forms Debian's aapt v1 cannot read. */
    static void rewriteForAaptV1(Path res) throws IOException {
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            // All paths are collected before any rewrite, so both loops below see the same files
            // and the walk never reads a tree that is changing.
            xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // <macro name="m">value</macro> (aapt2 only): references to @macro/m take the value.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        // This first pass reads every file before any is changed, so a macro defined in one file
        // can be used in another. A name defined twice keeps the value from the file read last.
        for (Path p : xmls) {
            Matcher m = macro.matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path p : xmls) {
            String s = Files.readString(p), t = s;
            // Definitions are dropped from every file, so aapt v1 never sees a macro element.
            t = macro.matcher(t).replaceAll("");
            // This is plain text replacement: @macro/name anywhere in an attribute or in text
            // becomes the macro's trimmed value.
            for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey(), e.getValue());
            // Every values folder, qualified or not (values, values-night, values-v21), takes the
            // values rewrites. Every other folder, such as layout or drawable, takes the id
            // rewrite.
            if (p.getParent().getFileName().toString().startsWith("values")) {
                t = rewriteStyleables(t);
                // <id name="x"/> is aapt2's short form
                t = t.replaceAll("<id name=", "<item type=\"id\" name=");
                // percent dimensions are fractions for aapt v1
                t = t.replaceAll("<dimen name=\"([^\"]+)\">(-?[0-9.]+)%</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"float\">$2</item>");
            } else {
                // aapt v1 wants an id created before it is referenced
                t = t.replace("\"@id/", "\"@+id/");
            }
            // Only files whose text changed are written back.
            if (!t.equals(s)) Files.writeString(p, t);
        }
    }

    /**
     * Works on one values file's text. Each declare-styleable body is cleaned and put back between
     * its own open and close tags, and text outside styleables is copied unchanged.
     */
    static String rewriteStyleables(String s) {
        // (?s) lets .*? cross lines. The reluctant body stops at the first closing tag, so each
        // styleable is matched on its own.
        Matcher m = Pattern.compile("(?s)(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)").matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String body = m.group(2);
            // android: attributes are the framework's: they take no format here
            Matcher f = Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>").matcher(body);
            StringBuilder nf = new StringBuilder();
            while (f.find()) f.appendReplacement(nf, Matcher.quoteReplacement(f.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
            f.appendTail(nf);
            body = nf.toString();
            // an attribute listed twice in one styleable
            Matcher a = Pattern.compile("(?s)<attr name=\"([^\"]+)\"(?:[^>]*/>|[^>]*>.*?</attr>)\\s*").matcher(body);
            // seen is reset for each styleable, so an attribute listed in two styleables stays in
            // both. Within one styleable, the first listing stays and each later listing, with its
            // trailing whitespace, is replaced by nothing.
            Set<String> seen = new HashSet<>();
            StringBuilder b = new StringBuilder();
            while (a.find()) a.appendReplacement(b, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
            a.appendTail(b);
            // quoteReplacement keeps any $ or \ in the resource text from being read as a group
            // reference.
            m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + b + m.group(3)));
        }
        m.appendTail(out);
        return out.toString();
    }

    // ---------------------------------------------------------------- prune, tls

    static void prune(Path generated, Path sources) throws IOException {
        if (!Files.isDirectory(generated)) return;
        try (Stream<Path> s = Files.walk(generated)) {
            // Files are collected first so that deleting does not disturb the walk.
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Paths are compared relative to each root with the .java or .kt ending removed.
                // GENERATED/com/x/Foo.java is deleted when SOURCES/com/x/Foo.java or
                // SOURCES/com/x/Foo.kt exists, whatever language the source uses.
                String rel = generated.relativize(f).toString().replaceFirst("\\.(java|kt)$", "");
                if (Files.exists(sources.resolve(rel + ".java")) || Files.exists(sources.resolve(rel + ".kt"))) Files.delete(f);
            }
        }
    }

    static void tls(Path dir, Path hostsFile) throws IOException, InterruptedException {
        Path keystore = dir.resolve("keystore.p12");
        // The stores are kept when the key store is newer than the HOSTS file. Editing HOSTS, or
        // deleting the key store, makes all three files again.
        if (Files.exists(keystore) && Files.getLastModifiedTime(keystore).compareTo(Files.getLastModifiedTime(hostsFile)) > 0) return;
        // Everything in DIR is deleted first, so the import below starts a new trust store instead
        // of adding to an old one under the same alias.
        deleteTree(dir);
        Files.createDirectories(dir);
        // Blank lines and lines starting with # are skipped, and the first field of each line is
        // dropped. Every other field becomes a DNS name: ADDR host-a host-b gives
        // dns:host-a,dns:host-b.
        String san = Files.readAllLines(hostsFile).stream().filter(l -> !l.isBlank() && !l.startsWith("#"))
                .flatMap(l -> Arrays.stream(l.trim().split("\\s+")).skip(1)).map(h -> "dns:" + h).collect(Collectors.joining(","));
        // This makes one self-signed RSA key pair whose certificate names every host as a subject
        // alternative name. The three keytool calls must run in this order, because each one reads
        // the file the previous one wrote.
        run(List.of("keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stub", "-ext", "SAN=" + san, "-keystore", keystore.toString(), "-storetype", "PKCS12",
                "-storepass", "stubpass", "-keypass", "stubpass"));
        run(List.of("keytool", "-exportcert", "-alias", "stub", "-keystore", keystore.toString(), "-storepass", "stubpass",
                "-file", dir.resolve("stub.cer").toString()));
        // -noprompt imports without asking for confirmation, so the new trust store holds just
        // this certificate.
        run(List.of("keytool", "-importcert", "-noprompt", "-alias", "stub", "-file", dir.resolve("stub.cer").toString(),
                "-keystore", dir.resolve("truststore.p12").toString(), "-storetype", "PKCS12", "-storepass", "stubpass"));
    }

    // ---------------------------------------------------------------- resources

    static void resources(Map<String, String> o) throws Exception {
        // Options are looked up by name among the KEY=VALUE arguments. A missing path option gives
        // null, and Paths.get then fails.
        Path out = Paths.get(o.get("out"));
        Path aarDir = Paths.get(o.get("aars"));
        Path appRes = Paths.get(o.get("appRes"));
        Path moduleRes = Paths.get(o.get("moduleRes"));
        Path rJava = Paths.get(o.get("rJava"));
        Path gen = Paths.get(o.get("gen"));
        String framework = o.get("framework");
        // Both output trees start empty, so files from libraries no longer on the classpath do not
        // linger.
        deleteTree(out);
        deleteTree(gen);
        Files.createDirectories(out);

        List<String> libs = Files.readAllLines(aarDir.resolve("libraries.txt"));
        // material's res overrides appcompat's, appcompat's overrides core's, as in a merged build
        libs.sort(Comparator.comparingInt(n -> n.startsWith("material-") ? 0 : n.startsWith("appcompat-") ? 1 : 2));
        // aapt v1 lets the first -S folder that has a resource win. The app's res therefore comes
        // before the sign-in module's, and both come before every library's.
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(appRes);
        if (Files.isDirectory(moduleRes)) resDirs.add(moduleRes);
        for (String lib : libs) if (Files.isDirectory(aarDir.resolve(lib).resolve("res"))) resDirs.add(aarDir.resolve(lib).resolve("res"));

        // It is built from the same folders that both aapt passes read, so every framework name
        // they reference that the API 29 framework lacks can get an entry.
        Path extra = frameworkExtra(out, resDirs, framework, o.get("androidAll"));

        // first pass: which resources exist; second pass: with the ids of R.java pinned
        Map<String, Integer> committed = readRJava(rJava);
        Path pass1 = out.resolve("pass1");
        // Pass 1 has no public file and no -F, so it only writes R.txt and R.java. Its R.txt shows
        // which names this build declares.
        aapt(o.get("manifest"), framework, extra, resDirs, pass1, null);
        Map<String, String> symbols1 = readRTxt(pass1.resolve("R.txt"));
        Map<String, String> styles = new HashMap<>();
        // Style names are read from the app's res only. A style declared elsewhere keeps its
        // underscore name below.
        try (Stream<Path> s = Files.walk(appRes)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = Pattern.compile("<style name=\"([^\"]+)\"").matcher(Files.readString(f));
                while (m.find()) styles.put(m.group(1).replace('.', '_'), m.group(1));
            }
        }
        Path pub = out.resolve("public-res");
        StringBuilder xml = new StringBuilder("<resources>\n");
        for (Map.Entry<String, Integer> e : committed.entrySet()) {
            // A name in R.java that no resource declares any more gets no public line, and it is
            // then also not checked below.
            if (!symbols1.containsKey(e.getKey())) continue;
            String[] tn = e.getKey().split("/");
            // R names a style A.B as A_B
            if (tn[0].equals("style")) tn[1] = styles.getOrDefault(tn[1], tn[1]);
            // The committed id is written as eight hex digits: id/foo = 2131230720 gives <public
            // type="id" name="foo" id="0x7f080000"/>.
            xml.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", tn[0], tn[1], e.getValue()));
            // aapt v1 takes an id made by @+id/ in a layout as undefined for <public>
            if (tn[0].equals("id")) xml.append("  <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
        }
        xml.append("</resources>\n");
        Files.createDirectories(pub.resolve("values"));
        Files.writeString(pub.resolve("values/public.xml"), xml);
        List<Path> withPublic = new ArrayList<>(resDirs);
        // The generated folder goes first so that its public.xml takes precedence over the other
        // folders.
        withPublic.add(0, pub);
        Path apk = out.resolve("resources.ap_");
        // Pass 2 writes the packaged resources, the final R.txt and R.java into out.
        aapt(o.get("manifest"), framework, extra, withPublic, out, apk);

        Map<String, String> symbols = readRTxt(out.resolve("R.txt"));
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, Integer> e : committed.entrySet()) {
            String v = symbols.get(e.getKey());
            // Integer.decode reads aapt's 0x values. Names aapt did not produce are not reported.
            // Every mismatch is collected, so one failure lists them all.
            if (v != null && Integer.decode(v).intValue() != e.getValue()) wrong.add(e.getKey() + " aapt " + v);
        }
        if (!wrong.isEmpty()) throw new IllegalStateException("aapt's ids differ from R.java: " + wrong);

        // R classes of the libraries and of the sign-in module, with aapt's final values
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (String lib : libs) {
            Path dir = aarDir.resolve(lib);
            String pkg = Files.readString(dir.resolve("package.txt")).trim();
            if (pkg.isEmpty() || !Files.exists(dir.resolve("R.txt"))) continue;
            Set<String> names = byPackage.computeIfAbsent(pkg, k -> new TreeSet<>());
            for (String line : Files.readAllLines(dir.resolve("R.txt"))) {
                // An R.txt line reads kind, type, name, value, so int id foo 0x7f080000 adds
                // id/foo. Only names come from the library; values come from the app's final
                // R.txt.
                String[] f = line.split(" ");
                if (f.length >= 3) names.add(f[1] + "/" + f[2]);
            }
        }
        // The module's names replace any library names already held under the same package.
        if (Files.isDirectory(moduleRes)) byPackage.put(o.get("modulePackage"), declaredIn(moduleRes, symbols));
        // Each class is written with the final symbols, so library code sees the same ids as the
        // app.
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) writeR(gen, e.getKey(), e.getValue(), symbols, out.resolve("R.txt"));

        Path config = Paths.get(o.get("testConfig"));
        Files.createDirectories(config.getParent());
        // These are Robolectric's test_config properties, with every path made absolute. The
        // merged resources are the app's res folder alone.
        Files.writeString(config, "android_merged_manifest=" + abs(o.get("manifest")) + "\n"
                + "android_merged_resources=" + abs(appRes.toString()) + "\n"
                + "android_merged_assets=" + abs(out.resolve("assets").toString()) + "\n"
                + "android_resource_apk=" + abs(apk.toString()) + "\n"
                + "android_custom_package=" + o.get("package") + "\n");
        // out was emptied above, so this recreates the assets folder that the config names, left
        // empty.
        Files.createDirectories(out.resolve("assets"));
    }

    static String abs(String p) { return Paths.get(p).toAbsolutePath().normalize().toString(); }

    static void aapt(String manifest, String framework, Path extra, List<Path> resDirs, Path outDir, Path apk)
            throws IOException, InterruptedException {
        // The -J folder must exist before aapt writes R.java into it.
        Files.createDirectories(outDir.resolve("java"));
        // --auto-add-overlay lets a later -S folder add resources that the earlier folders lack.
        // Both the framework and the extra package are -I includes, so a reference resolves
        // against either.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest, "-I", framework, "-I", extra.toString(),
                "-J", outDir.resolve("java").toString(), "--output-text-symbols", outDir.toString()));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        if (apk != null) { cmd.add("-F"); cmd.add(apk.toString()); }
        run(cmd);
    }

    static void run(List<String> cmd) throws IOException, InterruptedException {
        // stderr is merged into stdout and read to the end before waitFor, so the child process
        // cannot stall on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(log);
            // On failure the whole log goes to stderr, and the message names the first two words
            // of the command, such as failed: aapt package.
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
    }

    /**
     * framework-res.apk is API 29; the libraries name framework resources of later APIs. A second -I package
     * "android" holds those names with the ids that android-all's android.R gives them.
     */
    static Path frameworkExtra(Path out, List<Path> resDirs, String framework, String androidAll) throws Exception {
        Set<String> known = new HashSet<>();
        // Collects every name the framework package already has: a line with spec resource 0x...
        // android:attr/textColor adds attr/textColor.
        Process p = new ProcessBuilder("aapt", "dump", "resources", framework).redirectErrorStream(true).start();
        Matcher spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/(\\w+)").matcher(
                new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (spec.find()) known.add(spec.group(1) + "/" + spec.group(2));
        p.waitFor();

        Set<String> wanted = new TreeSet<>();
        // Three reference forms are matched. The first is @android:type/name. The second is
        // ?android:attr/name or ?android:name, both taken as attr. The third is an android:name
        // attribute preceded by a quote or space and followed by = or a quote.
        Pattern ref = Pattern.compile("@android:(\\w+)/(\\w+)|\\?android:(?:attr/)?(\\w+)|[\" ]android:(\\w+)[=\"]");
        for (Path dir : resDirs) {
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = ref.matcher(Files.readString(f));
                    while (m.find()) {
                        // For example, @android:color/foo gives color/foo, and android:foo="..."
                        // gives attr/foo. Names the framework already has are dropped.
                        String key = m.group(1) != null ? m.group(1) + "/" + m.group(2)
                                : "attr/" + (m.group(3) != null ? m.group(3) : m.group(4));
                        if (!known.contains(key)) wanted.add(key);
                    }
                }
            }
        }
        Map<String, Integer> ids = new HashMap<>();
        // A null parent means the loader sees only the android-all jar and the bootstrap classes,
        // so android.R comes from that jar and not from this program's classpath.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            for (String key : wanted) {
                String[] tn = key.split("/");
                try {
                    // Loads a class such as android.R$attr without running its static initializer,
                    // then reads the static int field of that name.
                    Field f = Class.forName("android.R$" + tn[0], false, cl).getField(tn[1]);
                    ids.put(key, f.getInt(null));
                } catch (ReflectiveOperationException ignored) {
                    // not a framework name at all (e.g. a tools: or app: attribute)
                }
            }
        }
        Path res = out.resolve("framework-extra/res/values");
        Files.createDirectories(res);
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        // Entries are sorted so that the generated files are stable.
        for (Map.Entry<String, Integer> e : new TreeMap<>(ids).entrySet()) {
            String[] tn = e.getKey().split("/");
            // The values are placeholders. Each type with a case gets a value and a public line
            // carrying android-all's id. Any other type is left out of both.
            switch (tn[0]) {
                case "attr" -> values.append("  <attr name=\"").append(tn[1])
                        .append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
                case "color" -> values.append("  <color name=\"").append(tn[1]).append("\">#ff000000</color>\n");
                case "dimen" -> values.append("  <dimen name=\"").append(tn[1]).append("\">0dp</dimen>\n");
                case "string" -> values.append("  <string name=\"").append(tn[1]).append("\"></string>\n");
                case "id" -> values.append("  <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
                case "style" -> values.append("  <style name=\"").append(tn[1]).append("\"/>\n");
                default -> { continue; }
            }
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", tn[0], tn[1], e.getValue()));
        }
        Files.writeString(res.resolve("values.xml"), values + "</resources>\n");
        Files.writeString(res.resolve("public.xml"), pub + "</resources>\n");
        Path manifest = out.resolve("framework-extra/AndroidManifest.xml");
        Files.writeString(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = out.resolve("framework-extra.apk");
        // -x asks aapt for extending, non-application resource ids, as this package stands in for
        // part of android.
        run(List.of("aapt", "package", "-f", "-x", "-M", manifest.toString(), "-S",
                out.resolve("framework-extra/res").toString(), "-F", apk.toString()));
        return apk;
    }

    /** type/name -> id of the committed R.java. */
    static Map<String, Integer> readRJava(Path rJava) throws IOException {
        // LinkedHashMap keeps R.java's order.
        Map<String, Integer> ids = new LinkedHashMap<>();
        String type = null;
        Pattern cls = Pattern.compile("static final class (\\w+)"), field = Pattern.compile("static int (\\w+) = (0x[0-9a-fA-F]+);");
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = cls.matcher(line), f = field.matcher(line);
            // Each field goes under the type of the last class line above it. int[] fields and
            // decimal values do not match the field pattern and are left out.
            if (c.find()) type = c.group(1);
            else if (f.find()) ids.put(type + "/" + f.group(1), Integer.decode(f.group(2)));
        }
        return ids;
    }

    /** type/name -> value (an int, or "{ ... }" for a styleable array) of an R.txt. */
    static Map<String, String> readRTxt(Path rTxt) throws IOException {
        Map<String, String> symbols = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // The limit of 4 keeps a styleable array's braces and commas as one value, as in int[]
            // styleable Bar { 0x1, 0x2 }. Lines with fewer fields are skipped.
            String[] f = line.split(" ", 4);
            if (f.length == 4) symbols.put(f[1] + "/" + f[2], f[3]);
        }
        return symbols;
    }

    /** The names a res folder declares, as type/name (styleables with their attribute indexes). */
    static Set<String> declaredIn(Path res, Map<String, String> symbols) throws IOException {
        Set<String> names = new TreeSet<>();
        Pattern value = Pattern.compile("<(string|color|dimen|bool|integer|array|string-array|integer-array|style|item|attr|plurals)\\s[^>]*?name=\"([^\"]+)\"([^>]*)>");
        Pattern id = Pattern.compile("@\\+id/(\\w+)");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // The folder name before its first '-' gives the type: layout-land gives layout,
                // and values-v21 gives values.
                String dir = f.getParent().getFileName().toString().split("-")[0];
                // Files that are not XML have no text to scan, but they still name a resource
                // below.
                String text = f.toString().endsWith(".xml") ? Files.readString(f) : "";
                // @+id/ is scanned in every XML file, values folders included.
                Matcher i = id.matcher(text);
                while (i.find()) names.add("id/" + i.group(1));
                if (dir.equals("values")) {
                    Matcher m = value.matcher(text);
                    while (m.find()) {
                        String t = m.group(1);
                        if (t.equals("item")) {
                            // An item counts only when it has a type attribute: <item type="id"
                            // name="x"/> gives id/x. An item without one is skipped.
                            Matcher it = Pattern.compile("type=\"(\\w+)\"").matcher(m.group());
                            if (!it.find()) continue;
                            t = it.group(1);
                        }
                        // string-array and integer-array both map to R's array type.
                        t = t.endsWith("array") ? "array" : t;
                        // Dots become underscores as they do in R: style Theme.App gives
                        // style/Theme_App.
                        names.add(t + "/" + m.group(2).replace('.', '_'));
                    }
                } else {
                    // The file name up to its first dot gives the name: drawable-hdpi/ic_a.9.png
                    // gives drawable/ic_a.
                    names.add(dir + "/" + f.getFileName().toString().replaceFirst("\\..*$", ""));
                }
            }
        }
        // Only names that aapt's final R.txt holds are kept, which drops matches that are not
        // resources.
        names.retainAll(symbols.keySet());
        return names;
    }

    static void writeR(Path gen, String pkg, Set<String> names, Map<String, String> symbols, Path rTxt) throws IOException {
        // styleable indexes are listed in R.txt as styleable/Name_attr; keep those of the styleables named
        Set<String> styleables = names.stream().filter(n -> n.startsWith("styleable/")).collect(Collectors.toSet());
        Map<String, Set<String>> byType = new TreeMap<>();
        // The walk follows R.txt's order, so fields keep aapt's order within each type.
        for (Map.Entry<String, String> e : symbols.entrySet()) {
            String key = e.getKey();
            if (!names.contains(key)) continue;
            String[] tn = key.split("/");
            // An R.txt value starting with { is a styleable array and becomes an int[] field.
            // Every other value becomes a plain int.
            String decl = e.getValue().startsWith("{")
                    ? "public static final int[] " + tn[1] + " = " + e.getValue() + ";"
                    : "public static final int " + tn[1] + " = " + e.getValue() + ";";
            byType.computeIfAbsent(tn[0], k -> new LinkedHashSet<>()).add(decl);
        }
        for (String s : styleables) {
            String prefix = s.substring("styleable/".length()) + "_";
            for (Map.Entry<String, String> e : symbols.entrySet()) {
                String[] tn = e.getKey().split("/");
                // For styleable Bar, the prefix Bar_ picks int entries such as Bar_android_text.
                // Arrays and names already written are skipped, and the LinkedHashSet drops any
                // repeat.
                if (tn[0].equals("styleable") && tn[1].startsWith(prefix) && !e.getValue().startsWith("{") && !names.contains(e.getKey())) {
                    byType.computeIfAbsent("styleable", k -> new LinkedHashSet<>()).add("public static final int " + tn[1] + " = " + e.getValue() + ";");
                }
            }
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        // One nested class is written per type, in sorted type order.
        for (Map.Entry<String, Set<String>> e : byType.entrySet()) {
            java.append("  public static final class ").append(e.getKey()).append(" {\n");
            for (String d : e.getValue()) java.append("    ").append(d).append('\n');
            java.append("  }\n");
        }
        java.append("}\n");
        // The file path follows the package: com.x.y gives gen/com/x/y/R.java.
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java);
    }

    static void deleteTree(Path p) throws IOException {
        // A missing path is not an error.
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each folder is already empty
            // when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
