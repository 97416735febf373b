#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Lays out the compiled set: every file of src/main/java that build/compiled-set.txt names
   (a folder or a file a line; '-path' leaves a folder or file out) is linked under target/selected.
2. Unpacks the AARs that Maven copied to target/aar-files and puts each classes.jar (and libs/*.jar) on the class path: target/classes, or
   target/test-classes for the androidx.test AARs that only the tests use.
3. Copies each library's res/ to target/lib-res with the rewrites that Debian's aapt 1 (API 29)
   needs, then links src/main/res with them: R.java for the app and every R package the code and
   the libraries name, and target/resources.ap_, the resource package that Robolectric loads
   (named in com/android/tools/test_config.properties on the test class path).
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
SRC = os.path.join(ROOT, 'src', 'main', 'java')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
TEST_ONLY = ('androidx.test', 'junit')
# R packages that the code imports but that no library or the manifest declares
OWN_R = ['xyz.fenvaria.messenger.shared', 'com.welvelix.message', 'com.welvelix.common.ui',
         'com.welvelix.license', 'com.welvelix.common.ui.torvetor', 'com.velvotra.director',
         'com.velvotra.max', 'com.welvelix.common.permissionguide', 'com.welvelix.common.ad',
         'com.tornerel.ads.exchange', 'com.welvelix.common.push', 'com.yalantis.ucrop',
         'com.vungle.ads']


def compiled_set(out, extra=()):
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    keep, drop = [], []
    for line in list(open(os.path.join(ROOT, 'build', 'compiled-set.txt'))) + list(extra):
        line = line.split('#', 1)[0].strip()
        if line:
            (drop if line.startswith('-') else keep).append(line.lstrip('-').strip().rstrip('/'))
    dropped = lambda rel: any(rel == d or rel.startswith(d + '/') for d in drop)
    for entry in keep:
        path = os.path.join(SRC, entry)
        files = [path] if os.path.isfile(path) else [os.path.join(d, f) for d, _, fs in os.walk(path) for f in fs]
        if not files:
            sys.exit('compiled-set.txt names nothing: ' + entry)
        for f in files:
            rel = os.path.relpath(f, SRC)
            if not f.endswith(('.java', '.kt')) or dropped(rel):
                continue
            link = os.path.join(out, rel)
            os.makedirs(os.path.dirname(link), exist_ok=True)
            if not os.path.lexists(link):
                os.symlink(f, link)


def aars():
    """Unpacks each AAR that Maven copied to target/aar-files; returns their folders."""
    files, base = os.path.join(TARGET, 'aar-files'), os.path.join(TARGET, 'aars')
    for f in sorted(os.listdir(files)) if os.path.isdir(files) else []:
        out = os.path.join(base, f[:-len('.aar')])
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(files, f)) as z:
                z.extractall(out, [n for n in z.namelist() if n == 'classes.jar' or n == 'AndroidManifest.xml'
                                   or n.startswith(('res/', 'libs/', 'assets/'))])
    return sorted(os.path.join(base, d) for d in os.listdir(base)) if os.path.isdir(base) else []


def aar_classes(main, test):
    for aar in aars():
        name = os.path.basename(aar)
        dest = test if name.startswith(TEST_ONLY) else main
        stamp = os.path.join(dest, '.aar-' + name)
        if os.path.exists(stamp):
            continue
        jars = [os.path.join(aar, 'classes.jar')]
        libs = os.path.join(aar, 'libs')
        jars += [os.path.join(libs, j) for j in os.listdir(libs)] if os.path.isdir(libs) else []
        for jar in filter(os.path.isfile, jars):
            with zipfile.ZipFile(jar) as z:
                z.extractall(dest, [n for n in z.namelist() if not re.match(r'META-INF/([^/]*\.(SF|RSA|DSA)|MANIFEST\.MF)$', n)])
        os.makedirs(dest, exist_ok=True)
        open(stamp, 'w').close()


def manifest_package(path):
    m = re.search(r'package="([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


def macros(text, defined):
    return re.sub(r'@macro/([\w.]+)', lambda m: defined.get(m.group(1), m.group(0)), text)


def rewrite_values(text, defined):
    text = macros(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text), defined)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def rewrite_other(text, defined):
    text = macros(text, defined)
    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    return text.replace('"@id/', '"@+id/')


def lib_res():
    """The libraries' res/ folders, made linkable by aapt 1; returns (folders, packages)."""
    folders, packages = [], []
    for aar in aars():
        res = os.path.join(aar, 'res')
        man = os.path.join(aar, 'AndroidManifest.xml')
        pkg = manifest_package(man) if os.path.exists(man) else None
        if pkg and not os.path.basename(aar).startswith(TEST_ONLY):
            packages.append(pkg)
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        out = os.path.join(TARGET, 'lib-res', os.path.basename(aar))
        stamp = out + '.done'
        folders.append(out)
        if os.path.exists(stamp):
            continue
        shutil.rmtree(out, ignore_errors=True)
        defined = {}
        for d in filter(lambda d: d.startswith('values'), os.listdir(res)):
            for f in os.listdir(os.path.join(res, d)):
                text = open(os.path.join(res, d, f), encoding='utf-8').read()
                defined.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
        for d in os.listdir(res):
            m = re.search(r'-v(\d+)', d)
            if m and int(m.group(1)) >= 30:
                continue
            os.makedirs(os.path.join(out, d))
            for f in os.listdir(os.path.join(res, d)):
                src, dst = os.path.join(res, d, f), os.path.join(out, d, f)
                if f.endswith('.xml'):
                    text = open(src, encoding='utf-8').read()
                    text = (rewrite_values if d.startswith('values') else rewrite_other)(text, defined)
                    open(dst, 'w', encoding='utf-8').write(text)
                else:
                    shutil.copyfile(src, dst)
        open(stamp, 'w').close()
    return folders, packages


LSTAR = 0x01010647  # android:lStar (API 31), unknown to aapt's API 29 framework


def add_lstar(gen):
    """Puts android:lStar back into the styleables whose library declares it (aapt 1 had to drop it),
    so that library code reading R.styleable.X_android_lStar finds the field and the attribute."""
    names = set()
    for values in glob.glob(os.path.join(TARGET, 'aars', '*', 'res', 'values*', '*.xml')):
        text = open(values, encoding='utf-8').read()
        for m in re.finditer(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', text, re.S):
            if '"android:lStar"' in m.group(2):
                names.add(m.group(1))
    for d, _, fs in os.walk(gen):
        for f in fs:
            path = os.path.join(d, f)
            text = open(path, encoding='utf-8').read()
            for name in names:
                m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\})' % name, text)
                if not m or (name + '_android_lStar') in text:
                    continue
                ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
                pos = sum(1 for i in ids if i < LSTAR)
                ids.insert(pos, LSTAR)
                text = text[:m.start(2)] + ' ' + ', '.join('0x%08x' % i for i in ids) + ' ' + text[m.end(2):]
                text = re.sub(r'(public static final int %s_\w+ = )(\d+);' % name,
                              lambda k: k.group(1) + str(int(k.group(2)) + (int(k.group(2)) >= pos)) + ';', text)
                text = text.replace(m.group(1), 'public static final int %s_android_lStar = %d;\n        %s' % (name, pos, m.group(1)), 1)
            open(path, 'w', encoding='utf-8').write(text)


def link(gen, apk, props):
    folders, packages = lib_res()
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    app = manifest_package(manifest)
    extra = sorted(set(packages + OWN_R) - {app})
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', FRAMEWORK, '-J', gen, '-F', apk,
           '--extra-packages', ':'.join(extra), '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for f in folders:
        cmd += ['-S', f]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit('aapt failed:\n' + r.stdout + r.stderr)
    add_lstar(gen)
    if not props:
        return
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (manifest, apk, app))
        if os.path.isdir(assets):
            f.write('android_merged_assets=%s\n' % assets)


if __name__ == '__main__':
    compiled_set(os.path.join(TARGET, 'selected'))
    aar_classes(os.path.join(TARGET, 'classes'), os.path.join(TARGET, 'test-classes'))
    link(os.path.join(TARGET, 'generated-sources', 'r'), os.path.join(TARGET, 'resources.ap_'),
         os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools'))
