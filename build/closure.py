#!/usr/bin/env python3
"""A developer's tool beside build/check.py: finds the set of src/main/java files that compiles together.

    python3 build/closure.py [SEED.txt | PREFIX ...]

Starts from every file (but those compiled-set.txt keeps out with '-path'), or from the files listed in
SEED.txt, or those under the PREFIXes; compiles with kotlinc and javac as check.py does, drops the files
with errors and repeats until both pass. Prints the set as lines for build/compiled-set.txt (folders
where whole) to target/closure-set.txt, and the files it dropped, per round, to target/closure-dropped.txt.
"""
import os, subprocess, sys, tempfile
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import check

SRC = os.path.join(check.ROOT, 'src', 'main', 'java')
STUBS = [os.path.join(d, f) for d, _, fs in os.walk(os.path.join(check.ROOT, 'stubs')) for f in fs if f.endswith(('.java', '.kt'))]


def errs(text):
    bad = set()
    for line in text.splitlines():
        m = check.ERROR.match(line)
        if m:
            bad.add(os.path.realpath(m.group(1)))
    return bad


def main():
    rcl = check.resources()
    cp = [check.m2('org/robolectric/android-all/15-robolectric-14663667-2/*.jar')] + check.library_classpath(rcl)
    files = [f for f in check.sources([], True) if f.startswith(SRC)]
    if len(sys.argv) > 1 and sys.argv[1].endswith('.txt'):
        seed = set(l.strip() for l in open(sys.argv[1]) if l.strip())
        files = [f for f in files if os.path.relpath(f, SRC) in seed]
    elif len(sys.argv) > 1:
        files = [f for f in files if os.path.relpath(f, SRC).startswith(tuple(sys.argv[1:]))]
    cur = set(files)
    log = open(os.path.join(check.TARGET, 'closure-dropped.txt'), 'w', buffering=1)
    for it in range(30):
        out = tempfile.mkdtemp(prefix='closure-')
        kts = [f for f in cur if f.endswith('.kt')]
        if kts:
            ok, text = check.kotlinc(sorted(cur) + STUBS, cp, out)
            if not ok:
                bad = errs(text)
                if not bad:
                    print(text[-2000:]); return
                print('iter', it, 'kotlin bad', len(bad))
                log.write(''.join('%d kt %s\n' % (it, os.path.relpath(f, SRC)) for f in sorted(bad)))
                # drop erroneous kt files; java files referencing them will fall out via javac later
                cur -= bad
                subprocess.run(['rm', '-rf', out])
                continue
        java = sorted(f for f in cur if f.endswith('.java')) + [s for s in STUBS if s.endswith('.java')]
        ok, text = check.javac(java, cp, out)
        subprocess.run(['rm', '-rf', out])
        if ok:
            print('javac ok at iter', it)
            break
        bad = errs(text)
        if not bad:
            print(text[-2000:]); return
        print('iter', it, 'java bad', len(bad & cur), 'left', len(cur - bad))
        log.write(''.join('%d java %s\n' % (it, os.path.relpath(f, SRC)) for f in sorted(bad & cur)))
        cur -= bad
    rel = set(os.path.relpath(f, SRC) for f in cur)
    out = os.path.join(check.TARGET, 'closure-set.txt')
    open(out, 'w').write('\n'.join(folders(rel)) + '\n')
    print('compiles together:', len(rel), 'files (kt %d); lines in %s' % (sum(r.endswith('.kt') for r in rel), out))


def folders(inc):
    """The set as compiled-set.txt lines: a folder where all its files are in, else the files."""
    def files_in(d):
        return [os.path.relpath(os.path.join(dd, f), SRC) for dd, _, fs in os.walk(os.path.join(SRC, d))
                for f in fs if f.endswith(('.java', '.kt'))]
    lines = []

    def walk(d):
        fs = files_in(d)
        if fs and all(f in inc for f in fs):
            lines.append(d + '/')
        elif any(f in inc for f in fs):
            for e in sorted(os.listdir(os.path.join(SRC, d))):
                q = os.path.join(d, e)
                if os.path.isdir(os.path.join(SRC, q)):
                    walk(q)
                elif q in inc:
                    lines.append(q)
    for e in sorted(os.listdir(SRC)):
        walk(e) if os.path.isdir(os.path.join(SRC, e)) else (lines.append(e) if e in inc else None)
    return lines


if __name__ == '__main__':
    main()
