#!/usr/bin/env python3
"""Checks that every R.<type>.<name> the sources use is in the generated R.

Scans all of src/main/java (built or not) and stubs/java, comments left out, for references through an imported R
(the app package's R, simplex.laguna.ui.R, jp.co.alravel.pharos.R, also under an `as` alias)
or a fully qualified one, skips android.R, and compares them with the app's R.java that
tools/prepare.py generated (all these R classes come from the same resources). Prints what is
missing and exits 1 if anything is. Run after `mvn generate-sources`.
"""
import collections, os, re, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
R_JAVA = os.path.join(ROOT, "target", "generated-sources", "r", "jp", "co", "matsui", "stockapp", "R.java")


def references():
    refs = collections.defaultdict(lambda: collections.defaultdict(set))
    for top in ("src/main/java", "stubs/java"):
        base = os.path.join(ROOT, top)
        for d, _, files in os.walk(base):
            for name in files:
                if not name.endswith((".kt", ".java")):
                    continue
                path = os.path.join(d, name)
                with open(path, encoding="utf-8", errors="replace") as f:
                    text = f.read()
                # comments may name examples such as R.dimen.x
                text = re.sub(r"/\*.*?\*/", "", text, flags=re.S)
                text = re.sub(r"(?m)(^|\s)//.*$", r"\1", text)
                aliases = {"R"} | set(re.findall(r"import\s+[\w.]+\.R\s+as\s+(\w+)", text))
                pattern = r"(?<![\w.])(?:[\w.]+\.)?(%s)\.(\w+)\.(\w+)" % "|".join(sorted(aliases))
                for m in re.finditer(pattern, text):
                    if m.group(0).startswith("android.R."):
                        continue
                    refs[m.group(2)][m.group(3)].add(os.path.relpath(path, ROOT))
    return refs


def generated():
    with open(R_JAVA, encoding="utf-8") as f:
        text = f.read()
    have = collections.defaultdict(set)
    for m in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", text, re.S):
        have[m.group(1)].update(re.findall(r"public static final int(?:\[\])? (\w+)", m.group(2)))
    return have


def main():
    refs, have = references(), generated()
    missing = 0
    for rtype in sorted(refs):
        names = refs[rtype]
        absent = sorted(n for n in names if n not in have[rtype])
        print(f"{rtype}: {len(names)} used, {len(absent)} missing")
        for n in absent:
            print(f"  R.{rtype}.{n}  ({', '.join(sorted(names[n])[:3])})")
        missing += len(absent)
    sys.exit(1 if missing else 0)


if __name__ == "__main__":
    main()
