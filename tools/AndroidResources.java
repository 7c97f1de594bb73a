import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by exec-maven-plugin with the JDK's single-file launcher:
 *   java tools/AndroidResources.java key=value ...
 *
 * Unpacks res/, AndroidManifest.xml and R.txt of every .aar, compiles them and the app's res/
 * with aapt2, and links them into one resources apk against Debian's framework-res.apk (API 29)
 * plus a generated stub apk of package "android" (the API 35 attrs, read from android-all's
 * resources.arsc, and the public symbols framework-res.apk lacks, with android-all's ids);
 * generates R.java for the custom package and every library package; pins the ids of the
 * hand-written app R.java with --stable-ids (and checks them); merges the manifests; and writes
 * Robolectric's com/android/tools/test_config.properties.
 *
 * Keys: aars, res, manifest, framework, androidAll, work, javaOut, testConfig, customPackage,
 *       handWrittenR (optional), minSdk, targetSdk, aapt2 (default: aapt2 on PATH)
 */
public class AndroidResources {
  static final Map<String, String> opt = new LinkedHashMap<>();
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static String aapt2;

  public static void main(String[] args) throws Exception {
    long t0 = System.nanoTime();
    for (String a : args) {
      int i = a.indexOf('=');
      if (i < 0) fail("argument is not key=value: " + a);
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    aapt2 = opt.getOrDefault("aapt2", "aapt2");
    Path framework = Paths.get(req("framework"));
    if (!Files.isRegularFile(framework) || !onPath(aapt2)) {
      fail("aapt2 or " + framework + " is missing: apt-get install -y aapt android-framework-res");
    }
    Path work = Files.createDirectories(Paths.get(req("work")));
    Path compiled = Files.createDirectories(work.resolve("compiled"));
    Path javaOut = Paths.get(req("javaOut"));
    deleteTree(javaOut);
    Files.createDirectories(javaOut);

    // 1. the AARs (a directory of .aar files): manifest, R.txt and res/ of each, unpacked
    List<Path> aarDirs = unpackAars(Paths.get(req("aars")), work.resolve("aars"));
    String appPackage = manifestPackage(Paths.get(req("manifest")));
    String customPackage = opt.getOrDefault("customPackage", "");

    // 2. framework symbols newer than framework-res.apk, as a stub "android" package
    Path stub = frameworkStub(framework, Paths.get(req("androidAll")), work);

    // 3. aapt2 compile: one zip of .flat files per AAR, and one for the app
    List<Path> inputs = new ArrayList<>();
    TreeSet<String> extraPackages = new TreeSet<>();
    for (Path aar : aarDirs) {
      String pkg = manifestPackage(aar.resolve("AndroidManifest.xml"));
      Path rtxt = aar.resolve("R.txt");
      if (!Files.exists(rtxt) || Files.size(rtxt) > 0) extraPackages.add(pkg);
      Path res = aar.resolve("res");
      if (Files.isDirectory(res) && hasFiles(res)) {
        Path zip = compiled.resolve(aar.getFileName() + ".zip");
        compileIfStale(res, zip);
        inputs.add(zip);
      }
    }
    Path appZip = compiled.resolve("app.zip");
    compileIfStale(Paths.get(req("res")), appZip);
    inputs.add(appZip); // last: the app's resources win over the libraries'
    extraPackages.remove(appPackage);
    extraPackages.remove(customPackage);

    // 4. merged manifest (the app's, plus the components and permissions of the AARs)
    Path merged = work.resolve("AndroidManifest.xml");
    mergeManifests(Paths.get(req("manifest")), aarDirs, appPackage, merged);

    List<String> base = new ArrayList<>(List.of(aapt2, "link",
        "-I", stub.toString(), "-I", framework.toString(), // the stub first: its attrs win
        "--manifest", merged.toString(),
        "--min-sdk-version", opt.getOrDefault("minSdk", "21"),
        "--target-sdk-version", opt.getOrDefault("targetSdk", "35"),
        "--auto-add-overlay", "--no-version-vectors",
        "--warn-manifest-validation")); // <queries> etc. (API 30+) are unknown to aapt2 10
    for (Path in : inputs) { base.add("-R"); base.add(in.toString()); }
    Path assets = Paths.get(opt.getOrDefault("assets", "-"));
    if (Files.isDirectory(assets)) { base.add("-A"); base.add(assets.toString()); } // src/main/assets

    // 5. stable ids from the hand-written R.java (needs the real resource names: a first link)
    String handR = opt.getOrDefault("handWrittenR", "");
    Path stableIds = null;
    Map<String, Integer> wanted = new LinkedHashMap<>(); // "type/name" -> id
    if (!handR.isEmpty()) {
      Path pass1Ids = work.resolve("ids-pass1.txt");
      List<String> pass1 = new ArrayList<>(base);
      pass1.addAll(List.of("-o", work.resolve("pass1.ap_").toString(), "--emit-ids", pass1Ids.toString()));
      run(pass1);
      Map<String, Integer> linked = readIds(pass1Ids, appPackage);
      Map<String, List<String>> bySanitized = new HashMap<>();
      for (String tn : linked.keySet()) {
        bySanitized.computeIfAbsent(sanitize(tn), k -> new ArrayList<>()).add(tn);
      }
      StringBuilder sb = new StringBuilder();
      for (Map.Entry<String, Integer> f : readRJava(Paths.get(handR)).entrySet()) {
        List<String> names = bySanitized.getOrDefault(f.getKey(), List.of());
        if (names.size() != 1) {
          fail(handR + ": field " + f.getKey().replace('/', '.') + " matches " + names.size()
              + " resources " + names);
        }
        wanted.put(names.get(0), f.getValue());
        sb.append(appPackage).append(':').append(names.get(0))
            .append(String.format(" = 0x%08x%n", f.getValue()));
      }
      stableIds = work.resolve("stable-ids.txt");
      Files.writeString(stableIds, sb.toString());
    }

    // 6. the real link: resources apk, R.java for the custom package and every library package
    Path apk = work.resolve("resources.ap_");
    Path ids = work.resolve("ids.txt");
    List<String> link = new ArrayList<>(base);
    link.addAll(List.of("-o", apk.toString(), "--emit-ids", ids.toString(),
        "--output-text-symbols", work.resolve("R.txt").toString(),
        "--java", javaOut.toString(), "--non-final-ids"));
    if (!customPackage.isEmpty()) link.addAll(List.of("--custom-package", customPackage));
    if (!extraPackages.isEmpty()) link.addAll(List.of("--extra-packages", String.join(":", extraPackages)));
    if (stableIds != null) link.addAll(List.of("--stable-ids", stableIds.toString()));
    run(link);

    // 7. check that every hand-written id was honoured, and drop a second R for the app package
    if (!wanted.isEmpty()) {
      Map<String, Integer> got = readIds(ids, appPackage);
      for (Map.Entry<String, Integer> w : wanted.entrySet()) {
        Integer g = got.get(w.getKey());
        if (!w.getValue().equals(g)) {
          fail(String.format("aapt2 gave %s the id %s, the hand-written R.java says 0x%08x",
              w.getKey(), g == null ? "none" : String.format("0x%08x", g), w.getValue()));
        }
      }
      Files.deleteIfExists(javaOut.resolve(appPackage.replace('.', '/')).resolve("R.java"));
    }

    // 8. Robolectric's build-system config (binary resources mode)
    Path cfg = Paths.get(req("testConfig"));
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_merged_manifest=" + esc(merged) + "\n"
        + "android_resource_apk=" + esc(apk) + "\n"
        + "android_custom_package=" + appPackage + "\n");
    System.out.printf("[aapt2] %d AARs (%d with res), %d R packages, %d pinned ids, %.1f s%n",
        aarDirs.size(), inputs.size() - 1, extraPackages.size() + 1, wanted.size(),
        (System.nanoTime() - t0) / 1e9);
  }

  // ---------------------------------------------------------------- AARs

  /** Unpacks AndroidManifest.xml, R.txt and res/** of each .aar into out/NAME/ (when stale). */
  static List<Path> unpackAars(Path aarFiles, Path out) throws IOException {
    List<Path> dirs = new ArrayList<>();
    List<Path> aars;
    try (Stream<Path> s = Files.list(aarFiles)) {
      aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    for (Path aar : aars) {
      String n = aar.getFileName().toString();
      Path dir = out.resolve(n.substring(0, n.length() - 4));
      dirs.add(dir);
      Path stamp = dir.resolve(".unpacked");
      if (Files.exists(stamp) && newer(stamp, aar)) continue;
      deleteTree(dir);
      Files.createDirectories(dir);
      try (java.util.zip.ZipInputStream z = new java.util.zip.ZipInputStream(
          new BufferedInputStream(Files.newInputStream(aar)))) {
        for (java.util.zip.ZipEntry e; (e = z.getNextEntry()) != null; ) {
          String name = e.getName();
          if (e.isDirectory()) continue;
          if (!(name.equals("AndroidManifest.xml") || name.equals("R.txt") || name.startsWith("res/"))) continue;
          Path f = dir.resolve(name).normalize();
          if (!f.startsWith(dir)) throw new IOException("bad entry " + name + " in " + aar);
          Files.createDirectories(f.getParent());
          Files.copy(z, f);
        }
      }
      Files.writeString(stamp, "");
    }
    return dirs;
  }

  // ---------------------------------------------------------------- framework stub

  static final String STUB_VERSION = "8"; // change when the stub's content changes

  static final String[] STUB_TYPES = {"attr", "color", "dimen", "integer", "bool", "string", "drawable", "id", "array"};

  /**
   * An apk for package "android" (id 0x01), linked before framework-res.apk (-I stub -I framework):
   * every public attr of android-all's android.R.attr with its API 35 definition (format, enum and
   * flag values, read from android-all's resources.arsc, which aapt2 10 itself can't load), and
   * every other public android.R symbol that framework-res.apk lacks (as a placeholder value),
   * all with android-all's ids. aapt2 takes a symbol from the first -I that has it.
   */
  static Path frameworkStub(Path framework, Path androidAll, Path work) throws Exception {
    Path apk = work.resolve("android-stub.apk");
    Path stamp = work.resolve("android-stub.version");
    if (Files.exists(apk) && newer(apk, framework) && newer(apk, androidAll) && Files.exists(stamp)
        && Files.readString(stamp).equals(STUB_VERSION)) return apk;
    Map<String, Integer> have = new HashMap<>(); // "type/name" -> id in framework-res.apk
    Map<Integer, Set<String>> haveSymbols = new HashMap<>(); // attr id -> its enum/flag "name=value"s in framework-res.apk
    Pattern line = Pattern.compile("^\\s+resource (0x01[0-9a-f]{6}) ([\\w^-]+)/(\\S+)");
    Pattern symbol = Pattern.compile("^\\s+(\\w+)\\(0x01[0-9a-f]{6}\\)=0x([0-9a-f]{8})$");
    int lastAttr = 0;
    for (String l : runOut(List.of(aapt2, "dump", "resources", framework.toString())).split("\n")) {
      Matcher m = line.matcher(l);
      if (m.find()) {
        int id = Integer.parseUnsignedInt(m.group(1).substring(2), 16);
        have.put(m.group(2) + "/" + m.group(3), id);
        lastAttr = m.group(2).equals("attr") ? id : 0;
        continue;
      }
      Matcher s = symbol.matcher(l);
      if (lastAttr != 0 && s.find()) haveSymbols.computeIfAbsent(lastAttr, k -> new TreeSet<>()).add(s.group(1) + "=" + s.group(2));
    }
    Arsc arsc;
    try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(androidAll.toFile())) {
      arsc = new Arsc(z.getInputStream(z.getEntry("resources.arsc")).readAllBytes());
    }
    StringBuilder defs = new StringBuilder(), pub = new StringBuilder();
    Set<String> publicIds = new HashSet<>();         // ids declared public in the stub
    Map<String, Integer> apiIds = new HashMap<>();   // every public android.R.id of android-all
    int attrs = 0, others = 0;
    try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
      for (Field f : Class.forName("android.R$id", false, cl).getFields()) {
        if (f.getType() == int.class) apiIds.put(f.getName(), f.getInt(null));
      }
      for (String type : STUB_TYPES) {
        Class<?> c = Class.forName("android.R$" + type, false, cl);
        // the framework's type id is the one most of this type's ids carry; aapt2 can give a
        // type only one id, so the few API 34+ symbols placed under another type id are skipped
        Map<Integer, Integer> typeIds = new HashMap<>();
        for (Field f : c.getFields()) {
          if (f.getType() == int.class && Modifier.isStatic(f.getModifiers())) typeIds.merge(f.getInt(null) >>> 16, 1, Integer::sum);
        }
        int typeId = Collections.max(typeIds.entrySet(), Map.Entry.comparingByValue()).getKey();
        for (Field f : c.getFields()) {
          if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
          String name = f.getName();
          int id = f.getInt(null);
          if (type.equals("attr") && arsc.bags.containsKey(id) && id >>> 16 == typeId) {
            // an enum/flag attr that framework-res.apk defines alike stays framework-res.apk's: its
            // symbols carry that apk's private ids, which the stub's numbering would contradict
            Set<String> syms = arsc.symbolSet(id);
            if (!syms.isEmpty() && syms.equals(haveSymbols.get(id))) continue;
            defs.append(arsc.attrXml(id, name));
            pub.append(String.format("  <public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>%n", name, id));
            attrs++;
            continue;
          }
          if (have.containsKey(type + "/" + name)) continue;
          if (id >>> 16 != typeId) {
            System.out.printf("[aapt2] framework stub: skipped android:%s/%s (0x%08x: not under the type id 0x%04x)%n", type, name, id, typeId);
            continue;
          }
          others++;
          switch (type) {
            case "attr": defs.append("  <attr name=\"").append(name).append("\"/>\n"); break;
            case "id": defs.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
            case "color": case "drawable":
              defs.append("  <").append(type).append(" name=\"").append(name).append("\">#0000</").append(type).append(">\n"); break;
            case "dimen": defs.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
            case "integer": defs.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
            case "bool": defs.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
            case "array": defs.append("  <array name=\"").append(name).append("\"/>\n"); break;
            default: defs.append("  <string name=\"").append(name).append("\"/>\n");
          }
          if (type.equals("id")) publicIds.add(name);
          pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
        }
      }
    }
    // aapt2 names an enum/flag symbol by looking its id up in both apks, where framework-res.apk
    // (API 29) numbers its private ids differently from API 35: so each private symbol gets an id
    // that neither numbering uses. A symbol that is also a public android.R.id (background, bold,
    // copy, italic) keeps its public id, which both apks share: "@android:id/background" must
    // still link to the real id. (Only a symbol's value, not its id, ends up in linked resources.)
    int nextId = 0;
    for (Map.Entry<String, Integer> e : have.entrySet()) if (e.getKey().startsWith("id/")) nextId = Math.max(nextId, e.getValue());
    for (int id : arsc.names.keySet()) if ((id >>> 16) == 0x0102) nextId = Math.max(nextId, id);
    for (String sym : arsc.symbols.keySet()) {
      if (publicIds.contains(sym)) continue;
      Integer pid = apiIds.get(sym);
      pub.append(String.format("  <public type=\"id\" name=\"%s\" id=\"0x%08x\"/>%n", sym, pid != null ? pid : ++nextId));
    }
    Path dir = work.resolve("android-stub");
    deleteTree(dir);
    Files.createDirectories(dir.resolve("res/values"));
    Files.writeString(dir.resolve("res/values/public.xml"), "<resources>\n" + defs + pub + "</resources>\n");
    Files.writeString(dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"android\"/>\n");
    Path zip = work.resolve("android-stub.zip");
    run(List.of(aapt2, "compile", "--dir", dir.resolve("res").toString(), "-o", zip.toString()));
    run(List.of(aapt2, "link", "--manifest", dir.resolve("AndroidManifest.xml").toString(),
        "-o", apk.toString(), zip.toString()));
    Files.writeString(stamp, STUB_VERSION);
    System.out.println("[aapt2] framework stub: " + attrs + " attrs as in " + androidAll.getFileName()
        + ", " + others + " other symbols that " + framework.getFileName() + " lacks");
    return apk;
  }

  /** Just enough of the resources.arsc format (incl. the sparse and 16-bit-offset type chunks of
   *  API 33+, which aapt2 10 rejects) to read package 0x01's entry names and attr definitions. */
  static class Arsc {
    final Map<Integer, String> names = new HashMap<>();   // res id -> entry name
    final Map<Integer, int[]> bags = new HashMap<>();      // attr res id -> [name0, data0, name1, data1, ...]
    final Map<String, Integer> symbols = new TreeMap<>();  // enum/flag symbols used by attrXml -> their id
    final java.nio.ByteBuffer b;

    Arsc(byte[] data) {
      b = java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
      int pos = b.getShort(2) & 0xffff;
      while (pos < data.length) {
        int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
        if (type == 0x0200) readPackage(pos, size);
        pos += size;
      }
    }

    void readPackage(int start, int size) {
      int pkgId = b.getInt(start + 8);
      if (pkgId != 1) return;
      int typeStrings = start + b.getInt(start + 8 + 4 + 256);
      int keyStrings = start + b.getInt(start + 8 + 4 + 256 + 8);
      List<String> types = strings(typeStrings), keys = strings(keyStrings);
      int pos = start + (b.getShort(start + 2) & 0xffff);
      while (pos < start + size) {
        int type = b.getShort(pos) & 0xffff, csize = b.getInt(pos + 4);
        if (type == 0x0201) readType(pos, keys, types);
        pos += csize;
      }
    }

    void readType(int p, List<String> keys, List<String> types) {
      int hs = b.getShort(p + 2) & 0xffff, id = b.get(p + 8) & 0xff, flags = b.get(p + 9) & 0xff;
      int count = b.getInt(p + 12), entries = p + b.getInt(p + 16);
      boolean attr = types.get(id - 1).equals("attr");
      for (int i = 0; i < count; i++) {
        int idx = i, off;
        if ((flags & 0x01) != 0) {            // FLAG_SPARSE
          idx = b.getShort(p + hs + 4 * i) & 0xffff;
          off = (b.getShort(p + hs + 4 * i + 2) & 0xffff) * 4;
        } else if ((flags & 0x02) != 0) {     // FLAG_OFFSET16
          int v = b.getShort(p + hs + 2 * i) & 0xffff;
          if (v == 0xffff) continue;
          off = v * 4;
        } else {
          off = b.getInt(p + hs + 4 * i);
          if (off == -1) continue;
        }
        int e = entries + off, eflags = b.getShort(e + 2) & 0xffff;
        int key = (eflags & 0x08) != 0 ? (b.getShort(e) & 0xffff) : b.getInt(e + 4); // FLAG_COMPACT
        int resId = 0x01000000 | (id << 16) | idx;
        names.putIfAbsent(resId, keys.get(key));
        if (attr && (eflags & 0x01) != 0 && !bags.containsKey(resId)) { // FLAG_COMPLEX: a map
          int n = b.getInt(e + 12), m = e + (b.getShort(e) & 0xffff);
          int[] bag = new int[2 * n];
          for (int j = 0; j < n; j++) {
            bag[2 * j] = b.getInt(m + 12 * j);
            bag[2 * j + 1] = b.getInt(m + 12 * j + 8);
          }
          bags.put(resId, bag);
        }
      }
    }

    List<String> strings(int p) {
      int count = b.getInt(p + 8), flags = b.getInt(p + 16), start = p + b.getInt(p + 20);
      int hs = b.getShort(p + 2) & 0xffff;
      boolean utf8 = (flags & 0x100) != 0;
      List<String> out = new ArrayList<>(count);
      for (int i = 0; i < count; i++) {
        int s = start + b.getInt(p + hs + 4 * i);
        if (utf8) {
          s += (b.get(s) & 0x80) != 0 ? 2 : 1;           // length in chars
          int len = b.get(s) & 0xff;                      // length in bytes
          if ((len & 0x80) != 0) { len = ((len & 0x7f) << 8) | (b.get(s + 1) & 0xff); s += 2; } else s += 1;
          byte[] bytes = new byte[len];
          b.get(s, bytes);
          out.add(new String(bytes, StandardCharsets.UTF_8));
        } else {
          int len = b.getShort(s) & 0xffff;
          if ((len & 0x8000) != 0) { len = ((len & 0x7fff) << 16) | (b.getShort(s + 2) & 0xffff); s += 4; } else s += 2;
          char[] cs = new char[len];
          for (int j = 0; j < len; j++) cs[j] = b.getChar(s + 2 * j);
          out.add(new String(cs));
        }
      }
      return out;
    }

    static final String[] FORMATS = {"reference", "string", "integer", "boolean", "color", "float", "dimension", "fraction"};

    Set<String> symbolSet(int id) {
      Set<String> out = new TreeSet<>();
      int[] bag = bags.get(id);
      for (int j = 0; j < bag.length; j += 2) {
        int key = bag[j];
        if ((key >>> 24) == 0x01 && ((key >>> 16) & 0xff) != 0 && names.containsKey(key)) {
          out.add(names.get(key) + "=" + String.format("%08x", bag[j + 1]));
        }
      }
      return out;
    }

    String attrXml(int id, String name) {
      int[] bag = bags.get(id);
      int mask = 0xffff;
      for (int j = 0; j < bag.length; j += 2) if (bag[j] == 0x01000000) mask = bag[j + 1]; // ATTR_TYPE
      StringBuilder kids = new StringBuilder();
      for (int j = 0; j < bag.length; j += 2) {
        int key = bag[j], data = bag[j + 1];
        if ((key >>> 24) == 0x01 && ((key >>> 16) & 0xff) != 0 && names.containsKey(key)) { // enum/flag symbols
          symbols.put(names.get(key), key);
          kids.append(String.format("    <%s name=\"%s\" value=\"0x%08x\"/>%n",
              (mask & 0x20000) != 0 ? "flag" : "enum", names.get(key), data));
        }
      }
      List<String> f = new ArrayList<>();
      if ((mask & 0xffff) != 0xffff) for (int i = 0; i < FORMATS.length; i++) if ((mask & (1 << i)) != 0) f.add(FORMATS[i]);
      String format = f.isEmpty() ? "" : " format=\"" + String.join("|", f) + "\"";
      return kids.length() == 0 ? "  <attr name=\"" + name + "\"" + format + "/>\n"
          : "  <attr name=\"" + name + "\"" + format + ">\n" + kids + "  </attr>\n";
    }
  }

  // ---------------------------------------------------------------- hand-written R.java

  /** "type/field" -> id for every int field of the nested classes (styleable skipped). */
  static Map<String, Integer> readRJava(Path r) throws IOException {
    String src = Files.readString(r).replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
    Matcher m = Pattern.compile(
        "class\\s+(\\w+)|static\\s+(?:final\\s+)?int\\s+(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|\\d+)\\s*;").matcher(src);
    Map<String, Integer> out = new LinkedHashMap<>();
    String type = null;
    while (m.find()) {
      if (m.group(1) != null) { type = m.group(1); continue; }
      if (type == null || type.equals("styleable") || type.equals("R")) continue;
      String v = m.group(3);
      int id = v.startsWith("0x") || v.startsWith("0X") ? Integer.parseUnsignedInt(v.substring(2), 16)
          : Integer.parseUnsignedInt(v);
      out.put(type + "/" + m.group(2), id);
    }
    return out;
  }

  static String sanitize(String typeName) { return typeName.replaceAll("[.:-]", "_"); }

  /** --emit-ids output "pkg:type/name = 0x7f..." -> "type/name" -> id for one package. */
  static Map<String, Integer> readIds(Path f, String pkg) throws IOException {
    Map<String, Integer> out = new HashMap<>();
    for (String l : Files.readAllLines(f)) {
      int eq = l.lastIndexOf(" = ");
      if (eq < 0 || !l.startsWith(pkg + ":")) continue;
      out.put(l.substring(pkg.length() + 1, eq).trim(),
          Integer.parseUnsignedInt(l.substring(eq + 3).trim().substring(2), 16));
    }
    return out;
  }

  // ---------------------------------------------------------------- manifests

  static String manifestPackage(Path manifest) throws Exception {
    String p = parse(manifest).getDocumentElement().getAttribute("package");
    if (p.isEmpty()) fail(manifest + " has no package attribute");
    return p;
  }

  /** A small manifest merger: copies the AARs' permissions and application components
   *  (activity, activity-alias, service, receiver, provider; meta-data merged by name)
   *  into the app's manifest, with ${applicationId} replaced and tools:* attributes dropped. */
  static void mergeManifests(Path appManifest, List<Path> aars, String pkg, Path out) throws Exception {
    Document doc = parse(appManifest);
    Element root = doc.getDocumentElement();
    Element app = first(root, "application");
    if (app == null) { app = doc.createElement("application"); root.appendChild(app); }
    for (Path aar : aars) {
      Element lib = parse(aar.resolve("AndroidManifest.xml")).getDocumentElement();
      for (Element e : children(lib)) {
        String tag = e.getTagName();
        if (tag.equals("uses-permission") || tag.equals("permission") || tag.equals("queries")) {
          if (!tag.equals("queries") && find(root, tag, name(e)) != null) continue;
          root.insertBefore(importClean(doc, e, pkg), app);
        } else if (tag.equals("application")) {
          for (Element c : children(e)) {
            Element existing = find(app, c.getTagName(), name(c));
            if (existing == null) {
              app.appendChild(importClean(doc, c, pkg));
            } else {
              for (Element md : children(c)) {
                if (find(existing, md.getTagName(), name(md)) == null) existing.appendChild(importClean(doc, md, pkg));
              }
            }
          }
        }
      }
    }
    stripBlankText(root);
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
    t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
  }

  static void stripBlankText(Node n) {
    for (Node c = n.getFirstChild(); c != null; ) {
      Node next = c.getNextSibling();
      if (c.getNodeType() == Node.TEXT_NODE && c.getTextContent().isBlank()) n.removeChild(c);
      else if (c.getNodeType() == Node.COMMENT_NODE) n.removeChild(c);
      else stripBlankText(c);
      c = next;
    }
  }

  static Element importClean(Document doc, Element e, String pkg) {
    Element c = (Element) doc.importNode(e, true);
    clean(c, pkg);
    return c;
  }

  static void clean(Element e, String pkg) {
    NamedNodeMap attrs = e.getAttributes();
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) attrs.item(i);
      if ("http://schemas.android.com/tools".equals(a.getNamespaceURI())) e.removeAttributeNode(a);
      else a.setValue(a.getValue().replace("${applicationId}", pkg));
    }
    for (Element c : children(e)) clean(c, pkg);
  }

  static String name(Element e) { return e.getAttributeNS(ANDROID_NS, "name"); }

  static Element find(Element parent, String tag, String name) {
    for (Element c : children(parent)) if (c.getTagName().equals(tag) && name(c).equals(name)) return c;
    return null;
  }

  static Element first(Element parent, String tag) {
    for (Element c : children(parent)) if (c.getTagName().equals(tag)) return c;
    return null;
  }

  static List<Element> children(Element e) {
    List<Element> out = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) out.add((Element) n);
    return out;
  }

  static Document parse(Path p) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(p.toFile());
  }

  // ---------------------------------------------------------------- helpers

  static void compileIfStale(Path res, Path zip) throws Exception {
    if (Files.exists(zip)) {
      FileTime z = Files.getLastModifiedTime(zip);
      boolean stale;
      try (Stream<Path> s = Files.walk(res)) {
        stale = s.anyMatch(p -> { try { return Files.getLastModifiedTime(p).compareTo(z) > 0; } catch (IOException e) { return true; } });
      }
      if (!stale) return;
    }
    Files.deleteIfExists(zip);
    run(List.of(aapt2, "compile", "--dir", res.toString(), "-o", zip.toString()));
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  static boolean newer(Path a, Path b) throws IOException {
    return Files.getLastModifiedTime(a).compareTo(Files.getLastModifiedTime(b)) > 0;
  }

  static boolean onPath(String exe) {
    if (exe.contains("/")) return Files.isExecutable(Paths.get(exe));
    for (String d : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
      if (Files.isExecutable(Paths.get(d, exe))) return true;
    }
    return false;
  }

  static void run(List<String> cmd) throws Exception {
    String out = runOut(cmd);
    if (!out.isBlank()) System.out.print(out);
  }

  static String runOut(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (p.waitFor() != 0) {
      System.err.println(out);
      fail("failed (" + p.exitValue() + "): " + String.join(" ", cmd));
    }
    return out;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }

  static String esc(Path p) { return p.toAbsolutePath().toString().replace("\\", "\\\\"); }

  static String req(String k) {
    String v = opt.get(k);
    if (v == null || v.isEmpty()) fail("missing argument " + k + "=...");
    return v;
  }

  static void fail(String msg) {
    System.err.println("[aapt2] ERROR: " + msg);
    System.exit(1);
  }
}
