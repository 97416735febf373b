#!/usr/bin/env python3
"""A developer's quick compile check, beside the Maven build (which it does not replace).

    python3 build/check.py [--all] [--java] [--only PREFIX ...] [PATH ...]

Compiles stubs/, the compiled set (build/compiled-set.txt) and the extra PATHs of src/main/java
(folders or files), or with --all every file of src/main/java but those that compiled-set.txt
leaves out with '-path' (the ones kept out of the build for good), into a private folder under
/tmp, first with kotlinc (seeing the Java sources), then with javac; --java skips kotlinc and gives javac
the Kotlin classes of the last whole-tree (--all) run whose kotlinc passed. It prints the errors per file;
--only keeps those of files whose path (relative to src/main/java or the root) starts with a PREFIX.
It needs one `mvn -B -ntp compile` run before (for target/aars and the library class path); it
links the resources again by itself when src/main/res has changed. Several checks may run at once.
"""
import fcntl, glob, hashlib, os, re, subprocess, sys, tempfile
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import prepare

ROOT, TARGET = prepare.ROOT, prepare.TARGET
CHECK = os.path.join(TARGET, 'check')
M2 = os.path.expanduser('~/.m2/repository')


def m2(pattern):
    found = sorted(glob.glob(os.path.join(M2, pattern)))
    if not found:
        sys.exit('not in ~/.m2: ' + pattern + ' (run mvn -B -ntp compile once)')
    return found[-1]


def library_classpath(rclasses):
    out = os.path.join(CHECK, 'classpath.txt')
    if not os.path.exists(out):
        subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-DincludeScope=compile',
                        '-Dmdep.outputFile=' + out], cwd=ROOT, check=True)
    jars = [j for j in open(out).read().strip().split(':') if j.endswith('.jar')]
    return jars + [os.path.join(CHECK, 'libclasses'), rclasses]


def resources():
    """Links src/main/res again when it changed and compiles the R classes (under a lock)."""
    os.makedirs(CHECK, exist_ok=True)
    with open(os.path.join(CHECK, 'lock'), 'w') as lock:
        fcntl.flock(lock, fcntl.LOCK_EX)
        libclasses = os.path.join(CHECK, 'libclasses')
        prepare.aar_classes(libclasses, libclasses)
        h = hashlib.sha1()
        for d, _, fs in sorted(os.walk(os.path.join(ROOT, 'src', 'main'))):
            if '/java' in d[len(ROOT):]:
                continue
            for f in sorted(fs):
                p = os.path.join(d, f)
                h.update(p.encode() + open(p, 'rb').read())
        rclasses = os.path.join(CHECK, 'rclasses-' + h.hexdigest())
        if os.path.isdir(rclasses):
            return rclasses
        gen = os.path.join(CHECK, 'r')
        prepare.link(gen, os.path.join(CHECK, 'resources.ap_'), None)
        files = [os.path.join(d, f) for d, _, fs in os.walk(gen) for f in fs]
        subprocess.run(['rm', '-rf', rclasses + '.tmp'])
        subprocess.run(['javac', '-nowarn', '-d', rclasses + '.tmp'] + files, check=True)
        os.rename(rclasses + '.tmp', rclasses)
        subprocess.run('find %s -maxdepth 1 -name "rclasses-*" -mmin +60 -exec rm -rf {} +' % CHECK, shell=True)
        return rclasses


def sources(paths, everything):
    src = os.path.join(ROOT, 'src', 'main', 'java')
    if everything:
        drop = tuple(l.strip()[1:].strip().rstrip('/') for l in open(os.path.join(ROOT, 'build', 'compiled-set.txt'))
                     if l.strip().startswith('-'))
        files = [os.path.join(d, f) for d, _, fs in os.walk(src) for f in fs
                 if not os.path.relpath(os.path.join(d, f), src).startswith(drop or ('\0',))]
    else:
        sel = tempfile.mkdtemp(prefix='check-sel-')
        prepare.compiled_set(sel, paths)
        files = [os.path.join(d, f) for d, _, fs in os.walk(sel) for f in fs]
    files += [os.path.join(d, f) for d, _, fs in os.walk(os.path.join(ROOT, 'stubs')) for f in fs]
    return [f for f in files if f.endswith(('.java', '.kt'))]


def kotlinc(files, cp, out):
    compiler = [m2('org/jetbrains/kotlin/kotlin-compiler/2.0.21/*.jar'),
                m2('org/jetbrains/kotlin/kotlin-stdlib/2.0.21/kotlin-stdlib-2.0.21.jar'),
                m2('org/jetbrains/kotlin/kotlin-script-runtime/2.0.21/*.jar'),
                m2('org/jetbrains/kotlin/kotlin-reflect/1.6.10/*.jar'),
                m2('org/jetbrains/intellij/deps/trove4j/*/*.jar'),
                m2('org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/*.jar'),
                m2('org/jetbrains/annotations/13.0/*.jar')]
    args = os.path.join(out, 'kotlinc.args')
    with open(args, 'w') as f:
        f.write('\n'.join(['-no-stdlib', '-no-reflect', '-nowarn', '-jvm-target', '17',
                           '-Xjvm-default=all-compatibility', '-Xnullability-annotations=@android.annotation:warn', '-d', out + '/kt', '-cp', ':'.join(cp)] + files))
    r = subprocess.run(['java', '-Xmx6g', '-cp', ':'.join(compiler), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                        '@' + args], capture_output=True, text=True)
    return r.returncode == 0, r.stdout + r.stderr


def javac(files, cp, out):
    args = os.path.join(out, 'javac.args')
    with open(args, 'w') as f:
        f.write('\n'.join(['-nowarn', '-XDsuppressNotes', '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                           '-proc:none', '-d', out + '/java', '-cp', ':'.join(cp + [out + '/kt'])] + files))
    r = subprocess.run(['javac', '-J-Xmx6g', '@' + args], capture_output=True, text=True)
    return r.returncode == 0, r.stdout + r.stderr


# a compiler error line of kotlinc or javac: path, line, message
ERROR = re.compile(r'^(?:e: )?(?:file://)?([^\s:]+\.(?:java|kt)):(\d+)(?::\d+)?: error: (.*)')


def report(text, only, names=None):
    """Errors per file, relative to src/main/java; names: Kotlin class names whose absence is no error."""
    errors, current = {}, None
    for line in text.splitlines():
        m = ERROR.match(line)
        if m:
            path = os.path.realpath(m.group(1))
            rel = os.path.relpath(path, os.path.join(ROOT, 'src', 'main', 'java'))
            rel = os.path.relpath(path, ROOT) if rel.startswith('..') else rel
            current = [rel, m.group(2), m.group(3)]
            errors.setdefault(rel, []).append(current)
        elif current is not None and re.match(r'\s+(symbol|location|required|found):', line):
            current[2] += ' |' + ' '.join(line.split())
            m = re.search(r'symbol:\s+class (\w+)', line)
            if m and names and m.group(1) in names and current in errors[current[0]]:
                errors[current[0]].remove(current)
    shown = {f: e for f, e in errors.items() if e and (not only or f.startswith(tuple(only)))}
    for f in sorted(shown):
        for _, line, msg in shown[f]:
            print('%s:%s: %s' % (f, line, msg))
    print('%d errors in %d files' % (sum(map(len, shown.values())), len(shown)))
    if not errors:
        print(text[-3000:])
        return 1
    return len(shown)


def main():
    args, only, everything = sys.argv[1:], [], False
    if '--all' in args:
        everything = True
        args.remove('--all')
    while '--only' in args:
        i = args.index('--only')
        only.append(args[i + 1])
        del args[i:i + 2]
    java_only = '--java' in args
    if java_only:
        args.remove('--java')
    rclasses = resources()
    files = sources(args, everything)
    cp = [m2('org/robolectric/android-all/15-robolectric-14663667-2/*.jar')] + library_classpath(rclasses)
    out = tempfile.mkdtemp(prefix='check-')
    kt_all = os.path.join(CHECK, 'kt-all')
    if java_only:
        ok, text = True, ''
        subprocess.run(['ln', '-s', kt_all, out + '/kt'])
    else:
        ok, text = kotlinc(files, cp, out) if any(f.endswith('.kt') for f in files) else (True, '')
        if ok and everything:
            subprocess.run('rm -rf {0}.new && cp -r {1}/kt {0}.new && rm -rf {0} && mv {0}.new {0}'.format(kt_all, out), shell=True)
    print('== kotlinc: %s' % ('ok' if ok else 'errors'))
    bad = report(text, only) if not ok else 0
    kt_names = set()
    if not ok:
        for f in files:
            if f.endswith('.kt'):
                kt_names.update(re.findall(r'^\s*(?:[\w ]*\s)?(?:class|object|interface)\s+(\w+)', open(f).read(), re.M))
    java = [f for f in files if f.endswith('.java')]
    ok, text = javac(java, cp, out) if java else (True, '')
    print('== javac: %s%s' % ('ok' if ok else 'errors', '' if not kt_names else ' (Kotlin classes not counted as missing)'))
    bad += report(text, only, kt_names) if not ok else 0
    subprocess.run(['rm', '-rf', out])
    sys.exit(1 if bad else 0)


if __name__ == '__main__':
    main()
