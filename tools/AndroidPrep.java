// Run by Maven (exec-maven-plugin, generate-sources) as: java tools/AndroidPrep.java <key=value>...
// 1. AAR classes.jar (+ libs/*.jar) -> target/classes (test-scoped AARs -> target/test-classes)
// 2. AAR res/ + app res/ -> target/android/res/<name>/ rewritten for aapt v1
// 3. aapt package -> target/android/resources.ap_ + R.txt
// 4. R.java for the app packages (all symbols) and each AAR package (its own R.txt symbols)
// 5. com/android/tools/test_config.properties for Robolectric
// 6. sources=dir,dir: their files, less those listed in notCompiled=file, copied to target/app-src (the build's source root)
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Prepares an Android app for a plain JVM build. It copies app sources minus an exclusion list,
 * unpacks each AAR's jars, resources and assets, and rewrites every resource file into a form aapt
 * v1 accepts. It then runs aapt package and turns its R.txt into R classes and a Robolectric
 * config. main sets the static paths and the opt map before any helper runs. Macros must be
 * collected into the shared map before writeRes expands them, and unjar records each file in
 * unpacked, which main saves so a later run can delete those files. Every R class takes its values
 * from the single R.txt aapt writes.
 */
public class AndroidPrep {
  static Map<String, String> opt = new HashMap<>();
  static Path target, android;

  public static void main(String[] args) throws Exception {
    // Each argument must contain '='. It is split at the first '=', so "a=b=c" gives key a and
    // value "b=c", and a repeated key keeps its last value.
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
    Path base = Paths.get(opt.get("basedir"));
    target = Paths.get(opt.get("target"));
    android = target.resolve("android");
    String appPkg = opt.get("package");
    List<String> appPkgs = new ArrayList<>(List.of(appPkg));
    // The list is split on ':' or ',', so "a.b:c.d,e.f" adds three packages after the main one.
    if (!opt.getOrDefault("extraPackages", "").isBlank()) appPkgs.addAll(List.of(opt.get("extraPackages").split("[:,]")));
    Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
    Path resRoot = android.resolve("res"), assets = android.resolve("assets"), rOut = target.resolve("generated-sources/android-r");

    // --- sources: the listed files stay out of the build ----------------------------------------------
    Path appSrc = target.resolve("app-src");
    // Cleared every run, so files deleted from the sources or newly listed as not compiled leave
    // the build.
    deleteTree(appSrc);
    Set<String> notCompiled = new HashSet<>();
    Path listFile = base.resolve(opt.getOrDefault("notCompiled", "not-compiled.txt"));
    if (Files.exists(listFile))
      for (String l : Files.readAllLines(listFile)) if (!l.isBlank() && !l.startsWith("#")) notCompiled.add(l.trim());
    int copied = 0;
    for (String d : opt.getOrDefault("sources", "src/main/java").split(",")) {
      Path src = base.resolve(d.trim());
      if (!Files.isDirectory(src)) continue;
      try (Stream<Path> s = Files.walk(src)) {
        for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
          // Entries are paths relative to basedir, such as src/main/java/p/Foo.java, in the
          // platform's separator.
          if (notCompiled.contains(base.relativize(f).toString())) continue;
          // Paths relative to each source dir merge all dirs into one tree. Files.copy without
          // REPLACE_EXISTING throws if two dirs hold the same relative path.
          Path t = appSrc.resolve(src.relativize(f).toString());
          Files.createDirectories(t.getParent());
          Files.copy(f, t);
          copied++;
        }
      }
    }
    // Ensures the source root exists even when nothing was copied.
    Files.createDirectories(appSrc);
    System.out.println("AndroidPrep: " + copied + " source files, " + notCompiled.size() + " listed as not compiled");

    // --- AARs, in the order dependency:list printed them -----------------------------------------
    List<String[]> aars = new ArrayList<>(); // {path, scope}
    // Group 1 is the scope and group 2 an absolute .aar path, as in
    // "g:a:aar:v:compile:/repo/a.aar". Lines without an .aar path are ignored.
    Pattern p = Pattern.compile(":(compile|provided|runtime|test|system):(/\\S+\\.aar)");
    for (String l : Files.readAllLines(android.resolve("aars.txt"))) {
      Matcher m = p.matcher(l);
      if (m.find()) aars.add(new String[] {m.group(2), m.group(1)});
    }
    // "jetified": the classes are unpacked anew where they were unpacked before that renaming
    String stamp = "jetified\n" + aars.stream().map(a -> a[0] + ":" + a[1]).collect(Collectors.joining("\n"));
    Path stampFile = android.resolve("aars.stamp");
    // Unpacking reruns only when the AAR paths or scopes changed, or when target/classes has no
    // androidx dir. The "jetified" prefix makes older stamps differ.
    boolean fresh = !(Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.isDirectory(classes.resolve("androidx")));
    // Insertion order follows the AAR order. Two AARs with one package merge their lines, and
    // writeR skips the duplicates.
    Map<String, List<String>> libSymbols = new LinkedHashMap<>(); // package -> R.txt lines
    List<Path> resDirs = new ArrayList<>();
    Path unpackedList = android.resolve("unpacked.txt"); // files this tool put into target/classes, removed when the AAR set changes
    if (fresh) {
      deleteTree(resRoot); deleteTree(assets);
      // Deletes exactly the files an earlier fresh run unpacked, so classes of removed AARs go
      // while compiled app classes in target/classes stay.
      if (Files.exists(unpackedList)) for (String f : Files.readAllLines(unpackedList)) Files.deleteIfExists(Paths.get(f));
      Files.deleteIfExists(unpackedList);
    }
    for (String[] a : aars) {
      Path aar = Paths.get(a[0]);
      // The file name without ".aar" names the AAR's res subdirectory.
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dest = a[1].equals("test") ? testClasses : classes;
      try (ZipFile z = new ZipFile(aar.toFile())) {
        String manifest = read(z, "AndroidManifest.xml");
        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest == null ? "" : manifest);
        String pkg = pm.find() ? pm.group(1) : null;
        String rtxt = read(z, "R.txt");
        // App packages are skipped here because their R classes get every symbol anyway.
        if (pkg != null && rtxt != null && !rtxt.isBlank() && !appPkgs.contains(pkg))
          libSymbols.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(rtxt.lines().collect(Collectors.toList()));
        // Checked on cached runs too, so aapt still receives each AAR's -S dir.
        boolean hasRes = z.stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory());
        if (hasRes) resDirs.add(resRoot.resolve(name).resolve("res"));
        // The macro map lives only in memory, so it is refilled every run. An archive's macros are
        // read before its own files are written.
        for (ZipEntry e : Collections.list(z.entries()))
          if (e.getName().startsWith("res/values") && e.getName().endsWith(".xml")) collectMacros(read(z, e.getName()));
        // Cached run: jars, res and assets from the previous fresh run are still on disk.
        if (!fresh) continue;
        for (ZipEntry e : Collections.list(z.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          // Jars of later AARs overwrite same-named files from earlier ones.
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (InputStream in = z.getInputStream(e)) { unjar(in, dest); }
          } else if (n.startsWith("res/")) {
            // Drops the 4-character "res/" prefix, so "res/layout/a.xml" lands in
            // res/<name>/res/layout/a.xml.
            try (InputStream in = z.getInputStream(e)) { writeRes(n.substring(4), in.readAllBytes(), resRoot.resolve(name)); }
          } else if (n.startsWith("assets/")) {
            // Drops "assets/" (7 characters). All AARs share one assets dir, and a later AAR
            // overwrites a same-named asset.
            Path t = assets.resolve(n.substring(7));
            Files.createDirectories(t.getParent());
            try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
          }
        }
      }
    }
    Files.createDirectories(android);
    // On cached runs the file keeps the list from the last fresh run.
    if (fresh) Files.write(unpackedList, unpacked);
    // Written only after every AAR was handled, so an exception part way leaves the old stamp and
    // forces a fresh run next time.
    Files.writeString(stampFile, stamp);
    // --- app res / assets (always refreshed) ------------------------------------------------------
    Path appRes = resRoot.resolve("_app");
    // App resources are rewritten every run, separate from the cached AAR trees.
    deleteTree(appRes);
    for (String d : opt.getOrDefault("res", "src/main/res").split(",")) {
      Path src = base.resolve(d.trim());
      if (!Files.isDirectory(src)) continue;
      try (Stream<Path> s = Files.walk(src)) {
        // Macros from every values* dir are read in a walk of their own before any app file is
        // written. A layout can therefore use a macro defined anywhere in that res dir.
        for (Path f : s.filter(f -> f.toString().endsWith(".xml") && f.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList()))
          collectMacros(Files.readString(f));
      }
      try (Stream<Path> s = Files.walk(src)) {
        for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList()))
          writeRes(src.relativize(f).toString(), Files.readAllBytes(f), appRes);
      }
    }
    // Copied after the AAR assets with REPLACE_EXISTING, so an app asset wins over a same-named
    // AAR asset.
    Path appAssets = base.resolve(opt.getOrDefault("assets", "src/main/assets"));
    if (Files.isDirectory(appAssets)) {
      try (Stream<Path> s = Files.walk(appAssets)) {
        for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
          Path t = assets.resolve(appAssets.relativize(f).toString());
          Files.createDirectories(t.getParent());
          Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    // --- manifest: aapt v1 needs package="" ---------------------------------------------------------
    String mf = Files.readString(base.resolve(opt.getOrDefault("manifest", "src/main/AndroidManifest.xml")));
    mf = mf.replace("${applicationId}", appPkg);
    // (?s) lets the manifest tag span lines. "<manifest xmlns:android=..." becomes "<manifest
    // package=\"<appPkg>\" xmlns:android=...", and an existing package attribute is left
    // untouched.
    if (!mf.matches("(?s).*<manifest[^>]*\\spackage=.*")) mf = mf.replaceFirst("<manifest\\b", "<manifest package=\"" + appPkg + "\"");
    Path manifest = android.resolve("AndroidManifest.xml");
    Files.writeString(manifest, mf);
    // --- aapt ---------------------------------------------------------------------------------------
    Path fw = frameworkApk(Paths.get(opt.get("framework")));
    Path gen = android.resolve("aapt-gen");
    // aapt's own R.java output goes here; the build's R classes come from R.txt below.
    deleteTree(gen);
    Files.createDirectories(gen);
    // --auto-add-overlay lets later -S dirs add resources the earlier ones lack. aapt takes the
    // first match left to right, so the app res added first wins over AAR resources.
    List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", fw.toString(), "-F", android.resolve("resources.ap_").toString(),
        "-J", gen.toString(), "--output-text-symbols", android.toString()));
    // writeRes puts files under outRoot/res, hence the extra "res". The dir exists only if some
    // app res file was written.
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.resolve("res").toString()); }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // The arguments are joined with plain spaces, unquoted, for rerunning by hand.
    Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd));
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Output is read to its end before waitFor, so a full pipe cannot stall aapt; stderr is merged
    // into it.
    String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (pr.waitFor() != 0) { System.err.println(out); throw new IllegalStateException("aapt failed, command in " + android.resolve("aapt-command.txt")); }
    // --- R classes ---------------------------------------------------------------------------------
    List<String> all = Files.readAllLines(android.resolve("R.txt"));
    Map<String, String> ids = new HashMap<>(); // "type name" -> value
    for (String l : all) { String[] f = l.split(" ", 4); ids.put(f[1] + " " + f[2], f[3]); }
    deleteTree(rOut);
    for (String pk : appPkgs) writeR(rOut, pk, all, ids);
    // Library R classes list only their own symbols but take the final ids aapt assigned.
    for (Map.Entry<String, List<String>> e : libSymbols.entrySet()) writeR(rOut, e.getKey(), e.getValue(), ids);
    // --- Robolectric --------------------------------------------------------------------------------
    Path tc = android.resolve("test-resources/com/android/tools/test_config.properties");
    Files.createDirectories(tc.getParent());
    Files.writeString(tc, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
        + "android_resource_apk=" + android.resolve("resources.ap_").toAbsolutePath() + "\n"
        + "android_custom_package=" + appPkg + "\n");
    System.out.println("AndroidPrep: " + aars.size() + " AARs" + (fresh ? " unpacked" : " (cached)") + ", " + resDirs.size()
        + " res dirs, R for " + (appPkgs.size() + libSymbols.size()) + " packages");
  }

  // R.java from R.txt lines; values taken from the final table (ids)
  static void writeR(Path root, String pkg, List<String> lines, Map<String, String> ids) throws IOException {
    // TreeMap orders the inner classes by resource type name.
    Map<String, StringBuilder> types = new TreeMap<>();
    Set<String> seen = new HashSet<>();
    for (String l : lines) {
      String[] f = l.split(" ", 4);
      // Lines with fewer than 4 fields and repeated "type name" keys are skipped.
      if (f.length < 4 || !seen.add(f[1] + " " + f[2])) continue;
      String v = ids.get(f[1] + " " + f[2]);
      // android:lStar is left out, so its styleable index reads the library's own lStar attribute
      if (v == null && f[2].endsWith("_android_lStar")) v = ids.get(f[1] + " " + f[2].replace("_android_lStar", "_lStar"));
      if (v == null) continue; // symbol not in the final table
      StringBuilder sb = types.computeIfAbsent(f[1], k -> new StringBuilder());
      // f[0] is "int" or "int[]".
      sb.append("    public static ").append(f[0]).append(' ').append(f[2]).append(" = ")
        .append(v).append(";\n");
    }
    StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, StringBuilder> t : types.entrySet())
      src.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey())
         .append("() {}\n").append(t.getValue()).append("  }\n");
    src.append("}\n");
    Path f = root.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    // "public static int" is a prefix of both declarations, so int and int[] fields alike become
    // final.
    Files.writeString(f, src.toString().replace("public static int", "public static final int"));
  }

  // dir with android-all 14's resources.arsc + AndroidManifest.xml -> small apk holding resources.arsc + AndroidManifest.xml (aapt -I)
  static Path frameworkApk(Path dir) throws IOException {
    // A file path is passed to aapt -I unchanged.
    if (!Files.isDirectory(dir)) return dir; // an .apk or .jar given as is
    Path apk = android.resolve("framework-res.apk");
    // Reused while newer than resources.arsc; a change to the manifest alone does not rebuild it.
    if (Files.exists(apk) && Files.getLastModifiedTime(apk).compareTo(Files.getLastModifiedTime(dir.resolve("resources.arsc"))) > 0) return apk;
    try (ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(apk))) {
      for (String n : List.of("AndroidManifest.xml", "resources.arsc")) {
        zo.putNextEntry(new ZipEntry(n));
        Files.copy(dir.resolve(n), zo);
        zo.closeEntry();
      }
    }
    return apk;
  }

  /**
   * Also consumes trailing whitespace so removed definitions leave no blank lines. DOTALL and the
   * lazy body let one element span lines without swallowing the next.
   */
  static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>\\s*", Pattern.DOTALL);
  /**
   * Shared across every file; a later definition of a name replaces the earlier one.
   */
  static final Map<String, String> macros = new HashMap<>();
  static void collectMacros(String xml) {
    Matcher m = MACRO.matcher(xml);
    while (m.find()) macros.put(m.group(1), m.group(2).trim());
  }

  // res file -> out dir, rewriting what aapt v1 rejects but aapt2 accepts
  // aapt -I is Debian's framework-res.apk (API 29): resources qualified for API 30 and later, and android:lStar, are left out
  static void writeRes(String rel, byte[] data, Path outRoot) throws IOException {
    // Drops files whose first directory ends in -v30 to -v99, such as "values-v31/values.xml" or
    // "drawable-night-v30/a.xml"; "values-v29" is kept.
    if (rel.matches("[^/]*-v(3\\d|[4-9]\\d)(-[^/]*)?/.*")) return;
    // aapt v1 has no navigation type: graphs go in as xml resources, which NavInflater reads alike
    rel = rel.replaceFirst("^navigation(?=[-/])", "xml");
    Path t = outRoot.resolve("res").resolve(rel);
    Files.createDirectories(t.getParent());
    // Non-XML files are copied byte for byte.
    if (!rel.endsWith(".xml")) { Files.write(t, data); return; }
    String s = new String(data, StandardCharsets.UTF_8), o = s;
    s = s.replace("@navigation/", "@xml/");
    s = s.replaceAll("<attr name=\"android:lStar\"\\s*/>", "").replaceAll("android:lStar=\"[^\"]*\"", "");
    if (rel.startsWith("values")) {
      // Macro definitions were already collected, so they are removed from the output.
      s = MACRO.matcher(s).replaceAll("");
      // "<id name=\"a\"/>" becomes "<item type=\"id\" name=\"a\"/>". The format is dropped from
      // android: attr redeclarations, and a dimen such as "50%p" becomes a fraction item.
      s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
           .replaceAll("<id name=\"([^\"]+)\">\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
           .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
           .replaceAll("<dimen name=\"([^\"]+)\">([-\\d.]+%p?)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
      s = dedupStyleableAttrs(s);
    } else {
      // Turns "@id/x" into "@+id/x" so ids are created even where no file declares them first.
      s = s.replace("=\"@id/", "=\"@+id/");
    }
    // Macros are expanded first, so support-library names inside macro text are renamed as well.
    s = jetify(expandMacros(s));
    Files.writeString(t, s);
  }

  // <macro> (aapt2 only): @macro/name is replaced by the macro's text
  static String expandMacros(String s) {
    if (!s.contains("@macro/")) return s;
    // Up to 5 rounds resolve macros that refer to macros; a cycle stops after the fifth. Unknown
    // names stay as written.
    for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
      Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(s);
      StringBuffer sb = new StringBuffer();
      while (m.find()) {
        String v = macros.get(m.group(1));
        // quoteReplacement keeps '$' and '\' in macro text literal.
        m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? m.group(0) : v));
      }
      m.appendTail(sb);
      s = sb.toString();
    }
    return s;
  }

  static String dedupStyleableAttrs(String s) {
    // The lazy match handles each declare-styleable block separately.
    Matcher m = Pattern.compile("<declare-styleable.*?</declare-styleable>", Pattern.DOTALL).matcher(s);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      Set<String> seen = new HashSet<>();
      StringBuilder b = new StringBuilder();
      for (String line : m.group().split("\n", -1)) {
        // Only self-closing attr elements written on one line are checked. A line naming an attr
        // already seen in the block is dropped whole, so a second <attr name="x"/> goes.
        Matcher a = Pattern.compile("<attr\\b[^>]*\\bname=\"([^\"]+)\"[^>]*/>").matcher(line);
        if (a.find() && !seen.add(a.group(1))) continue;
        b.append(line).append('\n');
      }
      // Removes the newline appended after the block's last line, so the closing tag keeps its
      // original ending.
      m.appendReplacement(sb, Matcher.quoteReplacement(b.substring(0, b.length() - 1)));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static void unjar(InputStream in, Path dest) throws IOException {
    // Left unclosed here; the caller's try closes the underlying stream.
    ZipInputStream z = new ZipInputStream(in);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      String n = e.getName();
      // Skips the jar manifest, signature files and module-info.class.
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)") || n.endsWith("module-info.class")) continue;
      Path t = dest.resolve(n);
      Files.createDirectories(t.getParent());
      if (n.endsWith(".class")) Files.write(t, jetify(z.readAllBytes()));
      else Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      // Recorded so the next fresh run can delete it.
      unpacked.add(t.toString());
    }
  }

  // Support-library names that an AAR built before AndroidX still uses (uCrop 2.2.0), mapped to
  // their AndroidX classes as Jetifier maps them; the dotted forms serve layouts.
  static final String[][] JETIFIED = {
    {"android/support/annotation/", "androidx/annotation/"},
    {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
    {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
    {"android/support/v7/app/", "androidx/appcompat/app/"},
    {"android/support/v7/widget/Toolbar", "androidx/appcompat/widget/Toolbar"},
  };

  static String jetify(String s) {
    // Each pair is replaced in slash form and dot form, for example
    // "android.support.v7.widget.Toolbar" becoming "androidx.appcompat.widget.Toolbar" in layouts.
    for (String[] m : JETIFIED) s = s.replace(m[0], m[1]).replace(m[0].replace('/', '.'), m[1].replace('/', '.'));
    return s;
  }

  // A class file with the support-library names in its constant pool's strings renamed.
  static byte[] jetify(byte[] c) throws IOException {
    // ISO_8859_1 maps each byte to one char, so the check sees raw bytes. Classes without the name
    // are returned as the same array.
    if (!new String(c, StandardCharsets.ISO_8859_1).contains("android/support/")) return c;
    java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(c));
    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
    // Copies the magic number, then the minor and major versions.
    out.writeInt(in.readInt());
    out.writeInt(in.readInt());
    int count = in.readUnsignedShort();
    out.writeShort(count);
    // Pool entries are numbered from 1 to count-1.
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        // readUTF and writeUTF use the class file's modified UTF-8 and rewrite the two-byte
        // length, so a longer name stays well formed.
        case 1: out.writeUTF(jetify(in.readUTF())); break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        // Long and double entries occupy two pool slots, hence the extra i++.
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        default: out.writeInt(in.readInt()); // 3, 4, 9-12, 17, 18: four bytes
      }
    }
    // The rest refers to the pool by index, which renaming leaves unchanged, so it is copied
    // verbatim.
    in.transferTo(out);
    return bytes.toByteArray();
  }
  /**
   * Filled by unjar and saved by main to unpacked.txt.
   */
  static final List<String> unpacked = new ArrayList<>();

  static String read(ZipFile z, String n) throws IOException {
    ZipEntry e = z.getEntry(n);
    // Returns null for a missing entry; callers test for that.
    if (e == null) return null;
    try (InputStream in = z.getInputStream(e)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Reverse order deletes children before their parent directories.
    try (Stream<Path> s = Files.walk(p)) { for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f); }
  }
}
