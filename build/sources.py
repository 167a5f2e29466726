#!/usr/bin/env python3
"""Mirrors src/main/java, less the files listed in not-built.txt, and stubs/ (less stubs/server, the stand-in
server that tests start) into target/main-src.
Arguments: the project folder, the build folder, the list."""
import filecmp, os, shutil, sys

root, target, listfile = sys.argv[1:4]
out = os.path.join(target, 'main-src')
listed = {l.strip() for l in open(listfile) if l.strip() and not l.startswith('#')}
wanted = {}
for base, skip in ((os.path.join(root, 'src', 'main', 'java'), listed), (os.path.join(root, 'stubs'), set())):
    for d, _, files in os.walk(base):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), base)
            if rel not in skip and f.endswith(('.java', '.kt')) and not rel.startswith('server/'):
                wanted[rel] = os.path.join(d, f)
for d, _, files in os.walk(out):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), out)
        if rel not in wanted:
            os.remove(os.path.join(d, f))
for rel, src in wanted.items():
    dst = os.path.join(out, rel)
    if not os.path.exists(dst) or not filecmp.cmp(src, dst, shallow=False):
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copyfile(src, dst)
