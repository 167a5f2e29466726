#!/usr/bin/env python3
"""Mirrors src/main/java, less the files listed in not-built.txt, and stubs/ (less stubs/server, the stand-in
server that tests start) into target/main-src.
Arguments: the project folder, the build folder, the list."""
import filecmp, os, re, shutil, sys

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

# arouter-compiler runs in javac, after kotlinc: it sees the Kotlin @Route classes only as class names handed to
# javac (pom.xml), and it rejects class-file @Interceptor classes, so their table (priority -> class, what the
# processor would write) is made here as ARouter$$Interceptors$$kotlin.
interceptors = []
for rel, src in sorted(wanted.items()):
    if not rel.endswith('.kt'):
        continue
    text = open(src, encoding='utf-8').read()
    pkg = re.search(r'^package\s+([\w.]+)', text, re.M)
    for m in re.finditer(r'^@Interceptor\(([^)]*)\)\s*\n(?:@\w+.*\n)*\s*(?:\w+\s+)*class\s+(\w+)', text, re.M):
        name = (pkg.group(1) + '.' if pkg else '') + m.group(2)
        interceptors.append((int(re.search(r'priority\s*=\s*(\d+)', m.group(1)).group(1)), name))
table = os.path.join(out, 'com', 'alibaba', 'android', 'arouter', 'routes', 'ARouter$$Interceptors$$kotlin.java')
os.makedirs(os.path.dirname(table), exist_ok=True)
with open(table, 'w') as f:
    f.write('package com.alibaba.android.arouter.routes;\n\n// Made by build/sources.py from the Kotlin @Interceptor classes.\n'
            'public class ARouter$$Interceptors$$kotlin implements com.alibaba.android.arouter.facade.template.IInterceptorGroup {\n'
            '    @Override\n    public void loadInto(java.util.Map<Integer, Class<? extends com.alibaba.android.arouter.facade.template.IInterceptor>> interceptors) {\n'
            + ''.join('        interceptors.put(%d, %s.class);\n' % i for i in sorted(interceptors)) + '    }\n}\n')
