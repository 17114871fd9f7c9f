#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Stages src/main/java minus the files named in not-built.txt under target/staged-src
   (kotlin-maven-plugin has no excludes).
2. Unpacks the AARs that Maven copied to target/aar (main) and target/aar-test (tests only):
   classes.jar and libs/*.jar go to target/classes or target/test-classes, res/ goes to aapt.
3. Runs Debian's aapt: R for the app package, simplex.laguna.ui, jp.co.alravel.pharos and each AAR package that has
   resources, and the resource APK that Robolectric loads (com/android/tools/test_config.properties).
4. Writes BuildConfig for the app's code package.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
SRC = os.path.join(ROOT, "src", "main", "java")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "jp.co.matsui.stockapp"
EXTRA_PACKAGES = ["simplex.laguna.ui", "jp.co.alravel.pharos"]
GEN = os.path.join(T, "generated-sources", "r")


def stage():
    listed = set()
    with open(os.path.join(ROOT, "not-built.txt"), encoding="utf-8") as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith("#"):
                listed.add(line)
    out = os.path.join(T, "staged-src")
    shutil.rmtree(out, ignore_errors=True)
    count = 0
    for d, _, files in os.walk(SRC):
        for name in files:
            src = os.path.join(d, name)
            rel = os.path.relpath(src, ROOT).replace(os.sep, "/")
            if rel in listed or not name.endswith((".kt", ".java")):
                continue
            dst = os.path.join(out, os.path.relpath(src, SRC))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(src, dst)
            count += 1
    print(f"prepare: staged {count} source files, {len(listed)} listed as not built")


def extract_jars(unpacked, classes_dir):
    """Copies the classes of an unpacked AAR's classes.jar and libs/*.jar into classes_dir."""
    libs = os.path.join(unpacked, "libs")
    jars = [os.path.join(unpacked, "classes.jar")]
    if os.path.isdir(libs):
        jars += [os.path.join(libs, n) for n in sorted(os.listdir(libs)) if n.endswith(".jar")]
    for path in jars:
        if not os.path.exists(path):
            continue
        with zipfile.ZipFile(path) as jar:
            for entry in jar.infolist():
                if entry.is_dir() or entry.filename.upper() == "META-INF/MANIFEST.MF":
                    continue
                jar.extract(entry, classes_dir)


AAR_ASSETS = []  # assets/ folders of the app's AARs, packaged with the app's own assets


def unpack(kind, classes_dir, skip=()):
    folder = os.path.join(T, kind)
    res_dirs, packages, names = [], [], []
    if not os.path.isdir(folder):
        return res_dirs, packages, names
    for name in sorted(os.listdir(folder)):
        if not name.endswith(".aar") or name in skip:
            continue
        names.append(name)
        aar = os.path.join(folder, name)
        out = os.path.join(T, "aars", name[:-4])
        stamp = os.path.join(out, ".done")
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            open(stamp, "w").close()
        extract_jars(out, classes_dir)
        res = os.path.join(out, "res")
        rtxt = os.path.join(out, "R.txt")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        assets = os.path.join(out, "assets")
        if kind == "aar" and os.path.isdir(assets) and os.listdir(assets):
            AAR_ASSETS.append(assets)  # e.g. the typeface libraries' font files
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
                m = re.search(r'package="([^"]+)"', f.read())
            if m:
                packages.append(m.group(1))
    return res_dirs, packages, names


def aapt(res_dirs, packages):
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN, exist_ok=True)
    apk = os.path.join(T, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", GEN, "-F", apk]
    app_res = os.path.join(ROOT, "src", "main", "res")
    for res in ([app_res] if os.path.isdir(app_res) else []) + res_dirs:
        cmd += ["-S", res]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for aar_assets in AAR_ASSETS:
        cmd += ["-A", aar_assets]
    extra = [p for p in EXTRA_PACKAGES + packages if p != APP_PACKAGE]
    cmd += ["--extra-packages", ":".join(dict.fromkeys(extra))]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("prepare: aapt failed")
    props_dir = os.path.join(T, "classes", "com", "android", "tools")
    os.makedirs(props_dir, exist_ok=True)
    with open(os.path.join(props_dir, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write(f"android_merged_manifest={manifest}\n")
        f.write(f"android_merged_resources={app_res}\n")
        f.write(f"android_merged_assets={assets}\n")
        f.write(f"android_resource_apk={apk}\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")


def build_config():
    d = os.path.join(GEN, "jp", "ne", "alravel", "varadero")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "BuildConfig.java"), "w", encoding="utf-8") as f:
        f.write("package jp.ne.alravel.varadero;\n\n"
                "/** Generated by tools/prepare.py. */\n"
                "public final class BuildConfig {\n"
                "    public static final boolean DEBUG = false;\n"
                "    public static final String APPLICATION_ID = \"" + APP_PACKAGE + "\";\n"
                "    public static final boolean GW_ALLOW_CLEARTEXT = false;\n"
                "}\n")


def main():
    stage()
    classes = os.path.join(T, "classes")
    test_classes = os.path.join(T, "test-classes")
    # Classes of files that have since been listed or changed must not linger between builds.
    shutil.rmtree(classes, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    res_dirs, packages, main_names = unpack("aar", classes)
    unpack("aar-test", test_classes, skip=set(main_names))
    aapt(res_dirs, packages)
    build_config()


if __name__ == "__main__":
    main()
