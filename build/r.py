#!/usr/bin/env python3
"""Writes R.java for the app's packages (every symbol) and for each AAR's package (the symbols of its own
R.txt), all with the ids aapt gave in target/R.txt. Smaller than aapt's --extra-packages copies."""
import glob, os, re, sys

target, out, app_packages = sys.argv[1], sys.argv[2], sys.argv[3].split(':')
symbols = {}
for line in open(os.path.join(target, 'R.txt')):
    kind, rtype, name, value = line.rstrip('\n').split(' ', 3)
    symbols.setdefault(rtype, {})[name] = (kind, value)
# core's ColorStateListInflaterCompat reads android:lStar (API 31), which prepare.sh takes out for this aapt
styleable = symbols.get('styleable', {})
if 'ColorStateListItem_lStar' in styleable:
    styleable.setdefault('ColorStateListItem_android_lStar', styleable['ColorStateListItem_lStar'])


def write(package, wanted):
    d = os.path.join(out, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write(f'package {package};\n\npublic final class R {{\n')
        for rtype in sorted(wanted):
            f.write(f'  public static final class {rtype} {{\n')
            for name in sorted(wanted[rtype]):
                kind, value = symbols[rtype][name]
                value = value.replace('{', '').replace('}', '').strip()
                if kind == 'int[]':
                    f.write(f'    public static final int[] {name} = {{{value}}};\n')
                else:
                    f.write(f'    public static final int {name} = {value};\n')
            f.write('  }\n')
        f.write('}\n')


for package in app_packages:
    write(package, symbols)
for aar in glob.glob(os.path.join(target, 'aar', '*')):
    manifest, rtxt = os.path.join(aar, 'AndroidManifest.xml'), os.path.join(aar, 'R.txt')
    if not os.path.isfile(rtxt) or not os.path.isfile(manifest):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest).read())
    # the tree keeps its own R for accompanist's drawablepainter
    if not package or package.group(1) in app_packages + ['com.google.accompanist.drawablepainter']:
        continue
    wanted = {}
    for line in open(rtxt):
        parts = line.split(' ')
        if len(parts) >= 3 and parts[2] in symbols.get(parts[1], {}):
            wanted.setdefault(parts[1], set()).add(parts[2])
    if wanted:
        write(package.group(1), wanted)
